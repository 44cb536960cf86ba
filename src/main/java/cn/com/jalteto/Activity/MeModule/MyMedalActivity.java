/*
 * Manages a two-page medal screen. Page 0 is AllMedalFragment, page 1 is MedalFragment for the
 * member, and a hand-built tab bar with a label and underline per tab sits above them. Tab taps
 * and swipes both end in selectTab, which highlights one tab and dims the other. The receiver
 * built in initAction reads MineLogic.ACTION_GET_MY_MEDALS replies. A mark of "1" sends locked
 * medals to page 0, any other reply with data sends unlocked medals to page 1, and a reply without
 * data gives page 1 an empty list.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.AllMedalFragment;
import cn.com.jalteto.Fragment.MeModule.MedalFragment;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Mine.MedalEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的勋章管理
 */
public class MyMedalActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These three arrays follow page order: index 0 is tab one and page 0, index 1 is tab two and
     * page 1.
     */
    private View[] vLines = new View[2];
    private RelativeLayout[] mRlTabs = new RelativeLayout[2];
    private TextView[] textViews = new TextView[2];

    /**
     * Page order for the adapter: allMedal at 0 and myMedal at 1.
     */
    private ArrayList<Fragment> fragmentsList;//勋章页面列表
    private ArrayList<MedalEntity> unlockList;//我已解锁的勋章
    private ArrayList<MedalEntity> notUnlock; // 我未解锁的勋章
    protected GApplication mApp;
    private ViewPager mPager;

    private MedalFragment myMedal;
    private AllMedalFragment allMedal;

    private BroadcastReceiver mReceiver;

    private IntentFilter mIntentFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (GApplication) getApplication();
        setContentView(R.layout.activity_my_medal);
        initView();


    }
    private void initAction() {
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("MineLogic.ACTION_GET_MY_MEDALS");
        }

        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String resultObject = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    // Logs the raw reply, including null, before any check is made.
                    Log.v("我的勋章","dataObject001  "+resultObject);
                    if(action.equals("MineLogic.ACTION_GET_MY_MEDALS") && resultObject!=null){
                        try {
                            String mark = intent.getStringExtra("mark");
                            // "1" marks locked medals. Any other value, null included, is treated
                            // as unlocked.
                            if(mark!=null&&mark.equals("1")){//如果是数据为未解锁的勋章



                                // A new list is built for each reply, so the fragment never gets
                                // medals added onto an earlier reply.
                                notUnlock = new ArrayList<>();
                                Gson gson = new Gson();
                                // optString gives "" when DataObject is missing, and Gson returns
                                // null for "", so medalList is null.
                                String dataObject = new JSONObject(resultObject).optString("DataObject");
                                // Gson builds an ArrayList for a List type, which is why the
                                // result can be assigned to an ArrayList variable.
                                ArrayList<MedalEntity> medalList = gson.fromJson(dataObject,
                                        new TypeToken<List<MedalEntity>>() {
                                        }.getType());
                                if(medalList!=null){
                                    for(int i=0;i<medalList.size();i++){
                                        notUnlock.add(medalList.get(i));
                                    }
                                    // allMedal is reloaded only when data was parsed. A null list
                                    // leaves page 0 as it was.
                                    allMedal.reloadData(notUnlock,true);
                                }


                            }else {//如果数据为已解锁的勋章
                                Gson gson = new Gson();
                                String dataObject = new JSONObject(resultObject).optString("DataObject");
                                ArrayList<MedalEntity> myMedalList = gson.fromJson(dataObject, new TypeToken<List<MedalEntity>>() {
                                }.getType());
                                unlockList = new ArrayList<>();
                                if(myMedalList!= null){
                                    for(int i=0;i<myMedalList.size();i++){
                                        unlockList.add(myMedalList.get(i));
                                    }
                                }
                                // Unlike page 0, page 1 is reloaded even when nothing was parsed,
                                // with an empty list.
                                myMedal.reloadData(unlockList,true);
                            }

                        } catch (JSONException e) {
                            // A JSON failure is only logged, and neither fragment is reloaded.
                            e.printStackTrace();
                        }
                    }else{
                        // Reached only when the result object is missing, because the filter
                        // accepts just one action. Page 1 is then shown empty.
                        unlockList = new ArrayList<>();
                        myMedal.reloadData(unlockList,true);
                    }
                }
            };
        }

        registerReceiver(mReceiver, mIntentFilter);
    }

    private void initView() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);//退出
        iv_back.setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.viewPager);
        mRlTabs[0] = (RelativeLayout) findViewById(R.id.rl_one);
        mRlTabs[1] = (RelativeLayout) findViewById(R.id.rl_two);

        textViews[0] = (TextView) findViewById(R.id.tv_one);
        textViews[1] = (TextView) findViewById(R.id.tv_two);

        vLines[0] = (View) findViewById(R.id.v_line_one);

        vLines[1] = (View) findViewById(R.id.v_line_two);

        for (int i = 0; i < mRlTabs.length; i++) {// 设置监听事件

            mRlTabs[i].setOnClickListener(this);
        }
        allMedal = new AllMedalFragment(0);
        // Account.getsMemberId() must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException.
        myMedal = new MedalFragment(Integer.valueOf(Account.getsMemberId()));
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(allMedal);
        fragmentsList.add(myMedal);
        // FragmentPagerAdapter keeps each created fragment in the FragmentManager and calls
        // getItem only for a position it doesn't hold yet.
        mPager.setAdapter(new FragmentPagerAdapter(
                getSupportFragmentManager()) {// 绑定适配器

            @Override
            public Fragment getItem(int position) {
                return fragmentsList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentsList.size();
            }
        });
        // Swipes change the tab style through this listener. Tab taps call selectTab themselves.
        mPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * ViewPager切换监听
     */
    private class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int postion) {// 页面change监听
            selectTab(postion);
            if(postion==0){

            }else{
                Fragment fragment = fragmentsList.get(postion);
                // Calls the page-1 fragment's onResume directly on every switch to that page,
                // outside the normal lifecycle.
                fragment.onResume();
            }
        }

    }

    /**
     * 设置选中的标签样式
     *
     * @param position 选中的位置
     */
    private void selectTab(int position) {
        // Example: for position 1, line two shows and tv_two turns queryLine, while line one hides
        // and tv_one turns c999999. A position outside 0..1 dims both tabs.
        for (int i = 0; i < vLines.length; i++) {

            if (i == position) {
                vLines[i].setVisibility(View.VISIBLE);
                textViews[i].setTextColor(getResources().getColor(
                        R.color.queryLine));
            } else {
                vLines[i].setVisibility(View.GONE);
                textViews[i].setTextColor(getResources()
                        .getColor(R.color.c999999));
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_one:

                mPager.setCurrentItem(0);
                // ViewPager fires onPageSelected only when the page actually changes, so this
                // direct call restyles the tabs even when page 0 is already showing.
                selectTab(0);


                break;
            case R.id.rl_two:

                mPager.setCurrentItem(1);
                selectTab(1);
                if(unlockList==null){
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mReceiver != null) {
            // The null check covers the case where initAction never created the receiver. The
            // receiver was registered on this activity, so it is unregistered here.
            unregisterReceiver(mReceiver);
        }
    }
}
