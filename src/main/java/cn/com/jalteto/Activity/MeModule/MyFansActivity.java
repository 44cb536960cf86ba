/*
 * Shows two swipeable pages of people in one of two modes, chosen by the friendType extra. The
 * MYFRIEND mode uses the tabs 关注 and 粉丝 and shows tv_right. Any other value uses 活跃 and 发现 and
 * hides tv_right. Both pages get the same fans and friendType strings. A fans extra of "fans"
 * opens the second page, and tv_right reopens this screen in QUERYFRIEND mode.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Fragment.MeModule.CustomFragmentPagerAdapter;
import cn.com.jalteto.Fragment.MeModule.MyFansFragment;
import cn.com.jalteto.Fragment.MeModule.MyFriendFragment;
import cn.com.jalteto.util.JaltetoEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注、粉丝、找朋友
 */
public class MyFansActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tv_right;
    private MyFansFragment friendFragment;
    /**
     * Tab titles, filled in onCreate and also passed to the pager adapter in initView.
     */
    private ArrayList listTitle;
    private List listFrament;
    private TabLayout tabLayout;
    /**
     * The "fans" extra. The value "fans" makes initView open page 1 and not page 0.
     */
    private String fans;
    private String myFriendType;
    private MyFriendFragment myFriendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored; both pages are rebuilt with the mode in initView.
        super.onCreate(null);
        setContentView(R.layout.activity_my_fans);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        listTitle = new ArrayList<>();

        tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        // The friendType extra must be present, because myFriendType.equals below throws
        // NullPointerException when it is null.
        myFriendType = getIntent().getStringExtra("friendType");
        fans = getIntent().getStringExtra("fans");
        if(myFriendType.equals(JaltetoEnum.MyFriendTYPE.MYFRIEND.toString())){
            tv_title.setText("我的朋友");
            listTitle.add("关注");
            listTitle.add("粉丝");
            tv_right.setVisibility(View.VISIBLE); //查找朋友
        }else{
            tv_title.setText("找朋友");
            listTitle.add("活跃");
            listTitle.add("发现");
            tv_right.setVisibility(View.GONE);
        }
        for (int i=0;i<listTitle.size();i++){
            // setupWithViewPager in initView clears these tabs and rebuilds them from the pager
            // adapter, which gets the same listTitle.
            tabLayout.addTab(tabLayout.newTab().setText(listTitle.get(i) + ""));
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void initView(){
        listFrament = new ArrayList<>();
        // The order of listFrament sets the page positions: MyFriendFragment is page 0 and
        // MyFansFragment is page 1.
        myFriendFragment = new MyFriendFragment(fans,myFriendType);
        friendFragment = new MyFansFragment(fans,myFriendType);
        listFrament.add(myFriendFragment);
        listFrament.add(friendFragment);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CustomFragmentPagerAdapter fAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(),listFrament, listTitle);
        viewPager.setAdapter(fAdapter);

        tabLayout.setupWithViewPager(viewPager); //将TabLayout和ViewPager关联起来。
        // The literal comes first in the null check, so a missing fans extra falls through to page
        // 0.
        if(fans!=null&&fans.equals("fans")){//点击粉丝数跳过来
            viewPager.setCurrentItem(1);
        }else{
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                JaltetoEnum.MyFriendTYPE queryfriend = JaltetoEnum.MyFriendTYPE.QUERYFRIEND;
                // The new screen gets no fans extra, so it opens on page 0. finish() closes this
                // one, so back skips over it.
                Intent intent = new Intent(this,MyFansActivity.class);
                intent.putExtra("friendType",queryfriend.toString());
                startActivity(intent);
                finish();
                break;
        }
    }

}
