/*
 * Lists the foods of one type with name, calories and the amount of 100 in the food's unit. A
 * tapped row opens FoodDetailsActivity, passing the food's id as "OutsideFoodID" together with a
 * collection type, the food's type and its name. The list is read directly and must not be null.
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

import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.ralratra.entity.Food.FoodCalorieDetail;

import java.util.List;

/**
 * 某类食物的热量列表：名称、每100单位热量；点击打开食物详情（食物库的ID作外部ID）。
 */
public class FoodCalorieAdapter extends BaseAdapter {
    private Context context;
    private List<FoodCalorieDetail> foodList;
    private LayoutInflater inflater;

    public FoodCalorieAdapter(Context context, List<FoodCalorieDetail> foodList) {
        this.context = context;
        this.foodList = foodList;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled; name, calories, amount and listener are all set again below for
            // each position.
            convertView = inflater.inflate(R.layout.item_search_result, null);
        }
        final FoodCalorieDetail food = foodList.get(position);
        TextView tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
        TextView tv_calorie_value = (TextView) convertView.findViewById(R.id.tv_calorie_value);
        TextView tv_food_quantity = (TextView) convertView.findViewById(R.id.tv_food_quantity);
        tv_food_name.setText(food.getFoodName());
        // For example a value of 52 shows "52 kcal".
        tv_calorie_value.setText(food.getCaloric_KCal() + " kcal");
        // A unit of "g" gives "100g"; a null unit gives just "100".
        tv_food_quantity.setText("100" + (food.getFoodQuantityUnit() == null ? "" : food.getFoodQuantityUnit()));
        // Rebound on each call, capturing this position's food, so a recycled row opens the food
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodDetailsActivity.class);
                intent.putExtra("OutsideFoodID", food.getFoodID());
                intent.putExtra("CollectionType", 3);
                intent.putExtra("Type", food.getType());
                intent.putExtra(FoodDetailsActivity.FOOD_NAME, food.getFoodName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
