/*
 * Runs a two-tab community screen: a ViewPager holds a left and a right child fragment, and header
 * tab taps and page swipes both go through selectTab. selectTab keeps the tab indicator, the send
 * button's prompt text and sendType in step. Both child fragments report list scrolling back, so
 * the top toolbar hides on scroll down and reappears on scroll up or a page change. The send
 * button and the camera icon both pass sendType to what they open, and the header avatar is
 * reloaded from Account on every start.
 */
package cn.com.jalteto.Fragment.CommunityFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.SendToCommActivity;
import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.CommViewPageAdapter;
import cn.com.jalteto.Fragment.BaseFragment;
import cn.com.jalteto.Interface.ListViewOnScrollListener;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.Account;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class CommunityFragment extends BaseFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Index 0 belongs to the left tab and index 1 to the right tab; selectTab shows exactly one of
     * the two.
     */
    private ImageView[] navImages = new ImageView[2];
    private TextView[] navTVStr = new TextView[2];
    private Button sendTv;
    private ImageView community_top_headImage;
    private RelativeLayout rl_community_nav_left, rl_community_nav_right, rl_top_tool;
    private ViewPager viewPager;
    /**
     * Last page index reported by onPageSelected; it is written only there.
     */
    private int poastionNum;
    /**
     * Passed to the photo picker as the preselected set; nothing in this class adds to it, so here
     * it is always empty.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private static final int GETSPORTCODE = 1100;
    private ArrayList<android.app.Fragment> fragments = new ArrayList<>();
    private List<android.app.Fragment> viewList = new ArrayList<>();
    private CommunityLeftFragment communityLeftFragment;
    private CommunityRightFragment communityRightFragment;
    /**
     * DYNMICTYPE while the left tab is active, BARTYPE while the right one is; read when posting
     * or picking photos.
     */
    private JaltetoEnum.SENGTYPE sendType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    }

    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        requestWindowNoTopView(true);
        View view = inflater.inflate(R.layout.fragment_community, null);

        navImages[0] = (ImageView) view.findViewById(R.id.community_nav_leftImage);
        navImages[1] = (ImageView) view.findViewById(R.id.community_nav_rightImage);

        navTVStr[0] = (TextView) view.findViewById(R.id.community_nav_leftTV);
        navTVStr[1] = (TextView) view.findViewById(R.id.community_nav_rightTV);

        rl_community_nav_left = (RelativeLayout) view.findViewById(R.id.rl_community_nav_left);
        rl_community_nav_right = (RelativeLayout) view.findViewById(R.id.rl_community_nav_right);
        rl_community_nav_left.setOnClickListener(this);
        rl_community_nav_right.setOnClickListener(this);

        rl_top_tool = (RelativeLayout) view.findViewById(R.id.rl_top_tool);

        viewPager = (ViewPager) view.findViewById(R.id.community_viewPage);
        viewPager.addOnPageChangeListener(this);

        community_top_headImage = (ImageView) view.findViewById(R.id.community_top_headImage);
        community_top_headImage.setOnClickListener(this);

        communityLeftFragment = new CommunityLeftFragment();
        communityRightFragment = new CommunityRightFragment();
        // Must run after both child fragments are created, because it registers a listener on each
        // of them.
        setOnListViewListener();
        viewList.clear();
        viewList.add(communityLeftFragment);
        viewList.add(communityRightFragment);

        // The limit equals the page count (2), so neither child fragment is torn down when the
        // user swipes between them.
        viewPager.setOffscreenPageLimit(viewList.size());
        viewPager.setAdapter(new CommViewPageAdapter(getActivity(), viewList, ""));
        viewPager.setCurrentItem(0);
        // Matches what selectTab(0) would set. selectTab is not called here, so the indicator's
        // initial visibility comes from the layout.
        sendType = JaltetoEnum.SENGTYPE.DYNMICTYPE;

        sendTv = (Button) view.findViewById(R.id.community_top_sendTV);
        sendTv.setOnClickListener(this);

        ImageView community_camera =(ImageView) view.findViewById(R.id.community_camera);
        community_camera.setOnClickListener(this);
        return view;
    }

// 设置列表监听事件
    private void setOnListViewListener() {
        // Both listeners are identical: whichever tab's list scrolls, it toggles the same shared
        // toolbar.
        communityRightFragment.setListViewListenter(new ListViewOnScrollListener() {
            @Override
            public void litstViewScrollUp() {
                rl_top_tool.setVisibility(View.VISIBLE);
            }

            @Override
            public void litstViewScrollDown() {
                rl_top_tool.setVisibility(View.GONE);
            }
        });

        communityLeftFragment.setListViewListenter(new ListViewOnScrollListener() {
            @Override
            public void litstViewScrollUp() {
                rl_top_tool.setVisibility(View.VISIBLE);
            }

            @Override
            public void litstViewScrollDown() {
                rl_top_tool.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A value of 1 selects the male placeholder; any other value, including an unset one,
        // falls back to the female placeholder.
        if (Account.getsSex() == 1) {
            ImageLoaderTool.displaySrcImage(community_top_headImage,Account.getPortrait(),R.mipmap.placehold_man);
        } else {
            ImageLoaderTool.displaySrcImage(community_top_headImage,Account.getPortrait(),R.mipmap.placehold_woman);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_community_nav_left:
                // ViewPager does not fire onPageSelected when the item is already current, so
                // selectTab is called directly as well. Otherwise it would run twice only on a
                // real page change.
                viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.rl_community_nav_right:
                viewPager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.community_top_headImage:
                Intent intent2 = new Intent(getActivity(), MyDynamicActivity.class);
                intent2.putExtra("OtherMemberID", 0);
                startActivity(intent2);
                break;
            case R.id.community_top_sendTV:
                Intent intent = new Intent(getActivity(), SendToCommActivity.class);
                // The enum is sent as its string form, so SendToCommActivity receives text rather
                // than the enum itself.
                intent.putExtra("sendType", String.valueOf(sendType));
                startActivity(intent);
                break;
            case R.id.community_camera:
                // The local broadcast goes out before the picker opens, so listeners learn the
                // current post type, left or right tab, ahead of any photo result.
                Intent sendFragmentBroadcastIntent = new Intent("sendSelectType");
                sendFragmentBroadcastIntent.putExtra("selectType", String.valueOf(sendType));
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(sendFragmentBroadcastIntent);

                // Allows up to 9 photos with a camera option. It is started from the activity, so
                // the result is delivered to the activity and not to this fragment.
                PhotoPicker.builder()
                        .setPhotoCount(9)
                        .setShowCamera(true)
                        .setSelected(selectedPhotos)
                        .start(getActivity());

                break;
        }
    }

    private void selectTab(int position) {
        // Any position other than 0 is treated as the right tab.
        if (position == 0) {
            navImages[0].setVisibility(View.VISIBLE);
            navImages[1].setVisibility(View.GONE);
            sendTv.setText("分享一下自己的感受吧");
            sendType=JaltetoEnum.SENGTYPE.DYNMICTYPE;
        } else {
            navImages[1].setVisibility(View.VISIBLE);
            navImages[0].setVisibility(View.GONE);
            sendTv.setText("发起自己的话题吧");
            sendType=JaltetoEnum.SENGTYPE.BARTYPE;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        poastionNum = position;
        selectTab(poastionNum);
        // Forces the toolbar back on, because a scroll-down on the previous page may have hidden
        // it.
        rl_top_tool.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
