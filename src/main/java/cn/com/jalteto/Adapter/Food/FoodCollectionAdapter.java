/*
 * Lists saved foods in a ListView, one item_search_result row per entry of the supplied list. The
 * list is kept by reference, so changes to it appear once the adapter is told to refresh. Each row
 * shows a name, a calorie value and a quantity label. Tapping a row opens FoodDetailsActivity for
 * that food, passing its identifiers and flags as extras.
 */
package cn.com.jalteto.Adapter.Food;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.FoodDetailsActivity;
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.List;

public class FoodCollectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SearchFoodEntity> foodList;
    private Context context;

    public FoodCollectionAdapter(Context context, List<SearchFoodEntity> foodList) {
        this.context = context;
        this.foodList = foodList;
        this.inflater = LayoutInflater.from(context);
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
        // A recycled row is reused as it is. Its three labels, its click listener and its
        // background are all overwritten below, so nothing from the previous position carries
        // over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_result, null);
        }
        TextView tv_calorie_value = (TextView) convertView.findViewById(R.id.tv_calorie_value);
        TextView tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
        TextView tv_food_quantity = (TextView) convertView.findViewById(R.id.tv_food_quantity);
        tv_food_name.setText(foodList.get(position).getFoodName());
        tv_calorie_value.setText(foodList.get(position).getPerUnitCalorie() + " kcal");
        // The quantity label always shows 100 followed by the entity's unit, for example "100g".
        // Unlike SearchFoodAdapter, it does not read getPerUnit.
        tv_food_quantity.setText("100" + foodList.get(position).getFoodUnit());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodDetailsActivity.class);
                intent.putExtra("FoodID", foodList.get(position).getFoodID());
                intent.putExtra("OutsideFoodID",foodList.get(position).getOutsideFoodID());
                // A FoodID of 0 sends CollectionType 3 and any other value sends 1. Type is always
                // 1 from this list.
                if (foodList.get(position).getFoodID()!=0){
                    intent.putExtra("CollectionType", 1);
                }else{
                    intent.putExtra("CollectionType", 3);
                }
                intent.putExtra("Type", 1);
                context.startActivity(intent);
            }
        });
        // The background is reset to transparent on every bind, including for recycled rows.
        convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        return convertView;
    }
}
