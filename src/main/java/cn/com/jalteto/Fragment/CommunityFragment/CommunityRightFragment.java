/*
 * Shows community articles in a pull-to-refresh list, with a banner carousel added as the list's
 * first row. Data is requested by handing intents to GApplication.sendAction, and replies are read
 * by the receiver registered in initAction. That receiver listens for the same two action names
 * and reads the CommunityLogic.RES_CODE, RES_BODY and RES_MSG extras. pageIndex is shared by
 * pull-down, pull-up, the local "refreshBarList" broadcast and the result handler. Clicking an
 * article opens the detail screen for a result, and onActivityResult then updates that entry in
 * barList. Scroll direction is passed to the listener set through setListViewListenter.
 */
package cn.com.jalteto.Fragment.CommunityFragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.CommunityActivity.CommDynamicDetailActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.BarBannerAdapter;
import cn.com.jalteto.Adapter.CommuityAdapter.CommBarArticleAdapter;
import cn.com.jalteto.Interface.AdapterOnClickListener;
import cn.com.jalteto.Interface.ListViewOnScrollListener;
import cn.com.jalteto.View.AutoScrollViewPager;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.CommunityEntity.BarBannerEntity;
import cn.com.ralratra.entity.CommunityEntity.CommunityListEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ViewPager.OnPageChangeListener for the banner pager only, so that each selected page
 * updates the caption under the banner.
 */
public class CommunityRightFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private View bannerView;
    private static String TAG = "CommunityRightFragment";
    private ListViewOnScrollListener listViewListenter;       // 接口
    private GlPullToRefreshListView lv_comm_article;    // 文章列表
    private ListView actualListView;    //真实文章列表
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mLocalReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Page to request next. A value of 1 means the reply replaces barList, and the field is
     * incremented only after a page with a non-null list arrives.
     */
    private int pageIndex = 1;  //文章当前加载到的页数
    /**
     * Index into barList of the last clicked article. It is set in the item click handler and read
     * back in onActivityResult.
     */
    private int clickIndex;   //选中文章所在的位置
    private static int REFRESHCOMMENTNUM = 10086;   //带数据返回码
    private CommBarArticleAdapter barAdapter;   //圈里文章适配器
    private LinearLayout ll_banner_point;
    private AutoScrollViewPager bar_banner_viewpager;
    private TextView tv_banner_desc;    //Viewpager里的文字描述

    private BarBannerAdapter barBannerAdapter;

    private List<BarBannerEntity> barBannerEntities;
    /**
     * The adapter is built on this same list object, so every change to it has to be followed by
     * barAdapter.notifyDataSetChanged().
     */
    private List<CommunityListEntity> barList = new ArrayList<CommunityListEntity>();
    private List bannerList = new ArrayList();

    private static final int pageSize = 10; //每页加载条数

    private String code;    //状态码
    /**
     * Together with isHide, this lets the scroll listener report each change of direction once
     * instead of on every onScroll call.
     */
    private int lastVisibleItemPosition = 0;    //上一个可见的item
    private boolean isHide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the MATCH_PARENT layout params are set here
        // by hand.
        View view = inflater.inflate(R.layout.fragment_community_right, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        lv_comm_article = (GlPullToRefreshListView) view.findViewById(R.id.lv_comm_article);
        lv_comm_article.setTopEdge(ViewUtil.DPTOPX(getActivity(), 60));
        lv_comm_article.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes barListInfoResult clear the list before adding the reply,
                // so a pull-down replaces the content.
                pageIndex = 1;
                getBarInfo(pageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageIndex already points past the last loaded page, so pull-up fetches the
                // following page. For example, after page 1 loads it is 2.
                getBarInfo(pageIndex);
            }
        });
        actualListView = lv_comm_article.getRefreshableView();
        registerForContextMenu(actualListView);

        // 设置头部的banner
        bannerView = (View) inflater.inflate(R.layout.banner_bar, null);
        // The banner header occupies list position 0, so the article at barList index i appears at
        // position i + 1.
        actualListView.addHeaderView(bannerView);

        barAdapter = new CommBarArticleAdapter(getActivity(), barList);
        lv_comm_article.setAdapter(barAdapter);

        lv_comm_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is treated as the banner header, and then clickIndex keeps its
                // previous value. Otherwise the header offset is removed: clicking position 3
                // gives clickIndex 2.
                if (position != 0) {
                    clickIndex = position - 1;
                }
                Intent intent = new Intent(getActivity(), CommDynamicDetailActivity.class);
                intent.putExtra("InformationType", barList.get(clickIndex).getInformationType());
                intent.putExtra("InformationID", barList.get(clickIndex).getCommunityID());
                // A result is requested so that onActivityResult can update the same barList entry
                // after the detail screen closes.
                startActivityForResult(intent, REFRESHCOMMENTNUM);
            }
        });

        addlistenSoroll();      //给listView添加监听
        // Both receivers are registered before the first requests go out below, so the first
        // replies are not missed.
        initAction();
        addLocalBroadcast();
        getBarInfo(pageIndex);
        getBannerInfo();        //获取banner数据
        return view;
    }

    //初始化圈里文章列表中banner的布局
    private void initBannerview() {
        bar_banner_viewpager = (AutoScrollViewPager) bannerView.findViewById(R.id.bar_banner_viewpager);
        bar_banner_viewpager.setOnPageChangeListener(this);
        ll_banner_point = (LinearLayout) bannerView.findViewById(R.id.ll_banner_point);
        tv_banner_desc = (TextView) bannerView.findViewById(R.id.tv_banner_desc);
    }

    /**
     * 设置列表滚动监听接口
     *
     * @param listViewListenter
     */
    public void setListViewListenter(ListViewOnScrollListener listViewListenter) {
        this.listViewListenter = listViewListenter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The local receiver is tied to the view, while the global receiver is unregistered only
        // in onDestroy.
        if (mLocalReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
            mLocalReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 回调，评论返回后重新刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REFRESHCOMMENTNUM) {
            CommunityListEntity communityListEntity = barList.get(clickIndex);
            // A deleted article is removed outright. Otherwise the comment flag and reply count
            // are copied from the extras, which default to -1 when absent. The entry is then
            // marked as browsed and its browse count goes up by one.
            if (data.getBooleanExtra("isDelet", false)) {
                barList.remove(clickIndex);
            } else {
                barList.get(clickIndex).setIsComment(data.getIntExtra("isComment", -1));
                barList.get(clickIndex).setIsBrowse(0 + 1);
                barList.get(clickIndex).setBrowseCount(barList.get(clickIndex).getBrowseCount() + 1);
                barList.get(clickIndex).setReplyCount(data.getIntExtra("commentNum", -1));
            }
            barAdapter.notifyDataSetChanged();
        }
    }

    private void initAction() {
        // The filter and receiver are created once and reused if this method runs again.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("CommunityLogic.ACTION_BAR_LIST");
            mIntentFilter.addAction("CommunityLogic.ACTION_GETBANNER");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("CommunityLogic.ACTION_BAR_LIST".equals(action)) {
                        barListInfoResult(intent);
                    } else if ("CommunityLogic.ACTION_GETBANNER".equals(action)) {
                        barBannerInfo(intent);
                    }
                }
            };
        }
        // Registered on the hosting activity, which is why onDestroy unregisters it through
        // getActivity().
        getActivity().registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * A new receiver is created on every call and kept in mLocalReceiver so that onDestroyView can
     * unregister it.
     */
    private void addLocalBroadcast() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        // 注册本地广播监听器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshBarList");
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("refreshBarList")) {
                    // Any sender of "refreshBarList" triggers a full reload from the first page,
                    // just as a pull-down does.
                    pageIndex = 1;
                    getBarInfo(pageIndex);
                }
            }
        };
        lbm.registerReceiver(br, intentFilter);
        mLocalReceiver = br;
    }

    private void addlistenSoroll() {
        lv_comm_article.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible item is compared with the previous one. Going from 3 to 5 sets
                // isHide and calls litstViewScrollDown once, and further downward scrolling calls
                // nothing until an upward move. Because isHide starts false, the first upward move
                // is ignored. listViewListenter must be set before the direction first changes.
                if (firstVisibleItem < lastVisibleItemPosition) {//往上滑动，优化：尽量避免滚动中连续的调用
                    if (isHide) {
                        isHide = false;
                        listViewListenter.litstViewScrollUp();
                    }
                } else if (firstVisibleItem > lastVisibleItemPosition) {//往下滑动
                    if (!isHide) {
                        isHide = true;
                        listViewListenter.litstViewScrollDown();
                    }
                } else {//没有滑动
                    // When the first item is unchanged, nothing is reported and
                    // lastVisibleItemPosition keeps its value.
                    return;
                }
                lastVisibleItemPosition = firstVisibleItem;
            }
        });
    }

    /**
     * The parameter shadows the field, so each caller passes the page explicitly.
     */
    private void getBarInfo(int pageIndex) {
        Intent intent = new Intent();
        intent.setAction("CommunityLogic.ACTION_BAR_LIST");
        intent.putExtra("pageSize", pageSize);
        intent.putExtra("pageIndex", pageIndex);
        // pageSize and pageIndex travel as extras, and the reply comes back through mReceiver to
        // barListInfoResult.
        GApplication.getApplication().sendAction(intent);
    }

    private void getBannerInfo() {
        Intent intent = new Intent();
        intent.setAction("CommunityLogic.ACTION_GETBANNER");
        GApplication.getApplication().sendAction(intent);
    }

    //处理圈子文章列表的返回结果
    private void barListInfoResult(Intent intent) {
        // This stops the refresh indicator for every reply, including failures and empty bodies.
        lv_comm_article.onRefreshComplete();
        code = intent.getStringExtra("CommunityLogic.RES_CODE");// 获取结果码
        // Any code other than "000" shows RES_MSG in a toast and leaves the list unchanged.
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals("")) {

                PageBaseEntity<CommunityListEntity> pageBaseEntity = new PageBaseEntity<>();
                Type type = new TypeToken<PageBaseEntity<CommunityListEntity>>() {
                }.getType();
                // The TypeToken keeps the generic element type, so getDataObject returns
                // CommunityListEntity items.
                pageBaseEntity = pageBaseEntity.json2Entity(infoStr, type);
                List<CommunityListEntity> listInfo = pageBaseEntity.getDataObject();

                if (listInfo != null) {
                    // A first page replaces the list, and later pages append. For example, page 2
                    // arrives, is appended, and pageIndex becomes 3. If listInfo is null,
                    // pageIndex stays the same, so the next pull-up asks for the same page again.
                    if (pageIndex == 1) {
                        barList.clear();
                    }
                    barList.addAll(listInfo);
                    barAdapter.notifyDataSetChanged();
                    lv_comm_article.onRefreshComplete();
                    pageIndex++;
                }
            }
        } else {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    //获取banner上的宣传图的信息
    private void barBannerInfo(Intent intent) {
        code = intent.getStringExtra("CommunityLogic.RES_CODE");// 获取结果码
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("CommunityLogic.RES_BODY");
            if (infoStr != null && !infoStr.equals("")) {
                Gson gson = new Gson();
                // Parsed with the raw List type, Gson yields generic map elements. Each element is
                // therefore written back to JSON and parsed again as a BarBannerEntity.
                bannerList = gson.fromJson(infoStr, List.class);
                // An empty array leaves the banner uninitialised, so the pager, dots and caption
                // are never set up.
                if (bannerList.size() != 0) {
                    barBannerEntities = new ArrayList<>();
                    for (int i = 0; i < bannerList.size(); i++) {
                        BarBannerEntity barBannerEntity = gson.fromJson(gson.toJson(bannerList.get(i)), BarBannerEntity.class);
                        barBannerEntities.add(barBannerEntity);
                    }
                    // The banner views are looked up only here, once data exists. tv_banner_desc
                    // and barBannerEntities stay null until the first non-empty banner reply.
                    initBannerview();   //初始banner里的控件
                    barBannerAdapter = new BarBannerAdapter(getActivity(), barBannerEntities);
                    barBannerAdapter.setAdapterOnClickListener(new AdapterOnClickListener() {
                        @Override
                        public void sendAdapterClickData(int position) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), CommDynamicDetailActivity.class);
                            // The position is used directly as an index into barBannerEntities,
                            // and the type is always sent as 1 for banner items.
                            intent.putExtra("InformationID", barBannerEntities.get(position).getCommunityID());
                            intent.putExtra("InformationType", 1);
                            startActivity(intent);
                        }
                    });
                    // The pager starts on page 0, so the first title is shown here, and
                    // onPageSelected keeps the caption updated after that.
                    tv_banner_desc.setText(barBannerEntities.get(0).getTitle());
                    bar_banner_viewpager.setAdapter(barBannerAdapter);
                    bar_banner_viewpager.startAutoScroll();
                }

            }
        } else {
            String msg = intent.getStringExtra("CommunityLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }

    /**
     * @param position             当前选中页
     * @param positionOffset       即将滑动到那一页上面的百分比
     * @param positionOffsetPixels 即将滑动到的那一页的像素点
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Uses the page position as an index into barBannerEntities, which initBannerview and
        // barBannerInfo fill before the pager gets its adapter.
        tv_banner_desc.setText(barBannerEntities.get(position).getTitle());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
