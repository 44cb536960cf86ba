/*
 * Shows the signed-in user's profile page: a header with avatar, name and follow/fan counts, four
 * message buttons with red badges, and an eight-row menu list. When the view is created, it builds
 * the menu, registers a receiver for "MineLogic.ACTION_GET_MY_INDEX" and attaches the badges. Each
 * time the fragment is shown, it sends that same action through the application object. The reply
 * arrives as a JSON string in the receiver, which keeps it in result and passes it to
 * updateUserData to fill the header, rows 1 and 2, the badges and the work-center link. Clicks on
 * the header, the buttons and the rows open other activities, most of them after logging a
 * statistics event.
 */
package cn.com.jalteto.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.MyCollectionActivity;
import cn.com.jalteto.Activity.MeModule.MyDynamicActivity;
import cn.com.jalteto.Activity.MeModule.MyDynamicListActivity;
import cn.com.jalteto.Activity.MeModule.MyFansActivity;
import cn.com.jalteto.Activity.MeModule.MyGoldActivity;
import cn.com.jalteto.Activity.MeModule.MyMedalActivity;
import cn.com.jalteto.Activity.MeModule.MyMessageActivity;
import cn.com.jalteto.Activity.MeModule.MySecretaryActivity;
import cn.com.jalteto.Activity.MeModule.MyOrderListActivity;
import cn.com.jalteto.Activity.MeModule.ReportListActivity;
import cn.com.jalteto.Activity.MeModule.SettingActivity;
import cn.com.jalteto.Activity.WorkSpace.WorkSpaceMainActivity;
import cn.com.jalteto.Activity.shop.CouponListActivity;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.CircleImageView;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.StringUtils;
import cn.com.ralratra.Account;
import cn.com.ralratra.entity.Mine.MineUserEntity;
import cn.com.ralratra.entity.MineEntity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_head)
    CircleImageView ivHead;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.tv_focus)
    TextView tvFocus;
    @Bind(R.id.tv_fans)
    TextView tvFans;
    @Bind(R.id.rl_head)
    RelativeLayout rlHead;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_ic_next)
    ImageView ivIcNext;
    @Bind(R.id.rlyout_mynews)
    RelativeLayout rlyoutMynews;
    @Bind(R.id.bt_newFans)
    Button btNewFans;
    @Bind(R.id.bt_praise)
    Button btPraise;
    @Bind(R.id.rl_praise)
    RelativeLayout rlPraise;
    @Bind(R.id.bt_comments)
    Button btComments;
    @Bind(R.id.bt_notice)
    Button btNotice;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.tv_workCenter)
    TextView tvWorkCenter;
    /**
     * Eight menu rows in display order. updateUserData relies on positions 1 and 2, and the
     * item-click switch relies on every position.
     */
    private List<MineEntity> dataSource;
    private CommonAdapter adapter;
    /**
     * Raw JSON from the latest index broadcast, null until one arrives. Row 2 refuses to open
     * without it, and it is forwarded as an extra to MyGoldActivity and MyDynamicActivity.
     */
    private String result;
    /**
     * Parsed form of result. It stays null until the first broadcast, which is why updateDot
     * checks it.
     */
    private MineUserEntity mineUserEntity;
    private QBadgeView noticeBadgeView;//通知
    private QBadgeView commentsBadgeView;//评论
    private QBadgeView newFansBadgeView;//新粉丝
    private QBadgeView praiseBadgeView;//赞
    private GApplication mApp;
    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created on the first onShow and reused for every later request.
     */
    private Intent myIndex;
    /**
     * Avatar URL with carriage returns removed, which is also forwarded to MyGoldActivity.
     */
    private String portrait;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters. Binding must come before initData and initBadgeView, which use listview and
     * the buttons. initData must run before any reply can reach updateUserData, since that method
     * writes into dataSource and adapter. The layout is inflated with no parent, so its root
     * layout params are not taken from container.
     */
    @Override
    protected View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, null);
        ButterKnife.bind(this, view);
        mApp = GApplication.getApplication();
        initData();
        initAction();
        initBadgeView();
        requestWindowNoTopView(true);

        return view;

    }

    /**
     * 设置徽章的样式
     */
    public void setBadgeView(QBadgeView badgeView) {
        badgeView.setBadgeGravity(Gravity.END | Gravity.TOP);//显示位置右上角
        badgeView.setGravityOffset(0, true);
        badgeView.setBadgeNumberSize(10, true);
        badgeView.setBadgePadding(0, true);
        // Number and background are the same red, so any digits blend into the circle and each
        // badge shows as a plain red dot.
        badgeView.setBadgeNumberColor(Color.RED);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setShowShadow(false);//不显示阴影

    }

    /**
     * 更新红色的Dot
     */
    public void updateDot() {
        // Copies the four unread counts onto their badges. The null check makes this a no-op
        // before the first server reply.
        if (mineUserEntity != null) {
            noticeBadgeView.setBadgeNumber(mineUserEntity.getNewNoticeCount());
            commentsBadgeView.setBadgeNumber(mineUserEntity.getNewCommentCount());
            praiseBadgeView.setBadgeNumber(mineUserEntity.getNewPraiseCount());
            newFansBadgeView.setBadgeNumber(mineUserEntity.getNewFansCount());
        }
    }

    /**
     * When the host switches fragments with hide/show, onResume does not fire, so becoming visible
     * again re-requests the data here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShow();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }
        /**
         * Scroll focus is set up first and then the index request is sent. The screen is refreshed
         * only later, when the reply comes back through the receiver from initAction.
         */
        @Override
    public void onShow() {
        super.onShow();
        disableAutoScrollToBottom();   // 滑到顶部
        if (myIndex == null)
            myIndex = new Intent();
        // The request and the reply share this action name, which is the only one the receiver's
        // filter accepts.
        myIndex.setAction("MineLogic.ACTION_GET_MY_INDEX");
        mApp.sendAction(myIndex);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that initAction registered with. The null check covers a
        // fragment destroyed before its view was ever created.
        if (broadcastReceiver != null) {
            this.getActivity().unregisterReceiver(broadcastReceiver);
        }


    }

    /**
     * The receiver is built once and kept in the field, so onDestroy unregisters the same
     * instance. Registration goes through the host activity, so getActivity() must be non-null
     * here, as it is during view creation.
     */
    public void initAction() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("MineLogic.ACTION_GET_MY_INDEX");


        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // result is overwritten on every delivery before the action is checked, so
                    // click handlers see the latest JSON even when the view is gone and no screen
                    // update runs.
                    result = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    if (action.equals("MineLogic.ACTION_GET_MY_INDEX")) {
                        if (result != null && tvName != null) {
                            updateUserData(result);


                        }
                    }

                }
            };
        }
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * The scroll view takes focus ahead of its children, so the list inside cannot take focus and
     * pull the page down to itself. The touch listener moves focus back to the scroll view on each
     * touch and returns false, so scrolling still runs normally.
     */
    private void disableAutoScrollToBottom() {
        // 让scrollView先于子View获得焦点
        scrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        // 默认会滑动到屏幕底部
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);

        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

    }

    /**
     * 初始化我的Dot
     */
    public void initBadgeView() {
        // bindTarget returns the library's Badge interface, hence the cast. Each badge sits on one
        // of the four message buttons, and all four get the same style.
        praiseBadgeView = (QBadgeView) new QBadgeView(getActivity()).bindTarget(btPraise);
        setBadgeView(praiseBadgeView);
        newFansBadgeView = (QBadgeView) new QBadgeView(getActivity()).bindTarget(btNewFans);
        setBadgeView(newFansBadgeView);
        commentsBadgeView = (QBadgeView) new QBadgeView(getActivity()).bindTarget(btComments);
        setBadgeView(commentsBadgeView);
        noticeBadgeView = (QBadgeView) new QBadgeView(getActivity()).bindTarget(btNotice);
        setBadgeView(noticeBadgeView);
    }

    /**
     * Runs on the main thread from the receiver after initData, since it writes views and replaces
     * descriptions in dataSource.
     */
    public void updateUserData(String result) {
        // Throws if the JSON is malformed; an absent portrait is left null so the placeholder
        // is shown.
        mineUserEntity = new Gson().fromJson(result, MineUserEntity.class);
        portrait = mineUserEntity.getPortrait();
        if (portrait != null)
            portrait = portrait.replace("\r", "");
        // Any sex value other than 1 gets the woman placeholder.
        if(mineUserEntity.getSex() == 1){
            ImageLoaderTool.displaySrcImage(ivHead, portrait, R.mipmap.placehold_man);
        }else{
            ImageLoaderTool.displaySrcImage(ivHead, portrait, R.mipmap.placehold_woman);
        }
        tvName.setText(mineUserEntity.getName());
        int honorNum = mineUserEntity.getHonorCount();
        int fansnum = mineUserEntity.getFansCount();
        // The number is formatted on its own so the same string can be colored inside the label:
        // 12 fans gives "12 粉丝", with the queryLine color passed for "12".
        String fansNumStr = String.format("%d", fansnum);
        tvFans.setText(fansNumStr+ " 粉丝");
        StringUtils.setForegroundColorSpan(tvFans,fansNumStr,getResources().getColor(R.color.queryLine));
        int focusnum = mineUserEntity.getAttentionCount();
        String focusNumStr = String.format("%d", focusnum);
        tvFocus.setText(focusNumStr + " 关注");
        StringUtils.setForegroundColorSpan(tvFocus, focusNumStr, getResources().getColor(R.color.queryLine));
        int qbCount = mineUserEntity.getQBCount();
        // Index 2 is the 我的轻币 row and index 1 is the 我的勋章 row from initData. A count of 0 becomes
        // "0", which convert shows as a blank description, while 35 shows as "35". Reordering the
        // titles means changing these indices and the click switch together.
        MineEntity qbCountModel = dataSource.get(2);
        qbCountModel.setDesc(qbCount + "");
        dataSource.set(2, qbCountModel);
        MineEntity honorCountModel = dataSource.get(1);
        honorCountModel.setDesc(honorNum + "");
        dataSource.set(1, honorCountModel);
        // Makes the list call convert again for its visible rows, so the new descriptions appear.
        adapter.notifyDataSetChanged();
        updateDot();
        // Role types 1 to 4 show the work-center link; any other value hides it.
        int userType = Account.getRoleType();
        if(userType == 1 || userType == 2
                || (userType == 3 || userType == 4)){
            tvWorkCenter.setVisibility(View.VISIBLE);
        }else{
            tvWorkCenter.setVisibility(View.GONE);
        }
    }

    /**
     * titls and imgUrl are parallel arrays: the loop walks titls and indexes imgUrl with the same
     * i, so both must keep the same length and order.
     */
    public void initData() {
        dataSource = new ArrayList<MineEntity>();
        String[] titls = {"我的动态", "我的勋章", "我的轻币","我的订单","健康数据", "优惠券/兑换","小爱秘书","我的收藏"};
        int[] imgUrl = {R.mipmap.mine_dynamic, R.mipmap.mine_medal, R.mipmap.mine_gold,
                R.mipmap.mine_order, R.mipmap.mine_health_data, R.mipmap.mine_coupons, R.mipmap.mine_secretary, R.mipmap.mine_collection};

        for (int i = 0; i < titls.length; i++) {
            MineEntity model = new MineEntity();
            model.setTitle(titls[i]);
            // Starting each description as "" keeps the desc view hidden until updateUserData sets
            // a count, and keeps getDesc() non-null for convert.
            model.setDesc("");
            model.setLeftImgUrl(imgUrl[i]);
            dataSource.add(model);
        }

        adapter = new CommonAdapter<MineEntity>(getActivity(), R.layout.item_minlayout, dataSource) {
            @Override
            protected void convert(ViewHolder viewHolder, MineEntity item, int position) {

                viewHolder.setText(R.id.tv_title, item.getTitle());
                viewHolder.setVisible(R.id.iv_right, true);

                // There are three cases: "" hides the desc view, "0" keeps it visible but empty,
                // and anything else is shown as text.
                if (!item.getDesc().equals("")) {
                    viewHolder.setVisible(R.id.tv_desc, true);
                    if (item.getDesc().equals("0"))
                        viewHolder.setText(R.id.tv_desc, "");
                    else
                        viewHolder.setText(R.id.tv_desc, item.getDesc());

                } else {
                    viewHolder.setVisible(R.id.tv_desc, false);
                }
                viewHolder.setImageResource(R.id.iv_left, item.getLeftImgUrl());
            }
        };
        listview.setAdapter(adapter);
        // position is the row index in dataSource, so each case matches one title from initData.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), MyDynamicListActivity.class);
                        break;
                    case 1:
                        StatisticsManager.event("myPage_MyMedal");
                        intent = new Intent(getActivity(), MyMedalActivity.class);
                        break;
                    case 2:
                        // Row 2 forwards the raw JSON, so if no reply has arrived yet it shows a
                        // network toast and opens nothing.
                        if (result == null) {
                            NotifyUtil.showToast("请求失败，请检查您的网络");
                            return;
                        }
                        StatisticsManager.event("myPage_MyCoin");
                        intent = new Intent(getActivity(), MyGoldActivity.class);
                        intent.putExtra("result", result);
                        intent.putExtra("HeadUrl",portrait);
                        break;
                    case 3:
                        StatisticsManager.event("myPage_MyOrder");
                        intent = new Intent(getActivity(), MyOrderListActivity.class);
                        break;
                    case 4:
                        StatisticsManager.event("myPage_HealthyData");
                        intent = new Intent(getActivity(), ReportListActivity.class);
                        break;
                    case 5:
                        //优惠券兑换页面
                        Intent couponIntent = new Intent(getActivity(), CouponListActivity.class);
                        // This row starts its own activity and leaves intent null, so the shared
                        // start below does not launch a second one. It logs no statistics event.
                        startActivity(couponIntent);
                        break;
                    case 6:
                        StatisticsManager.event("myPage_MySecretary");
                        intent = new Intent(getActivity(), MySecretaryActivity.class);
                        break;
                    case 7:
                        StatisticsManager.event("myPage_MyCollection");
                        intent = new Intent(getActivity(), MyCollectionActivity.class);
                        break;
                    default:
                        break;
                }
                // intent is null for unmatched positions and for row 5, which has already started
                // its activity.
                if (intent != null)
                    startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a late broadcast is then skipped by the receiver's check.
        ButterKnife.unbind(this);
    }

    @Override
    @OnClick({R.id.iv_head, R.id.tv_workCenter, R.id.iv_setting, R.id.rlyout_mynews, R.id.bt_newFans, R.id.bt_praise, R.id.bt_comments, R.id.bt_notice, R.id.tv_focus, R.id.tv_fans})
    public void onClick(View view) {
        // Each case builds one intent. Unmatched ids leave it null, and then nothing starts.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_head:
                StatisticsManager.event("myPage_MyMoments");
                intent = new Intent(getActivity(), MyDynamicActivity.class);
                // result may still be null if no reply has arrived, in which case the extra is
                // null.
                intent.putExtra("result", result);
                break;
            case R.id.tv_workCenter://工作中心
                intent = new Intent(getActivity(), WorkSpaceMainActivity.class);
                break;
            case R.id.tv_focus://关注
                StatisticsManager.event("myPage_Follows");
                intent = new Intent(getActivity(), MyFansActivity.class);
                // Focus and fans open the same activity with the same friend type. Only the fans
                // case adds the "fans" extra to tell them apart.
                intent.putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString());
                break;
            case R.id.tv_fans://粉丝
                StatisticsManager.event("myPage_Fans");
                intent = new Intent(getActivity(), MyFansActivity.class);
                intent.putExtra("fans", "fans");
                intent.putExtra("friendType", JaltetoEnum.MyFriendTYPE.MYFRIEND.toString());
                break;
            case R.id.iv_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.rlyout_mynews:
                StatisticsManager.event("myPage_MyMessage");
                intent = new Intent(getActivity(), MyMessageActivity.class);
                break;
            // The four message buttons all open MyMessageActivity and differ only in the
            // messageType extra. The mynews row above sends no messageType.
            case R.id.bt_newFans:
                StatisticsManager.event("myPage_NewFans");
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("messageType", JaltetoEnum.kMessageType.kFANS.toString());
                break;
            case R.id.bt_praise:
                StatisticsManager.event("myPage_NewPraise");
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("messageType", JaltetoEnum.kMessageType.kPRAISE.toString());
                break;
            case R.id.bt_comments:
                StatisticsManager.event("myPage_NewComment");
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("messageType", JaltetoEnum.kMessageType.kCOMMENTS.toString());
                break;
            case R.id.bt_notice:
                StatisticsManager.event("myPage_NewNotice");
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("messageType", JaltetoEnum.kMessageType.kNOTICE.toString());
            default:
                break;
        }
        if (intent != null)
            startActivity(intent);
    }
}
