/*
 * Shows food search results in a ListView, one item_search_result row per list entry. Each row
 * shows the food name, its calories and its per-unit quantity. Tapping a row starts
 * FoodDetailsActivity with the food's IDs, a CollectionType chosen from FoodID, and Type 1. The
 * list is kept by reference and read at bind and tap time.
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
import cn.com.ralratra.entity.HomePageEntity.SearchFoodEntity;

import java.util.List;

public class SearchFoodAdapter extends BaseAdapter {
    private List<SearchFoodEntity> list;
    private LayoutInflater inflater;
    private Context context;

    public SearchFoodAdapter(Context context, List<SearchFoodEntity> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout. All three labels and the click listener are
        // replaced on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_result, null);
        }
        TextView tv_calorie_value = (TextView) convertView.findViewById(R.id.tv_calorie_value);
        TextView tv_food_name = (TextView) convertView.findViewById(R.id.tv_food_name);
        TextView tv_food_quantity = (TextView) convertView.findViewById(R.id.tv_food_quantity);
        tv_calorie_value.setText(list.get(position).getPerUnitCalorie() + " kcal");
        // The quantity label is the per-unit amount joined directly to the unit, so 100 and "g"
        // read as "100g".
        tv_food_quantity.setText(list.get(position).getPerUnit() + list.get(position).getFoodUnit());
        tv_food_name.setText(list.get(position).getFoodName());
        // A new listener is attached on every bind. It reads the entry at this position when
        // tapped, not when bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodDetailsActivity.class);
                intent.putExtra("OutsideFoodID", list.get(position).getOutsideFoodID());
                intent.putExtra("FoodID", list.get(position).getFoodID());
                // A FoodID of 0 selects CollectionType 3 and any other value selects 1, the same
                // rule FoodCollectionAdapter uses.
                if (list.get(position).getFoodID()!=0){
                    intent.putExtra("CollectionType", 1);
                }else{
                    intent.putExtra("CollectionType", 3);
                }
                intent.putExtra("Type", 1);
                context.startActivity(intent);
            }
        });
        return convertView;

    }
}
