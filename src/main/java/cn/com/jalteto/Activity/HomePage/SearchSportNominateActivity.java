/*
 * Shows the add-sport chooser: a search bar that opens SearchSportActivity and three tabs, each
 * backed by a fragment in a ViewPager. The plan execution and task item ids arrive with the
 * launching intent, default to -1 when absent, and are copied into every fragment and into the
 * search screen's intent. Tab taps move the pager. Page changes from taps or swipes go through
 * setCurrentPage, which highlights the chosen tab's text and underline and dims the other two.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommViewPageAdapter;
import cn.com.jalteto.Fragment.HomePage.SportBeforeFragment;
import cn.com.jalteto.Fragment.HomePage.SportCollectionFragment;
import cn.com.jalteto.Fragment.HomePage.SportOftenFragment;
import cn.com.jalteto.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity itself handles both view clicks and pager page changes.
 */
public class SearchSportNominateActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    private LinearLayout llayout_diet_search_food; //搜索页面
    private TextView tv_search_title; //搜索框提示文字
    private RelativeLayout rlayout_diet_search_often, rlayout_diet_search_before, rlayout_diet_search_collection;  //常吃,之前,收藏
    private TextView tv_diet_search_often, tv_diet_search_before, tv_diet_search_collection;
    private ViewPager vp_diet_search; //跳转页面的控件

    private View view_diet_search_often_line, view_diet_search_before_line, view_diet_search_collection_line; //选项底下的线
    private List<Fragment> viewList = new ArrayList<>();
    private int weightPlanExecutionID;
    private int weightPlanSportTaskItemID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_search_food);

        weightPlanExecutionID = getIntent().getIntExtra("weightPlanExecutionID", -1);
        weightPlanSportTaskItemID = getIntent().getIntExtra("weightPlanSportTaskItemID", -1);

        initView();

    }

    private void initView() {
        setTitle("添加运动");
        llayout_diet_search_food = (LinearLayout) findViewById(R.id.llayout_diet_search_food);
        // The hint text is looked up inside the search bar layout rather than the whole window.
        tv_search_title = (TextView) llayout_diet_search_food.findViewById(R.id.tv_search_title);
        tv_search_title.setText("输入运动名称，搜索运动");
        rlayout_diet_search_often = (RelativeLayout) findViewById(R.id.rlayout_diet_search_often);
        rlayout_diet_search_before = (RelativeLayout) findViewById(R.id.rlayout_diet_search_before);
        rlayout_diet_search_collection = (RelativeLayout) findViewById(R.id.rlayout_diet_search_collection);
        view_diet_search_often_line = findViewById(R.id.view_diet_search_often_line);
        view_diet_search_before_line = findViewById(R.id.view_diet_search_before_line);
        view_diet_search_collection_line = findViewById(R.id.view_diet_search_collection_line);
        tv_diet_search_often = (TextView) findViewById(R.id.tv_diet_search_often);
        tv_diet_search_before = (TextView) findViewById(R.id.tv_diet_search_before);
        tv_diet_search_collection = (TextView) findViewById(R.id.tv_diet_search_collection);

        // The search bar is only a clickable layout; tapping it opens the real search screen
        // instead of taking input here.
        llayout_diet_search_food.setOnClickListener(this);
        rlayout_diet_search_often.setOnClickListener(this);
        rlayout_diet_search_collection.setOnClickListener(this);
        rlayout_diet_search_before.setOnClickListener(this);

        //创建各分类页面的Fragment
        SportOftenFragment sportOftenFragment = new SportOftenFragment();
        // The ids are set on the fragment fields before the pager adapter is attached, so each
        // fragment has them from the start.
        sportOftenFragment.weightPlanExecutionID = weightPlanExecutionID;
        sportOftenFragment.weightPlanSportTaskItemID = weightPlanSportTaskItemID;

        SportBeforeFragment sportBeforeFragment = new SportBeforeFragment();
        sportBeforeFragment.weightPlanExecutionID = weightPlanExecutionID;
        sportBeforeFragment.weightPlanSportTaskItemID = weightPlanSportTaskItemID;

        SportCollectionFragment sportCollectionFragment = new SportCollectionFragment();
        sportCollectionFragment.weightPlanExecutionID = weightPlanExecutionID;
        sportCollectionFragment.weightPlanSportTaskItemID = weightPlanSportTaskItemID;

        // The order here fixes the page indices: 0 often, 1 before, 2 collection, which
        // setCurrentPage and the tab clicks rely on.
        viewList.add(sportOftenFragment);
        viewList.add(sportBeforeFragment);
        viewList.add(sportCollectionFragment);

        vp_diet_search = (ViewPager) findViewById(R.id.vp_diet_search);//搜索分类页面
        vp_diet_search.addOnPageChangeListener(this);
        // A limit equal to the page count (3) keeps all pages alive, so switching tabs does not
        // rebuild the fragments' views.
        vp_diet_search.setOffscreenPageLimit(viewList.size());
        vp_diet_search.setAdapter(new CommViewPageAdapter(this, viewList, ""));
    }

    /**
     * 设置当前选中页面
     *
     * @param viewId 页面序号
     */
    private void setCurrentPage(int viewId) {
        // An index outside 0 to 2 changes nothing.
        switch (viewId) {
            case 0:
                ViewUtil.setViewsVisible(view_diet_search_often_line);
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_diet_search_often);
                ViewUtil.setViewsInvisible(view_diet_search_before_line, view_diet_search_collection_line);
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_diet_search_before, tv_diet_search_collection);
                break;
            case 1:
                ViewUtil.setViewsVisible(view_diet_search_before_line);
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_diet_search_before);
                ViewUtil.setViewsInvisible(view_diet_search_often_line, view_diet_search_collection_line);
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_diet_search_collection, tv_diet_search_often);
                break;
            case 2:
                ViewUtil.setViewsVisible(view_diet_search_collection_line);
                ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_diet_search_collection);
                ViewUtil.setViewsInvisible(view_diet_search_before_line, view_diet_search_often_line);
                ViewUtil.setTextViewsColor(this, R.color.c999999, tv_diet_search_often, tv_diet_search_before);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llayout_diet_search_food:
                Intent toSearch = new Intent();
                toSearch.setClass(this, SearchSportActivity.class);
                // The search screen reads the task item id from these extras but takes the plan id
                // from the account.
                toSearch.putExtra("weightPlanExecutionID", weightPlanExecutionID);
                toSearch.putExtra("weightPlanSportTaskItemID", weightPlanSportTaskItemID);
                startActivity(toSearch);
                break;
            case R.id.rlayout_diet_search_often:
                // The explicit setCurrentPage call covers a tap on the tab already shown, when the
                // pager reports no page change; otherwise onPageSelected repeats the same update.
                vp_diet_search.setCurrentItem(0);
                setCurrentPage(0);
                break;
            case R.id.rlayout_diet_search_before:
                vp_diet_search.setCurrentItem(1);
                setCurrentPage(1);
                break;
            case R.id.rlayout_diet_search_collection:
                vp_diet_search.setCurrentItem(2);
                setCurrentPage(2);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step when the user swipes between pages.
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
