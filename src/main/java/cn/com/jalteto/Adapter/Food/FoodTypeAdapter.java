/*
 * Lists food types by name; tapping a row opens FoodCategoryActivity with the type's id as
 * "FoodTypeID" and its name as "FoodTypeName". The list must not be null, since getCount reads its
 * size directly.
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

import cn.com.jalteto.Activity.Discover.FoodCategoryActivity;
import cn.com.ralratra.entity.Food.FoodType;

import java.util.List;

/**
 * 食物类型列表：每行一个类型名，点击打开该类型的食物列表。
 */
public class FoodTypeAdapter extends BaseAdapter {
    private Context context;
    private List<FoodType> typeList;
    private LayoutInflater inflater;

    public FoodTypeAdapter(Context context, List<FoodType> typeList) {
        this.context = context;
        this.typeList = typeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so the name and the listener below are set afresh for each
            // position.
            convertView = inflater.inflate(R.layout.item_food_type, null);
        }
        final FoodType type = typeList.get(position);
        TextView tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
        tv_type_name.setText(type.getTypeName());
        // The type is captured per call, so a reused row opens the type it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FoodCategoryActivity.class);
                intent.putExtra("FoodTypeID", type.getTypeID());
                intent.putExtra("FoodTypeName", type.getTypeName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
