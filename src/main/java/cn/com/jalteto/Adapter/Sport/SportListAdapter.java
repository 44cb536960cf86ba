/*
 * Binds sport entries to rows showing the name, an optional description in full-width parentheses
 * and a calorie figure. Tapping a row opens SportDetailsActivity for that entry. Row text is
 * rebuilt from the shared list on every bind, and a tap copies the entry's fields into the launch
 * intent instead of passing the object.
 */
package cn.com.jalteto.Adapter.Sport;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.Discover.SportDetailsActivity;
import cn.com.ralratra.entity.Sport.SportDetailEntity;

import java.util.List;

public class SportListAdapter extends BaseAdapter {

    private Context context;
    private List<SportDetailEntity> sportList;
    private LayoutInflater inflater;

    public SportListAdapter(Context context, List<SportDetailEntity> sportList) {
        this.context = context;
        this.sportList = sportList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sportList.size();
    }

    @Override
    public Object getItem(int position) {
        return sportList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given and inflates the item layout only when none
        // exists.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sport, null);
        }
        TextView tv_sport_name = (TextView) convertView.findViewById(R.id.tv_sport_name);
        TextView tv_sport_quantity = (TextView) convertView.findViewById(R.id.tv_sport_quantity);



        // A null or empty description yields just the name; with name "Swim" and description
        // "fast" the row reads "Swim（fast）".
        String desc = sportList.get(position).getDescription();
        if (desc != null && !desc.equals("")) {
            desc = "（" + sportList.get(position).getDescription() + "）";
        }else {
            desc = "";
        }

        tv_sport_name.setText(sportList.get(position).getSportName() + desc);


        // The calorie factor is shown with "kcal" appended directly, with no space.
        tv_sport_quantity.setText(sportList.get(position).getCalorieFactor() + "kcal");

        // The listener is replaced on each bind, so a recycled row opens the entry at its current
        // position rather than the one it showed first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, SportDetailsActivity.class);
                // Five fields travel as separate extras under these string keys, and the
                // description is sent as is, even when empty or null.
                intent.putExtra("SportName", sportList.get(position).getSportName());
                intent.putExtra("Description", sportList.get(position).getDescription());
                intent.putExtra("CalorieFactor", sportList.get(position).getCalorieFactor());
                intent.putExtra("SportID", sportList.get(position).getSportID());
                intent.putExtra("Status", sportList.get(position).getStatus());
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
