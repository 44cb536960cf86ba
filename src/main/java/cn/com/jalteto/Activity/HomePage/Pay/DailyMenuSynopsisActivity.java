/*
 * Displays one day's menu advice full screen, with the date and remark taken from the Date and
 * Remark extras set by DailyMenuActivity. The close icon finishes the activity.
 */
package cn.com.jalteto.Activity.HomePage.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

public class DailyMenuSynopsisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowNoTopView(true);
        setContentView(R.layout.activity_dailymenu_synopsis);
        initView();
    }

    private void initView() {
        findViewById(R.id.im_close).setOnClickListener(this);
        TextView view = (TextView) findViewById(R.id.tv_title);
        TextView tv_date = (TextView) findViewById(R.id.tv_date);
        TextView tv_advice_content = (TextView) findViewById(R.id.tv_advice_content);
        // An absent extra yields null, which TextView shows as empty text.
        tv_date.setText(getIntent().getStringExtra("Date"));
        tv_advice_content.setText(getIntent().getStringExtra("Remark"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Close is the only click handled here; other clicks go only to the base class.
            case R.id.im_close:
                finish();
                break;
        }
    }


}
