/*
 * Shows a list of foods, each with its name, amount plus unit and a round mark for whether it is
 * chosen. The chosen state lives in a position-keyed map. The constructor fills the map once and
 * getIsSelected hands it out, so a caller flips entries there and then refreshes the adapter to
 * redraw the marks.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 餐点标签列表：每行一个已添加的食物及其选中状态（IsChoose 为 2 的食物开始时已选中）。
 */
public class SelectFoodLabelAdapter extends BaseAdapter {

    private List<SearchFoodEntity> foodList;
    private LayoutInflater inflater;
    // 每一行的选中状态
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();

    /**
     * The constructor seeds one map entry per position. A food added to the list later has no
     * entry, so the caller has to keep the map in step with the list.
     */
    public SelectFoodLabelAdapter(Context context, List<SearchFoodEntity> foodList) {
        this.foodList = foodList;
        inflater = LayoutInflater.from(context);
        for (int i = 0; i < foodList.size(); i++) {
            // For example, foods with IsChoose 2, 1 and 2 give {0=true, 1=false, 2=true}.
            isSelected.put(i, foodList.get(i).getIsChoose() == 2);
        }
    }

    /**
     * Returns the map field itself, so writes by the caller show up on the next getView.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    @Override
    public Object getItem(int position) {
        return foodList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_foodlabel, parent, false);
            holder = new ViewHolder();
            holder.foodName = (TextView) convertView.findViewById(R.id.tv_selectlabel_foodname);
            holder.foodWeight = (TextView) convertView.findViewById(R.id.tv_selectlabel_foodweight);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.im_selectlabel_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchFoodEntity info = foodList.get(position);
        holder.foodName.setText(info.getFoodName());
        // Amount and unit are joined with nothing between them, e.g. "150" and "g" read as "150g".
        holder.foodWeight.setText(info.getFoodCompleted() + info.getFoodUnit());
        holder.selectImage.setImageResource(isSelected.get(position) ? R.mipmap.ic_com_selected : R.mipmap.ic_circle_unselect);
        return convertView;
    }

    class ViewHolder {
        TextView foodName;
        TextView foodWeight;
        ImageView selectImage;
    }
}
