/*
 * Shows the weight plans handed to setWeightPlanEntitys, each row with a cover picture, title,
 * intro, number of users and a running badge. The list starts empty, so the view shows no rows
 * until data is set.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Goods.WeightPlanEntity;

import java.util.ArrayList;

/**
 * 推荐计划列表: cover, title, intro and the number of users of each plan; a running plan is marked.
 */
public class WeightPlanAdapter extends BaseAdapter {

    private ArrayList<WeightPlanEntity> weightPlanEntitys = new ArrayList<WeightPlanEntity>();

    /**
     * Swaps in the caller's list by reference and redraws at once. Later changes to that list need
     * another notifyDataSetChanged.
     */
    public void setWeightPlanEntitys(ArrayList<WeightPlanEntity> weightPlanEntitys) {
        this.weightPlanEntitys = weightPlanEntitys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weightPlanEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return weightPlanEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled but hold no view holder, so every view is looked up again on each
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_weight_plan, parent, false);
        }
        WeightPlanEntity entity = weightPlanEntitys.get(position);
        ImageView iv_plan = (ImageView) convertView.findViewById(R.id.iv_plan);
        TextView tv_plan_title = (TextView) convertView.findViewById(R.id.tv_plan_title);
        TextView tv_plan_intro = (TextView) convertView.findViewById(R.id.tv_plan_intro);
        TextView tv_people_num = (TextView) convertView.findViewById(R.id.tv_people_num);
        TextView tv_running = (TextView) convertView.findViewById(R.id.tv_running);

        ImageLoaderTool.displaySrcImage(iv_plan, entity.getImgUrl(), R.mipmap.ic_bg);
        tv_plan_title.setText(entity.getWeightPlanTitle());
        tv_plan_intro.setText(entity.getWeightPlanIntro());
        // The user count gets the suffix 人使用, e.g. 120 shows as "120人使用".
        tv_people_num.setText(entity.getApplayPeopleNum() + "人使用");
        // The badge shows only when getIsRuning() returns 1. Any other value hides it and frees
        // its space.
        tv_running.setVisibility(entity.getIsRuning() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
