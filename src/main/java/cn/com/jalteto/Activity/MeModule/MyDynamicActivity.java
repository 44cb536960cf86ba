/*
 * Shows a member's profile header above two tabs, moments and medals, for the member named by the
 * OtherMemberID extra, where 0 means the user's own profile. Requests go out through
 * mApp.sendAction. A broadcast receiver created in initAction reads each reply's
 * MineLogic.RESULT_OBJECT JSON: one branch fills the header, another reloads the medal tab.
 * onResume asks for the header every time the screen returns. A nickname saved in
 * ModifyDetailsActivity is sent as an info request. The receiver is registered during initView and
 * unregistered in onDestroy.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.CustomFragmentPagerAdapter;
import cn.com.jalteto.Fragment.MeModule.MedalFragment;
import cn.com.jalteto.Fragment.MeModule.MyDynamicFragment;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.StringUtils;
import cn.com.ralratra.entity.Mine.MedalEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的动态
 *
 */
public class MyDynamicActivity extends FragmentActivity {
    private TextView tv_focus, tv_fans, tv_desc, tv_name;
    private CircleImageView iv_head;
    private ImageView iv_sex;
    /**
     * Tags stored on the two tabs and read back in onTabSelected to choose which statistics event
     * to log.
     */
    private final Integer TAG_TAB_DYNAMIC = 1, TAG_TAB_MEDAL = 2;
    private MyDynamicFragment dynamicFragment;
    private MedalFragment medalFragment;
    /**
     * 0 for the user's own profile, otherwise another member's id; read in initView and sent with
     * every header request.
     */
    private int otherMemberID;


    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private ArrayList<MedalEntity> listData;
    private CustomFragmentPagerAdapter fAdapter;
    private List fragmentList;
    private GApplication mApp;
    /**
     * Request code that matches the nickname editor's answer in onActivityResult.
     */
    private static final int REQUEST_NICKNAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored; both tabs are built again below with the member id.
        super.onCreate(null);
        setContentView(R.layout.activity_my_dynamic);
        mApp = (GApplication) getApplication();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMyIndex();
    }

    /** Asks for the profile header. */
    private void getMyIndex() {
        // OtherMemberID travels with the request, so the header reply describes the member this
        // screen shows; mReceiver handles the matching ACTION_GET_MY_INDEX intent.
        Intent action = new Intent();
        action.putExtra("OtherMemberID", otherMemberID);
        action.setAction("MineLogic.ACTION_GET_MY_INDEX");
        mApp.sendAction(action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModifyDetailsActivity answers "" when no new name was saved.
        if (requestCode == REQUEST_NICKNAME && data != null && !TextUtils.isEmpty(data.getStringExtra("result"))) {
            // The type extra marks this info request as a nickname change, and the new name rides
            // along as "result".
            Intent action = new Intent("MineLogic.ACTION_REQUEST_INFO");
            action.putExtra("type", JaltetoEnum.RelationshipType.kRelationshipTypeNick.toString());
            action.putExtra("result", data.getStringExtra("result"));
            mApp.sendAction(action);
        }
    }

    public void initView() {
        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        final ImageView iv_updaInfo = (ImageView) findViewById(R.id.iv_updaInfo);
        iv_updaInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),
                        ModifyDetailsActivity.class);
                // Started for a result so onActivityResult can forward the saved name; no "name"
                // extra is passed, so the editor opens with an empty field.
                startActivityForResult(intent, REQUEST_NICKNAME);
            }
        });
        tv_focus = (TextView) findViewById(R.id.tv_focus);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("动态").setTag(TAG_TAB_DYNAMIC));
        tabLayout.addTab(tabLayout.newTab().setText("勋章").setTag(TAG_TAB_MEDAL));

        // Defaults to 0 when the extra is absent, which this screen treats as the user's own
        // profile.
        otherMemberID = getIntent().getIntExtra("OtherMemberID", 0);
        // Both fragments get the same member id, so both tabs show the same person as the header.
        dynamicFragment = new MyDynamicFragment(otherMemberID);
        medalFragment = new MedalFragment(otherMemberID);
        ArrayList<String> list_title = new ArrayList<>();
        list_title.add("动态");
        list_title.add("勋章");

        fragmentList = new ArrayList();

        fragmentList.add(dynamicFragment);
        fragmentList.add(medalFragment);
        // Fragments and titles pair by index: position 0 is moments and position 1 is medals.
        fAdapter = new CustomFragmentPagerAdapter(this.getSupportFragmentManager(), fragmentList, list_title);

        viewPager.setAdapter(fAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Integer tag = (Integer) tab.getTag();
                if (TAG_TAB_DYNAMIC == tag) {
                    StatisticsManager.event("personalCenter_Moments");
                } else if (TAG_TAB_MEDAL == tag) {
                    StatisticsManager.event("personalCenter_Medal");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Registers the receiver here, before onResume sends the first header request, so that
        // reply is handled.
        initAction();
        // The edit button is offered only on the user's own profile.
        if (otherMemberID == 0) {
            iv_updaInfo.setVisibility(View.VISIBLE);
        } else {
            iv_updaInfo.setVisibility(View.GONE);
        }
        getDynamicInfo();
    }

    private void getDynamicInfo() {

    }

    /**
     * Fills the header from the index reply. Missing keys fall back to optString's empty string or
     * optInt's 0. An absent LatestPlanStatus therefore shows the no-plan text.
     */
    public void loadUserInfo(JSONObject jsonObject) {
        // Carriage returns are removed from the portrait address. The load with placeholder 0 is
        // repeated below with a placeholder chosen by sex.
        String portrait = jsonObject.optString("Portrait").replace("\r", "");
        ImageLoaderTool.displaySrcImage(iv_head, portrait, 0);
        int LatestPlanWeek = jsonObject.optInt("LatestPlanWeeks");
        int LatestPlanStatus = jsonObject.optInt("LatestPlanStatus");
        int sex = jsonObject.optInt("Sex");
        // Sex 1 picks the male icon and placeholder; any other value, including 0 from a missing
        // key, picks the female ones.
        if (sex == 1) {
            ImageLoaderTool.displaySrcImage(iv_sex, "", R.mipmap.ic_male);
            ImageLoaderTool.displaySrcImage(iv_head, portrait, R.mipmap.placehold_man);
        } else {
            ImageLoaderTool.displaySrcImage(iv_sex, "", R.mipmap.ic_female_small);
            ImageLoaderTool.displaySrcImage(iv_head, portrait, R.mipmap.placehold_woman);
        }
        String planName = jsonObject.optString("LatestPlanName");
        // Status 0 shows the text without a plan name or week. Otherwise, with plan name X and
        // week 3, it reads 目前正在使用 X 方案第3周.
        if (LatestPlanStatus == 0) {
            tv_desc.setText("目前正在使用-");
        } else {
            tv_desc.setText("目前正在使用 " + planName + " 方案第" + LatestPlanWeek + "周");
        }
        tv_name.setText(jsonObject.optString("Name"));
        jsonObject.optString("HonorCount");
        jsonObject.optString("QBCount");
        String fansCount = jsonObject.optString("FansCount");
        tv_fans.setText(fansCount + " 粉丝");
        StringUtils.setForegroundColorSpan(tv_fans, fansCount, getResources().getColor(R.color.queryLine));
        // The fans and focus handlers both open MyFansActivity with the MYFRIEND friend type and
        // differ only in the "fans" extra; each reply replaces the previous listeners.
        tv_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyFansActivity.class);
                intent.putExtra("fans", "fans");
                intent.putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString());
                startActivity(intent);
            }
        });
        String attentionCount = jsonObject.optString("AttentionCount");
        tv_focus.setText(attentionCount + " 关注");
        StringUtils.setForegroundColorSpan(tv_focus, attentionCount, getResources().getColor(R.color.queryLine));
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MyFansActivity.class);
                intent.putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the single registration made by initAction, which runs once per onCreate.
        unregisterReceiver(mReceiver);
    }

    private void initAction() {
        // The filter and receiver are created on first use and kept, so a repeated call reuses the
        // same objects.
        if (null == mIntentFilter) {
            mIntentFilter = new IntentFilter();
            //我的首页数据
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_INDEX");
            mIntentFilter.addAction("MineLogic.ACTION_REQUEST_INFO");
        }

        // isOther is true when otherMemberID is 0, the user's own profile, and is passed to the
        // medal fragment with every reload.
        final Boolean isOther = otherMemberID == 0; // 0自己
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String resultObject = intent
                            .getStringExtra("MineLogic.RESULT_OBJECT");
                    // A null result object reloads the medal tab with an empty list. A missing
                    // DataObject makes optString return an empty string, for which Gson returns
                    // null, so the tab is left unchanged.
                    if (action.equals("MineLogic.ACTION_GET_MY_MEDALS")) {
                        if (resultObject != null) {
                            try {
                                Gson gson = new Gson();
                                String dataObject = new JSONObject(resultObject)
                                        .optString("DataObject");
                                ArrayList<MedalEntity> medalList = gson.fromJson(dataObject,
                                        new TypeToken<List<MedalEntity>>() {
                                        }.getType());
                                // Every entry is copied in order, so listShowData holds the same
                                // medals as medalList.
                                ArrayList<MedalEntity> listShowData = new ArrayList<>();
                                if (medalList != null) {
                                    for (int i = 0; i < medalList.size(); i++) {

                                        int status = medalList.get(i).getStatus();
                                        listShowData.add(medalList.get(i));

                                    }
                                    medalFragment.reloadData(listShowData, isOther);
                                }
                            } catch (JSONException e) {
                                // Text that is not valid JSON is only logged, and the medal tab
                                // keeps what it showed.
                                e.printStackTrace();
                            }
                        } else {
                            medalFragment.reloadData(new ArrayList<MedalEntity>(), isOther);
                        }

                    } else if (action.equals("MineLogic.ACTION_REQUEST_INFO")) {
                        // The header is asked for again, so it shows the name as the server has it.
                        getMyIndex();
                    } else if (action.equals("MineLogic.ACTION_GET_MY_INDEX")) {
                        // A null result object is ignored and the header keeps its current values.
                        if (resultObject != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(resultObject);
                                loadUserInfo(jsonObject);
                            } catch (JSONException e) {
                                // Invalid JSON is only logged, and the header keeps what it
                                // showed.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        }
        // 注册广播接收者
        registerReceiver(mReceiver, mIntentFilter);
    }

}
