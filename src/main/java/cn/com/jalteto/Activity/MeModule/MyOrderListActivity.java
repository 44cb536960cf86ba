/*
 * Shows two order lists as swipeable tabs, the user's orders and exchange orders, with a back
 * button and a search button in the title bar. initControls builds the two fragments in the same
 * order as their titles and hands both to one pager adapter, which the TabLayout then follows. The
 * "GoodsName" extra from the launching intent is passed to the orders fragment, and the "isPay"
 * extra decides if back closes the screen.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.CustomFragmentPagerAdapter;
import cn.com.jalteto.Fragment.MeModule.ExchangeOrdersFragment;
import cn.com.jalteto.Fragment.MeModule.OrderFragment;
import cn.com.ralratra.entity.Goods.OrderEntity;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ArrayList<Fragment> list_fragment;
    private List<String> list_title;

    private ArrayList<OrderEntity> orderEntityArrayList;
    private CustomFragmentPagerAdapter fAdapter;
    private OrderFragment orderFragment;
    private ExchangeOrdersFragment exchangeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed on: OrderFragment has no no-arg constructor to be restored
        // with, so initControls builds both pages anew.
        super.onCreate(null);
        setContentView(R.layout.activity_my_order);
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        ImageView iv_search = (ImageView)findViewById(R.id.iv_title_right);
        iv_search.setImageResource(R.mipmap.ic_search);
        iv_search.setOnClickListener(this);
        initControls();
    }
    private void initControls(){
        TabLayout tab_title = (TabLayout)findViewById(R.id.tab_title);
        viewPager = (ViewPager)findViewById(R.id.viewPager);

        list_fragment = new ArrayList<>();

        orderFragment = new OrderFragment(0);
        // The extra is passed on as read; when the intent has no "GoodsName" the fragment receives
        // null.
        orderFragment.setGoodsName(getIntent().getStringExtra("GoodsName"));

        exchangeFragment = new ExchangeOrdersFragment();

        list_fragment.add(orderFragment);
        list_fragment.add(exchangeFragment);

        list_title = new ArrayList<>();
        list_title.add("我的订单");
        list_title.add("兑换订单");

        // Tab order must match list_fragment order, because setupWithViewPager below ties tab
        // positions to the adapter's pages.
        tab_title.addTab(tab_title.newTab().setText(list_title.get(0)));
        tab_title.addTab(tab_title.newTab().setText(list_title.get(1)));

        fAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewPager.setAdapter(fAdapter);
        tab_title.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The default of true means back closes the screen unless the launcher passed
                // isPay false. In that case this button does nothing.
                boolean isPay = getIntent().getBooleanExtra("isPay",true);
                if (isPay){
                    finish();
                }

                break;
            case R.id.iv_title_right:
                // Search opens with no extras, so nothing from this screen, including GoodsName,
                // is carried over.
                startActivity(new Intent(this, SearchOrdersActivity.class));
                break;
        }
    }
}
