/*
 * Keeps a list of reminders as one Gson JSON array under DAYS in the private preferences file
 * ALARM, and shows them in a ListView through the inline adapter. Each reminder has a title, a
 * "weak" string, an hour, a minute and an on/off status. Adding or tapping a row opens
 * AddRemindActivity for a result. addData then either updates the row at selectIndex or appends a
 * new one, depending on isEditor, which the launching code sets just before. Every change goes
 * through setDataList, which saves the list and replaces dataSource with a freshly parsed copy.
 * Each switched-on entry has one AlarmManager broadcast to AlarmReceiver whose intent action is
 * the entry's title, so setAlarmTime and canalAlarm must be given the same title to address the
 * same alarm.
 */
package cn.com.jalteto.Activity.MeModule;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.ralratra.entity.Mine.SecretaryEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MySecretaryActivity extends Activity implements View.OnClickListener {

    private Calendar calendar = Calendar.getInstance();

    private AlarmManager alarmManager;
    private PendingIntent pi;

    /**
     * Name of the private preferences file; setDataList clears the whole file before each write,
     * so it holds only the reminder list.
     */
    private static final String ALARM = "MySecretaryActivity.alarm";

    /**
     * Key in the ALARM file under which the reminder list is stored as JSON; the delete handler
     * passes the same text as a literal.
     */
    private static final String DAYS = "MySecretaryActivity.Days";

    private SharedPreferences sharedPreference;
    private SharedPreferences.Editor editor;

    private ListView listView;
    /**
     * Row being edited; set in onItemClick and read by addData when the result comes back.
     */
    private int selectIndex;

    /**
     * True when AddRemindActivity was opened from a row tap, false when opened from an add button;
     * decides whether addData overwrites a row or appends one.
     */
    private boolean isEditor = false;

    private TextView tv_editor, tv_title;

    /**
     * Toggled by editor(); while true every row shows its delete icon.
     */
    private boolean isDelete = false;

    /**
     * In-memory list backing the adapter; each successful setDataList replaces it with a new
     * parsed list, so references taken earlier point into the old list.
     */
    private List<SecretaryEntity> dataSource;

    /**
     * Cancels the alarm that setAlarmTime scheduled under this action: the intent must match it in
     * action, component (AlarmReceiver) and request code 0.
     */
    public static void canalAlarm(Context context, String action) {
        Intent i = new Intent(context, AlarmReceiver.class);
        i.setAction(action);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
                Intent.FLAG_ACTIVITY_NEW_TASK);// 创建PendingIntent
        AlarmManager am = (AlarmManager) context
                .getSystemService(ALARM_SERVICE);
        am.cancel(pi);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_secretary);

        Button tv_add = (Button) findViewById(R.id.bt_add);
        tv_add.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_editor = (TextView) findViewById(R.id.tv_editor);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_editor.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);

        RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        rl_add.setOnClickListener(this);

        sharedPreference = getApplicationContext().getSharedPreferences(ALARM,
                Activity.MODE_PRIVATE);
        editor = sharedPreference.edit();

        // getDataList returns a new empty list when no key is stored yet, so the add path can
        // append to it straight away.
        dataSource = getDataList(DAYS);
        if (dataSource != null) {
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                StatisticsManager.event("secretary_AddNotice");
                Intent intent = new Intent(MySecretaryActivity.this,
                        AddRemindActivity.class);
                // The adapter's getItem returns null, so the entity is read from dataSource by
                // position.
                SecretaryEntity entity = dataSource.get(position);
                intent.putExtra("title", entity.getTitle());
                intent.putExtra("weak", entity.getWeaks());
                intent.putExtra("hourOfDay", entity.getHourOfDay());
                intent.putExtra("minute", entity.getMinute());
                // Both fields must be set before the launch, because addData reads them when the
                // result arrives to decide which row to overwrite.
                isEditor = true;
                selectIndex = position;
                startActivityForResult(intent, 109);
            }
        });

        listView.setAdapter(adapter);
        StatisticsManager.event("page_Secretary");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_editor:
                editor();
                break;
            case R.id.rl_add:
            case R.id.bt_add:
                // Clearing the flag makes addData append a new entry instead of overwriting the
                // row at selectIndex.
                isEditor = false;
                Intent intent = new Intent(this, AddRemindActivity.class);
                startActivityForResult(intent, 109);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked: any result carrying data, from either launch
        // path, reaches addData, while a result with no data changes nothing.
        if (data != null) {
            addData(data);
        }
    }

    private void addData(Intent data) {
        String weaks = data.getStringExtra("weak");
        // Missing extras default to 0, which gives 0:0.
        int hourofDay = data.getIntExtra("hourOfDay", 0);
        int minute = data.getIntExtra("minute", 0);
        String title = data.getStringExtra("title");
        if (isEditor) {
            SecretaryEntity entity = dataSource.get(selectIndex);
            // The alarm is moved only when the entry is switched on: the one under the old title
            // is cancelled and a new one is set under the new title and time; an entry that is off
            // gets no alarm here.
            if (entity.getStatus()) {
                canalAlarm(getApplicationContext(), entity.getTitle());
                setAlarmTime(hourofDay, minute, title);
            }
            entity.setWeaks(weaks);

            entity.setHourOfDay(hourofDay);
            entity.setMinute(minute);
            entity.setTitle(title);
            setDataList(DAYS, dataSource);
            // setDataList has already swapped dataSource for a re-parsed list, so this writes the
            // edited object into that new list at the same index.
            dataSource.set(selectIndex, entity);
        } else {
            SecretaryEntity entity = new SecretaryEntity();
            entity.setWeaks(weaks);
            entity.setHourOfDay(hourofDay);
            entity.setMinute(minute);
            entity.setTitle(title);
            // New entries start switched off, so no alarm is scheduled until the row's switch is
            // turned on.
            entity.setStatus(false);
            dataSource.add(entity);
            setDataList(DAYS, dataSource);
        }
    }

    /**
     * Serializes the list with Gson, removes every key in the preferences file, stores the JSON
     * under tag and commits synchronously. Only when the commit succeeds is dataSource reloaded
     * from storage and the list redrawn; otherwise the in-memory list stays as it was.
     */
    public <SecretaryEntity> void setDataList(String tag, List<SecretaryEntity> datalist) {

        // an empty list is still stored so that removed items stay removed
        List list = (null == datalist || datalist.size() <= 0) ? new ArrayList<>() : datalist;
        Gson gson = new Gson();
        String strJson = gson.toJson(list);
        editor.clear();
        editor.putString(tag, strJson);
        if (editor.commit()) {
            dataSource = getDataList(tag);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows are built straight from dataSource; getItem and getItemId return fixed placeholders, so
     * callers index dataSource themselves.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return dataSource == null ? 0 : dataSource.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_secretary, null);
            }

            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            // The listener captures this row's position and removes that index. An entry that is
            // on has its alarm cancelled first, because the alarm is keyed by the title that is
            // about to be removed.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dataSource.get(position).getStatus()) {
                        canalAlarm(getApplicationContext(), dataSource.get(position).getTitle());
                    }
                    dataSource.remove(position);
                    setDataList("MySecretaryActivity.Days", dataSource);
                }
            });

            if (isDelete) {
                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }

            TextView title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
            Switch swc = (Switch) view.findViewById(R.id.switch_status);
            String titles = dataSource.get(position).getTitle();
            if (titles != null) {
                title.setText(titles);
            }
            // Hour and minute are joined without padding, e.g. 8 and 5 show as "8:5".
            tv_time.setText(dataSource.get(position).getHourOfDay() + ":"
                    + dataSource.get(position).getMinute());
            // Concatenating with "" turns a null value into the text "null".
            tv_week.setText(dataSource.get(position).getWeaks() + "");
            // A switch change saves the new status first, then sets or cancels the alarm under the
            // entry's title.
            swc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    SecretaryEntity entity = dataSource.get(position);
                    entity.setStatus(isChecked);
                    dataSource.set(position, entity);
                    setDataList(DAYS, dataSource);
                    if (isChecked) {
                        StatisticsManager.event("secretary_OpenNotice");
                        setAlarmTime(entity.getHourOfDay(), entity.getMinute(),
                                entity.getTitle());
                    } else {
                        canalAlarm(getApplicationContext(), entity.getTitle());
                    }
                }

            });
            // The listener is attached before this call, so when a recycled row's switch holds a
            // different state, setChecked runs it, which saves the list and sets or cancels the
            // alarm for this position.
            swc.setChecked(dataSource.get(position).getStatus());
            return view;
        }
    };

    /**
     * Returns a new empty list when the key is absent; otherwise parses the stored JSON array with
     * a TypeToken so that Gson builds SecretaryEntity elements rather than maps.
     */
    public List<SecretaryEntity> getDataList(String tag) {
        List<SecretaryEntity> datalist = new ArrayList<SecretaryEntity>();
        String strJson = sharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson,
                new TypeToken<List<SecretaryEntity>>() {
                }.getType());
        return datalist;

    }

    /**
     * Flips delete mode and switches the header label between "编辑" and "完成", then redraws so every
     * row picks up the new delete-icon visibility.
     */
    public void editor() {
        if (isDelete) {
            tv_editor.setText("编辑");
            isDelete = false;
        } else {
            isDelete = true;
            tv_editor.setText("完成");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Schedules a single RTC_WAKEUP broadcast for the next occurrence of hourOfDay:minute with
     * seconds and milliseconds zeroed; the "weak" value plays no part. For example, at 14:30 a
     * time of 9:00 has already passed today, so it moves to 9:00 tomorrow, while 15:00 stays
     * today.
     */
    private void setAlarmTime(int hourOfDay, int minute, String action) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        /* 设置定时启动的时间 */
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long date = calendar.getTimeInMillis();

        if (date < System.currentTimeMillis()) {
            // 当时间小于当前时间的时候，闹钟明天再执行
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }

        Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction(action);
        intent.putExtra("msg", action);
        // Request code 0 with the title as action gives this PendingIntent the same identity that
        // canalAlarm rebuilds, which is how that method finds and cancels it; a second call with
        // the same title replaces the earlier alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

        AlarmManager am;
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

    }
}
