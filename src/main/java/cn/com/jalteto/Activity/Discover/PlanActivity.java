/*
 * Inflates the plan layout and looks up its list view; no adapter or data is attached to that list
 * here.
 */
package cn.com.jalteto.Activity.Discover;

import android.os.Bundle;
import android.widget.ListView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

public class PlanActivity extends BaseActivity {

    private ListView listview_plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_plan);
        initLayout();
    }

    private void initLayout() {
        listview_plans = (ListView) findViewById(R.id.listview_plans);
    }
}
