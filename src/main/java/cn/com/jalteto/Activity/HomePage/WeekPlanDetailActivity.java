package cn.com.jalteto.Activity.HomePage;

import android.os.Bundle;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

/**
 * 周计划详情: the week's name, its dates and its whole description, as WeekPlanActivity hands them
 * over ("name", "time", "description").
 */
public class WeekPlanDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_plan_detail);
        // A missing extra is null, and setText(null) leaves that TextView empty.
        setTitle("周计划详情");
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_description)).setText(getIntent().getStringExtra("description"));
    }
}
