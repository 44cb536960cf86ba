/*
 * Lists sports with their calorie factor and lets the user add one with a duration. A single
 * bottom dialog, built in the constructor, serves every row. Tapping a row's add area records the
 * row in clickIndex, titles the dialog with the sport's name and shows it. The confirm button then
 * reads the minutes, writes them into that row's entity and passes the entity to the registered
 * listener.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.StringUtils;
import cn.com.ralratra.entity.HomePageEntity.SearchSportEntity;

import java.util.List;

/**
 * 运动列表（常做、以往、收藏、搜索结果）：点击 + 号在底部弹窗输入运动时长（分钟），
 * 确定后把带时长的运动交给 AdapterOnClickListener。
 */
public class SportSearchNominateAdapter extends BaseAdapter implements View.OnClickListener {

    private List<SearchSportEntity> infoList;
    private LayoutInflater inflater;

    private Dialog dialog;
    private EditText et_addfood;
    private TextView tv_dialog_title;
    // 弹窗对应的行
    private int clickIndex;

    private AdapterOnClickListener adapterOnClickListener;

    public SportSearchNominateAdapter(Context context, List<SearchSportEntity> list) {
        infoList = list;
        inflater = LayoutInflater.from(context);
        // The dialog and its views are created once and reused, so the edit text keeps whatever
        // was typed until onClick clears it.
        dialog = DietSearchCommendAdapter.dialogBottom(context, R.layout.dialog_add_food, true);
        et_addfood = (EditText) dialog.findViewById(R.id.et_addfood_weight);
        tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        ((TextView) dialog.findViewById(R.id.tv_dialog_unit)).setText("分钟");
        // Both dialog buttons route to this adapter's own onClick, which tells them apart by view
        // id.
        dialog.findViewById(R.id.tv_addffood_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.tv_addffood_sure).setOnClickListener(this);
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_food, null);
            holder = new ViewHolder();
            holder.addSport = (RelativeLayout) convertView.findViewById(R.id.rl_addfood);
            holder.sportName = (TextView) convertView.findViewById(R.id.tc_search_foodtitle);
            holder.sportKcal = (TextView) convertView.findViewById(R.id.tc_search_foodkacl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchSportEntity info = infoList.get(position);
        holder.sportName.setText(info.getSportName());
        holder.sportKcal.setText(info.getCalorieFactor() + "kcal");
        // A new listener is bound on every bind because rows are recycled. It captures this call's
        // position, so the dialog targets the row currently shown.
        holder.addSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIndex = position;
                tv_dialog_title.setText(infoList.get(position).getSportName());
                dialog.show();
            }
        });
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addffood_cancel:
                dialog.dismiss();
                et_addfood.setText("");
                break;
            case R.id.tv_addffood_sure:
                // Only a positive number of minutes reaches the listener. For example, "30" sets
                // the sport time to 30 on the entity at clickIndex, which is changed in place in
                // the adapter's list. Zero or less just closes the dialog.
                dialog.dismiss();
                int minutes = StringUtils.stringToInt(et_addfood.getText().toString());
                if (minutes > 0) {
                    SearchSportEntity infoEntity = infoList.get(clickIndex);
                    infoEntity.setSportTime(minutes);
                    adapterOnClickListener.sendAdapterClickData(clickIndex, infoEntity);
                }
                // The field is cleared on both buttons so the next row's dialog opens empty.
                et_addfood.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * The confirm path calls this listener without a null check, so it has to be set before a
     * positive duration is confirmed.
     */
    public void setAdapterOnClickListener(AdapterOnClickListener adapterOnClickListener) {
        this.adapterOnClickListener = adapterOnClickListener;
    }

    class ViewHolder {
        RelativeLayout addSport;
        TextView sportName;
        TextView sportKcal;
    }

    public interface AdapterOnClickListener {
        void sendAdapterClickData(int position, SearchSportEntity infoEntity);
    }
}
