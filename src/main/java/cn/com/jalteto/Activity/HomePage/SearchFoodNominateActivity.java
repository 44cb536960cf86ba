/*
 * Hosts the add-food screen: a search bar that opens SearchFoodActivity and three tabbed pages,
 * for often-used, earlier and collected foods, in a ViewPager. Each fragment gets the task item
 * type from the launching intent before the pager is built. Tab clicks and swipes both end in
 * setCurrentPage, which keeps the underline and text colour in step with the shown page.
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
import cn.com.jalteto.Fragment.HomePage.DietBeforeFragment;
import cn.com.jalteto.Fragment.HomePage.DietCollectionFragment;
import cn.com.jalteto.Fragment.HomePage.DietOftenFragment;
import cn.com.jalteto.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Function 食物查询
 *
 */
public class SearchFoodNominateActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private LinearLayout llayout_diet_search_food;
    private TextView tv_search_title;
    private RelativeLayout rlayout_diet_search_often;
    private RelativeLayout rlayout_diet_search_before;
    private RelativeLayout rlayout_diet_search_collection;

    private View view_diet_search_often_line;
    private View view_diet_search_before_line;
    private View view_diet_search_collection_line;
    private TextView tv_diet_search_often;
    private TextView tv_diet_search_before;
    private TextView tv_diet_search_collection;

    private ViewPager vp_diet_search;
    private List<Fragment> viewList = new ArrayList<Fragment>();

    private int taskItemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_search_food);
        intentListener();
        initView();
    }

    private void intentListener() {
        // Read under the key "TaskItemType", -1 when absent, and forwarded to the search screen
        // under "taskItemType".
        taskItemType = getIntent().getIntExtra("TaskItemType", -1);
    }

    private void initView() {
        setTitle("添加食物");

        llayout_diet_search_food = (LinearLayout) findViewById(R.id.llayout_diet_search_food);
        tv_search_title = (TextView) llayout_diet_search_food.findViewById(R.id.tv_search_title);
        tv_search_title.setText("输入食物名称，搜索食物");
        rlayout_diet_search_often = (RelativeLayout) findViewById(R.id.rlayout_diet_search_often);
        rlayout_diet_search_before = (RelativeLayout) findViewById(R.id.rlayout_diet_search_before);
        rlayout_diet_search_collection = (RelativeLayout) findViewById(R.id.rlayout_diet_search_collection);

        view_diet_search_often_line = findViewById(R.id.view_diet_search_often_line);
        view_diet_search_before_line = findViewById(R.id.view_diet_search_before_line);
        view_diet_search_collection_line = findViewById(R.id.view_diet_search_collection_line);

        tv_diet_search_often = (TextView) findViewById(R.id.tv_diet_search_often);
        tv_diet_search_before = (TextView) findViewById(R.id.tv_diet_search_before);
        tv_diet_search_collection = (TextView) findViewById(R.id.tv_diet_search_collection);

        llayout_diet_search_food.setOnClickListener(this);
        rlayout_diet_search_often.setOnClickListener(this);
        rlayout_diet_search_collection.setOnClickListener(this);
        rlayout_diet_search_before.setOnClickListener(this);

        DietOftenFragment dietOftenFragment = new DietOftenFragment();
        // The type is set as a field before the fragments are handed to the adapter, so each
        // fragment has it when it first loads.
        dietOftenFragment.taskItemType = taskItemType;
        DietBeforeFragment dietBeforeFragment = new DietBeforeFragment();
        dietBeforeFragment.taskItemType = taskItemType;
        DietCollectionFragment dietCollectionFragment = new DietCollectionFragment();
        dietCollectionFragment.taskItemType = taskItemType;
        viewList.add(dietOftenFragment);
        viewList.add(dietBeforeFragment);
        viewList.add(dietCollectionFragment);
        vp_diet_search = (ViewPager) findViewById(R.id.vp_diet_search);
        vp_diet_search.addOnPageChangeListener(this);
        // With a limit equal to the page count (3), every fragment stays alive while switching
        // tabs.
        vp_diet_search.setOffscreenPageLimit(viewList.size());
        vp_diet_search.setAdapter(new CommViewPageAdapter(this, viewList, ""));
    }


    // 设置当前选中项
    private void setCurrentPage(int viewId) {
        switch (viewId) {
        case 0:   // 常用食物
            ViewUtil.setViewsVisible(view_diet_search_often_line);
            ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_diet_search_often);
            // The selected tab gets a visible underline and the highlight colour, and the other
            // two are reset.
            ViewUtil.setViewsInvisible(view_diet_search_before_line, view_diet_search_collection_line);
            ViewUtil.setTextViewsColor(this, R.color.c999999, tv_diet_search_before, tv_diet_search_collection);
            break;
        case 1:  // 以往食物
            ViewUtil.setViewsVisible(view_diet_search_before_line);
            ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_diet_search_before);
            ViewUtil.setViewsInvisible(view_diet_search_often_line, view_diet_search_collection_line);
            ViewUtil.setTextViewsColor(this, R.color.c999999, tv_diet_search_collection, tv_diet_search_often);
            break;
        case 2:  // 收藏食物
            ViewUtil.setViewsVisible(view_diet_search_collection_line);
            ViewUtil.setTextViewsColor(this, R.color.c18c47c, tv_diet_search_collection);
            ViewUtil.setViewsInvisible(view_diet_search_before_line, view_diet_search_often_line);
            ViewUtil.setTextViewsColor(this, R.color.c999999, tv_diet_search_often, tv_diet_search_before);
            break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.llayout_diet_search_food:
            Intent toSearch = new Intent();
            toSearch.setClass(this, SearchFoodActivity.class); // 搜索结果页
            toSearch.putExtra("taskItemType", taskItemType); // 模块项类型
            startActivity(toSearch);
            break;
        case R.id.rlayout_diet_search_often:
            // setCurrentItem also fires onPageSelected when the page actually changes, so the
            // highlight is applied by both paths.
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
            super.onClick(v);

            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
