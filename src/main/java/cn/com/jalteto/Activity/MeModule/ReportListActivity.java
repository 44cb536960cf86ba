/*
 * Menu of the two report lists. Each row's click goes through onClick to openList, which starts
 * ReportListByTypeActivity with the matching type constant under "type". Clicks on any other view
 * fall back to BaseActivity's handler.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

/**
 * 健康数据: the two kinds of report, each opening ReportListByTypeActivity with its type.
 */
public class ReportListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        setTitle("健康数据");
        // The activity itself handles both rows in onClick.
        findViewById(R.id.rl_evaluation).setOnClickListener(this);
        findViewById(R.id.rl_camped).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_evaluation:
                openList(ReportListByTypeActivity.TYPE_EVALUATION);
                break;
            case R.id.rl_camped:
                openList(ReportListByTypeActivity.TYPE_CAMPED);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void openList(int type) {
        Intent intent = new Intent(this, ReportListByTypeActivity.class);
        // ReportListByTypeActivity reads from this extra which kind of report to list.
        intent.putExtra("type", type);
        startActivity(intent);
    }
}
