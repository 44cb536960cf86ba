/*
 * Drives a meal list that shows recommended foods first and user-added foods after them. Each
 * recommended position is a group of alternatives, and only the group's first entry is shown.
 * Selecting that entry toggles both the isSelected map and the entry's isChoose flag (2 for
 * selected, 1 for not), and the refresh icon rotates the group so the next alternative comes to
 * the front. Custom rows can be deleted, and tapping any name opens recipe or food details. Every
 * change to the selection or to the custom list is reported through clickFoodListener, which must
 * be set before the user interacts with the list.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.jalteto.Activity.HomePage.RecipeDetailsActivity;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 饮食太阁数据适配器
 */
public class FoodTaskAdapter extends BaseAdapter {
    /**
     * Recommended groups. Each inner list must hold at least one entry, because index 0 is read
     * everywhere.
     */
    private List<List<SearchFoodEntity>> nominteList = new ArrayList<List<SearchFoodEntity>>();
    /**
     * User-added foods, shown after all recommended groups.
     */
    private List<SearchFoodEntity> customList = new ArrayList<SearchFoodEntity>();
    private Context mContext;
    //用来控制选中状况
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Meal status passed in by the caller. A value of 2 blocks swapping recommended foods.
     */
    private int isAlreadySubmit;

    private Gson mGson = new Gson();//json转换
    /**
     * Both lists are stored by reference, so removals and rotations done here also change the
     * caller's lists.
     */
    public FoodTaskAdapter(Context context, List<List<SearchFoodEntity>> nominteList, List customList,int mealsStatus) {
        this.mContext = context;
        this.nominteList = nominteList;
        this.customList = customList;
        isSelected = new HashMap<Integer, Boolean>();
        isAlreadySubmit = mealsStatus;
        // 初始化数据
        initDate();
    }
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }
    // 初始化isSelected的数据
    private void initDate() {
        // Seeds the selection state from the shown entry of each group, keyed by group position.
        // isChoose 2 means selected.
        for (int i = 0; i < nominteList.size(); i++) {
            if (nominteList.get(i).get(0).getIsChoose()==2){
                isSelected.put(i, true);
            }else{
                isSelected.put(i, false);
            }

        }
    }
    @Override
    public int getCount() {
        // Recommended rows come first, then custom rows. With 3 groups and 2 custom foods, the
        // count is 5.
        return nominteList.size()+customList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a food entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_diet_nominate_food, null);
            viewHolder = new ViewHolder();
            viewHolder.deleImage = ((ImageView) convertView.findViewById(R.id.im_diet_refreshFood));
            viewHolder.selectImage = ((ImageView) convertView.findViewById(R.id.im_diet_selectStatus));
            viewHolder.foodName = ((TextView) convertView.findViewById(R.id.tv_addfood_foodname));
            viewHolder.foodWeight = ((TextView) convertView.findViewById(R.id.tv_addfood_addweight));
            viewHolder.lineView = convertView.findViewById(R.id.view_diet_footer_line);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        setAdapterAndView(convertView,viewHolder,position);
        return convertView;

    }

    /**
     * 设置ListView
     */
    private void setAdapterAndView(View convertView, final ViewHolder viewHolder, final int position) {
        // Positions below nominteList.size() are recommended groups. The rest index customList
        // after subtracting that size, so position 4 with 3 groups reads customList.get(1).
        if (position < nominteList.size()){

            viewHolder.foodName.setText(nominteList.get(position).get(0).getFoodName());
            // The weight label is the completed amount followed by the unit.
            viewHolder.foodWeight.setText(nominteList.get(position).get(0).getFoodCompleted()+nominteList.get(position).get(0).getFoodUnit());
            // Visibility is set back here because custom rows hide the select icon and the view
            // may be recycled between the two kinds.
            viewHolder.selectImage.setVisibility(View.VISIBLE);
            // Icons follow the shown entry's isChoose value. A selected food shows a grey refresh
            // icon and a filled check.
            if (nominteList.get(position).get(0).getIsChoose()==2){
                viewHolder.deleImage.setImageResource(R.mipmap.ic_refresh_grey);
                viewHolder.selectImage.setImageResource(R.mipmap.ic_com_selected);
            }else{
                viewHolder.deleImage.setImageResource(R.mipmap.ic_refresh_default);
                viewHolder.selectImage.setImageResource(R.mipmap.ic_circle_unselect);
            }

            // The divider shows only under the last recommended row, separating the recommended
            // rows from the custom ones.
            if (position == nominteList.size()-1){
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.lineView.setVisibility(View.GONE);
            }
            viewHolder.selectImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 重新设置选中状态
                    if (!getIsSelected().get(position)){
                        // Selecting writes 2 to the entity as well as to the map, so the data and
                        // the map stay in step.
                        getIsSelected().put(position,true);
                        nominteList.get(position).get(0).setIsChoose(2);
                        viewHolder.deleImage.setImageResource(R.mipmap.ic_refresh_grey);
                        viewHolder.selectImage.setImageResource(R.mipmap.ic_com_selected);
                    }else{
                        getIsSelected().put(position,false);
                        nominteList.get(position).get(0).setIsChoose(1);
                        viewHolder.deleImage.setImageResource(R.mipmap.ic_refresh_default);
                        viewHolder.selectImage.setImageResource(R.mipmap.ic_circle_unselect);
                    }
                    // The listener is called without a null check, so setClickFoodListener must
                    // have been called first.
                    clickFoodListener.clickFoodChanged();
                }
            });
            viewHolder.deleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Once the meal has been submitted (status 2), swapping is refused with a
                    // toast.
                    if (isAlreadySubmit == 2){
                        NotifyUtil.showToast("已提交过的食物不允许切换哟~");
                    }else{
                        // Only an unselected group can be rotated; tapping refresh on a selected
                        // group does nothing.
                        if (!getIsSelected().get(position)) {
                            makeSort(nominteList.get(position));
                        }
                    }
                }
            });
            pushView(viewHolder.foodName,position);
        }else{
            // Custom rows hide the select icon and the divider, and reuse the refresh icon as a
            // delete button.
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.deleImage.setImageResource(R.mipmap.ic_delect);
            viewHolder.selectImage.setVisibility(View.INVISIBLE);

            final SearchFoodEntity infoEntity = customList.get(position-nominteList.size());
            viewHolder.foodName.setText(infoEntity.getFoodName());
            viewHolder.foodWeight.setText(infoEntity.getFoodCompleted()+infoEntity.getFoodUnit());
            viewHolder.deleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is recomputed from the bound position, so position 4 with 3 groups
                    // removes customList entry 1. The list is then redrawn so later rows move up.
                    customList.remove(position-nominteList.size());
                    clickFoodListener.clickFoodChanged();
                    FoodTaskAdapter.this.notifyDataSetChanged();
                }
            });
            pushView(viewHolder.foodName,position);
        }
    }

    /**
     * Shared click handler for food names. It resolves the entity when tapped, using the same
     * position split as setAdapterAndView.
     */
    private void pushView(TextView textView, final int position) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 自定义食物排在推荐食物之后
                SearchFoodEntity searchFoodEntity = position < nominteList.size()
                        ? nominteList.get(position).get(0)
                        : customList.get(position - nominteList.size());
                // Mode 2 marks a recipe, which is passed whole as Gson JSON under recipeEntity.
                // Any other mode opens food details by ID.
                if (searchFoodEntity.getMode() == 2){
                    Intent intent = new Intent(mContext, RecipeDetailsActivity.class);
                    String infoStr = mGson.toJson(searchFoodEntity);
                    intent.putExtra("recipeEntity", infoStr);
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, FoodDetailsActivity.class);
                    intent.putExtra("OutsideFoodID", searchFoodEntity.getOutsideFoodID());
                    intent.putExtra("FoodID", searchFoodEntity.getFoodID());
                    // A FoodID of 0 sends CollectionType 3 and any other value sends 1, the same
                    // rule the food search adapters use.
                    if (searchFoodEntity.getFoodID()!=0){
                        intent.putExtra("CollectionType", 1);
                    }else{
                        intent.putExtra("CollectionType", 3);
                    }
                    intent.putExtra("Type", 1);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private clickFoodListener clickFoodListener;

    public void setClickFoodListener(FoodTaskAdapter.clickFoodListener clickFoodListener) {
        this.clickFoodListener = clickFoodListener;
    }

    /**
     * 上下移动食物序列
     */
    private void makeSort(List<SearchFoodEntity> list) {
        // Rotates the group left by one: [A, B, C] becomes [B, C, A], so B is shown next. A group
        // of one stays the same. The list is changed in place and the view is then refreshed.
        SearchFoodEntity searchFoodEntity = list.get(0);
        list.remove(0);
        list.add(searchFoodEntity);
        FoodTaskAdapter.this.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView deleImage;
        ImageView selectImage;
        TextView foodName,foodWeight;
        View lineView;
    }
    /**
     * Callback for any change to the selection or to the custom list. It carries no arguments.
     */
    public interface  clickFoodListener {

        void clickFoodChanged();
    }
}
