/*
 * Lists the dishes of one category with name, calories and cooking time, and each row opens
 * DishDetailsActivity for its dish when tapped. The list passed in is read directly, so it must
 * not be null, and changes to it show after notifyDataSetChanged.
 */
package cn.com.jalteto.Adapter.Food;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.DishDetailsActivity;
import cn.com.ralratra.entity.Food.DishDetailEntity;

import java.util.List;

/**
 * 某类菜肴的热量列表：名称、热量；点击打开菜肴详情。
 */
public class DishCalorieAdapter extends BaseAdapter {
    private Context context;
    private List<DishDetailEntity> dishList;
    private LayoutInflater inflater;

    public DishCalorieAdapter(Context context, List<DishDetailEntity> dishList) {
        this.context = context;
        this.dishList = dishList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dishList.size();
    }

    @Override
    public Object getItem(int position) {
        return dishList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused; every field below is reset on each call, so a reused row never
            // keeps an earlier dish.
            convertView = inflater.inflate(R.layout.item_search_result, null);
        }
        final DishDetailEntity dish = dishList.get(position);
        TextView tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
        TextView tv_calorie_value = (TextView) convertView.findViewById(R.id.tv_calorie_value);
        TextView tv_food_quantity = (TextView) convertView.findViewById(R.id.tv_food_quantity);
        tv_food_name.setText(dish.getDishName());
        // For example a value of 120 shows "120 kcal".
        tv_calorie_value.setText(dish.getCaloric_KCal() + " kcal");
        // The quantity field holds the cooking time in this list, or stays empty when there is
        // none.
        tv_food_quantity.setText(dish.getCookingTime() == null ? "" : dish.getCookingTime());
        // A new listener on each call captures the dish of this position, so a recycled row opens
        // the dish it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DishDetailsActivity.class);
                intent.putExtra("DishID", dish.getDishID());
                intent.putExtra("dishName", dish.getDishName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
