/*
 * Searches sports by name as the user types. Each non-blank edit of the search box sends a search
 * request through sendAction, tagged with this screen's TAG. A receiver registered for the same
 * action handles only replies carrying that tag. A successful reply refills sportList in place,
 * which the adapter reads, and then shows either the result list or the empty picture. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.Discover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.Sport.SportListAdapter;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.PageBaseEntity;
import cn.com.ralratra.entity.Sport.SportDetailEntity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动热量搜索：按名称搜索运动，点击结果打开运动详情（SportListAdapter）。
 */
public class SportSearchActivity extends BaseActivity {
    /**
     * Sent with each request and compared on each reply, so replies to other screens' searches are
     * ignored.
     */
    private final String TAG = "SportSearchActivity";

    private LinearLayout llayout_search_clean;
    private TextView tv_search_cancel;
    private EditText edit_search_content;
    private ListView listview_search_result;
    private ImageView im_empty;

    /**
     * Shared by reference with mAdapter. It is cleared and refilled in place, never reassigned, so
     * the adapter always sees the current results.
     */
    private List<SportDetailEntity> sportList = new ArrayList<>();
    private SportListAdapter mAdapter;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle("运动热量查询");
        initLayout();
        initAction();
    }

    private void initLayout() {
        llayout_search_clean = (LinearLayout) findViewById(R.id.llayout_search_clean);
        tv_search_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        edit_search_content = (EditText) findViewById(R.id.edit_search_content);
        listview_search_result = (ListView) findViewById(R.id.listview_search_result);
        im_empty = (ImageView) findViewById(R.id.im_empty);
        // The search layout's tab row is hidden on this screen.
        ViewUtil.setViewsGone(findViewById(R.id.tv_search_tab));
        edit_search_content.setHint("输入运动名称，搜索运动");
        mAdapter = new SportListAdapter(this, sportList);
        listview_search_result.setAdapter(mAdapter);
        // Both clicks go to onClick below, which is why the activity passes itself as the
        // listener.
        llayout_search_clean.setOnClickListener(this);
        tv_search_cancel.setOnClickListener(this);

        edit_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 空白输入不搜索
                String str = s.toString().trim();
                // The text is trimmed, so "  " counts as empty. The clear button is then hidden
                // and no request is sent, but the previous results stay on screen. Typing "run "
                // sends a search for "run".
                if (str.equals("")) {
                    llayout_search_clean.setVisibility(View.INVISIBLE);
                } else {
                    llayout_search_clean.setVisibility(View.VISIBLE);
                    // A request goes out on every edit, so typing "swim" sends up to four
                    // searches. Each reply replaces the whole list, so the reply that arrives last
                    // is the one shown.
                    searchSport(str);
                }
            }
        });
    }

    private void initAction() {
        mIntentFilter = new IntentFilter();
        // The same action string is set on the request in searchSport.
        mIntentFilter.addAction("FoodLogic.ACTION_SEARCH_SPORT_LIST");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the tag is compared here. Replies to other screens' searches carry another
                // tag and are ignored.
                if (TAG.equals(intent.getStringExtra("SportLogic.EXTRA_TAG"))) {
                    searchSportResult(intent);
                }
            }
        };
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initAction.
        unregisterReceiver(mReceiver);
    }

    private void searchSport(String sportName) {
        Intent intent = new Intent();
        intent.setAction("FoodLogic.ACTION_SEARCH_SPORT_LIST");
        intent.putExtra("SportLogic.EXTRA_TAG", TAG);
        intent.putExtra("SportName", sportName);
        // This screen always asks for page 1 with at most 20 results.
        intent.putExtra("PageSize", 20);
        intent.putExtra("PageIndex", 1);
        sendAction(intent);
    }

    private void searchSportResult(Intent intent) {
        String code = intent.getStringExtra("SportLogic.RES_CODE");
        // "000" means success. Any other code shows the reply's message as a toast and leaves the
        // list unchanged.
        if (code.equals("000")) {
            PageBaseEntity<SportDetailEntity> entity = new PageBaseEntity<SportDetailEntity>().json2Entity(
                    intent.getStringExtra("SportLogic.RES_BODY"), new TypeToken<PageBaseEntity<SportDetailEntity>>() {
                    }.getType());
            // The list is cleared before the null check. A successful reply with no data object
            // therefore empties the list and shows the empty picture.
            sportList.clear();
            if (entity.getDataObject() != null) {
                sportList.addAll(entity.getDataObject());
            }
            // After each successful reply, exactly one of the list and the empty picture is
            // visible.
            if (sportList.size() == 0) {
                ViewUtil.setViewsGone(listview_search_result);
                ViewUtil.setViewsVisible(im_empty);
            } else {
                ViewUtil.setViewsVisible(listview_search_result);
                ViewUtil.setViewsGone(im_empty);
            }
            // Needed because sportList was changed in place; without it the ListView would not
            // redraw.
            mAdapter.notifyDataSetChanged();
        } else {
            NotifyUtil.showToast(intent.getStringExtra("SportLogic.RES_MSG"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.llayout_search_clean:
                // Setting empty text fires afterTextChanged with empty input, which hides this
                // clear button again.
                edit_search_content.setText("");
                break;
            default:
                // Clicks on other views go to BaseActivity's handler.
                super.onClick(v);
                break;
        }
    }
}
