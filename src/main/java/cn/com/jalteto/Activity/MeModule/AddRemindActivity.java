/*
 * Edits one reminder and hands it back to the caller as a result. onCreate prefills the fields
 * when the launching Intent has a "title". The week row opens WeekSelectActivity for a result.
 * save checks the title before returning RESULT_OK with the title, "weak", hour and minute.
 * Leaving without saving returns no data.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.util.NotifyUtil;

/**
 * 添加提醒: a reminder's title, time and week days (WeekSelectActivity). Saving hands them back
 * to MySecretaryActivity under the keys it reads; given them, the screen edits that reminder.
 */
public class AddRemindActivity extends BaseActivity {

    /**
     * Request code for the week picker; onActivityResult checks it.
     */
    private static final int REQUEST_WEEK = 110;

    private EditText et_title;
    private TimePicker time_picker;
    private TextView tv_week;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);
        setTitle("添加提醒");
        et_title = (EditText) findViewById(R.id.et_title);
        time_picker = (TimePicker) findViewById(R.id.time_picker);
        tv_week = (TextView) findViewById(R.id.tv_week);
        // The picker shows hours 0–23, the same range getCurrentHour returns to save.
        time_picker.setIs24HourView(true);
        findViewById(R.id.rl_week).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);

        Intent intent = getIntent();
        // The presence of "title" switches the screen to edit mode. The hour and minute then
        // default to 0 when missing.
        if (intent.hasExtra("title")) {
            et_title.setText(intent.getStringExtra("title"));
            // The week text is shown as it was passed in; no days are reselected until the week
            // picker runs.
            tv_week.setText(intent.getStringExtra("weak"));
            time_picker.setCurrentHour(intent.getIntExtra("hourOfDay", 0));
            time_picker.setCurrentMinute(intent.getIntExtra("minute", 0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_week:
                startActivityForResult(new Intent(this, WeekSelectActivity.class), REQUEST_WEEK);
                break;
            case R.id.bt_save:
                save();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void save() {
        String title = et_title.getText().toString().trim();
        // The title also names the reminder's alarm.
        if (TextUtils.isEmpty(title)) {
            NotifyUtil.showToast("请输入提醒内容");
            return;
        }
        Intent data = new Intent();
        data.putExtra("title", title);
        // The week text is returned exactly as displayed, whatever was last set into tv_week.
        data.putExtra("weak", tv_week.getText().toString());
        data.putExtra("hourOfDay", time_picker.getCurrentHour());
        data.putExtra("minute", time_picker.getCurrentMinute());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WeekSelectActivity answers with code 100.
        if (requestCode == REQUEST_WEEK && resultCode == 100 && data != null) {
            tv_week.setText(data.getStringExtra("weak"));
        }
    }
}
