/*
 * Lets the user pick repeat days from a list made of a "never" entry followed by the seven
 * weekdays starting on Sunday, and hands the choice back to the caller. weekList holds the row
 * labels and selectWeek holds one flag per row at the same index. The adapter draws a check mark
 * for each true flag, and the item listener flips flags and redraws. onClick joins the chosen
 * labels and finishes with result code 100.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WeekSelectActivity extends BaseActivity {

    /**
     * Row 0 is the "never" entry. getView reads both lists by the same position, so they must stay
     * the same size.
     */
    List<String> weekList = new ArrayList<>();
    List<Boolean> selectWeek = new ArrayList<>();

    /**
     * getItem and getItemId return placeholders; rows read weekList and selectWeek directly by
     * position.
     */
    BaseAdapter baseAdapter = new BaseAdapter() {


        @Override
        public int getCount() {
            return weekList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // Reuses a recycled row when the list offers one, so both the check mark's visibility
            // and the title are set on every call.
            if (convertView == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_week, null);
            } else {
                view = convertView;
            }

            ImageView iv_right_green = (ImageView) view.findViewById(R.id.iv_right_green);
            if (selectWeek.get(position)) {
                iv_right_green.setVisibility(View.VISIBLE);
            } else {
                iv_right_green.setVisibility(View.GONE);
            }

            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(weekList.get(position));
            return view;
        }
    };

    /**
     * Every click routed here returns the result, whatever the view id. Selected labels are
     * collected in row order and joined with commas, with no separator before the first. Selecting
     * Monday and Wednesday gives "周一,周三", and the initial state gives "永不". If every day row has
     * been toggled off, the string is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        Intent intent = new Intent();
        StringBuffer stringBuffer = new StringBuffer();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < selectWeek.size(); i++) {
            if (selectWeek.get(i)) {
                list.add(weekList.get(i));
            }
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                stringBuffer.append(list.get(i));
            } else {
                stringBuffer.append(",");
                stringBuffer.append(list.get(i));
            }
        }

        intent.putExtra("weak", stringBuffer.toString());
        setResult(100, intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_select);
        setTitle("添加日期");

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(baseAdapter);

        weekList.add("永不");
        weekList.add("周日");
        weekList.add("周一");
        weekList.add("周二");
        weekList.add("周三");
        weekList.add("周四");
        weekList.add("周五");
        weekList.add("周六");

        // Starts with only the "never" row selected.
        for (int i = 0; i < weekList.size(); i++) {
            if (i == 0) {
                selectWeek.add(true);
            } else {
                selectWeek.add(false);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping row 0 clears every day and leaves only "never" selected. Tapping a day
                // row toggles it and clears "never". "Never" is not reselected by itself when the
                // last day is turned off.
                if (position == 0) {
                    for (int i = 0; i < weekList.size(); i++) {
                        if (i == 0) {
                            selectWeek.set(0, true);
                        } else {
                            selectWeek.set(i, false);
                        }
                    }
                    baseAdapter.notifyDataSetChanged();
                } else {
                    boolean isSelect = selectWeek.get(position);
                    selectWeek.set(position, !isSelect);
                    selectWeek.set(0, false);
                    baseAdapter.notifyDataSetChanged();
                }
            }
        });

    }
}
