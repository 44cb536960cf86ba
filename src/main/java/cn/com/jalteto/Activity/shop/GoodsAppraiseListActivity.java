/*
 * Shows a paged list of reviews for one goods item, with pull-down to reload from the first page
 * and pull-up to load the next page. A request goes out as an intent carrying the goods id, page
 * size and page index. The reply arrives as a broadcast with the same action, caught by a receiver
 * registered in onCreate and unregistered in onDestroy. Each successful reply is parsed from JSON
 * into review entities and added to the list the adapter displays, and the page index then moves
 * forward. Tapping a picture opens an image viewer with that review's picture URLs.
 */
package cn.com.jalteto.Activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.CommunityActivity.ImagesActivity;
import cn.com.jalteto.Adapter.CommuityAdapter.GoodsAppraiseAdapter;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsAppraiseListEntity;
import cn.com.ralratra.entity.HomePageEntity.pay.GoodsPictureEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 商品评论列表
 */
public class GoodsAppraiseListActivity extends BaseActivity {
    private static String TAG = "CommunityLeftFrament";
    /**
     * Rows requested per page, sent as PageSize with every request.
     */
    private static final int mPageSize = 20;
    private int mGoodsId;
    private String code;  //返回的code码
    private List<GoodsAppraiseListEntity> mInfoEntityList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; pull-down resets it to 1 and each reply with a non-null
     * list increments it, so pull-up asks for the page after the last one loaded.
     */
    private int mPageIndex = 1;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    private GlPullToRefreshListView lv_community_dynamic;
    private GoodsAppraiseAdapter mDynamicAdapter;
    private RelativeLayout rl_empty_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_community_left);
        // -1 when the extra is absent; passed unchanged as GoodsID in each request.
        mGoodsId=getIntent().getIntExtra("GoodsID",-1);
        int appraiseNum=getIntent().getIntExtra("AppraiseNum",0);
        // A count of 0 or a missing extra gives the plain title; a count of 12 gives 商品评论(12).
        if(appraiseNum==0){
            setTitle("商品评论");//头部显示
        }
        else {
            setTitle("商品评论"+"("+appraiseNum+")");//头部显示
        }

        // The receiver is registered before getDynamicInfo below sends the first request, so that
        // request's reply broadcast can be received.
        initAction();
        lv_community_dynamic =  (GlPullToRefreshListView) findViewById(R.id.lv_community_dynamic);
        // BOTH enables both the pull-down and the pull-up gestures handled in setAdapterListener.
        lv_community_dynamic.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter holds the same list instance that replies fill, so notifyDataSetChanged is
        // enough to show new rows.
        mDynamicAdapter = new GoodsAppraiseAdapter(this, mInfoEntityList);
        lv_community_dynamic.setAdapter(mDynamicAdapter);

        setAdapterListener();       //监听事件
        getDynamicInfo(mPageIndex); //刚开始界面的数据预获
        rl_empty_view = (RelativeLayout) findViewById(R.id.rl_empty_view);
    }


    private void setAdapterListener() {
        //上拉、下拉加载数据的实现
        lv_community_dynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Resetting to 1 makes the reply handler clear the list before adding, replacing
                // rather than appending.
                mPageIndex = 1;
                getDynamicInfo(mPageIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // mPageIndex already points past the last loaded page, because it was incremented
                // after that page arrived.
                getDynamicInfo(mPageIndex);
            }
        });
        mDynamicAdapter.setAdapterOnClickListenerForIndex(new GoodsAppraiseAdapter.AdapterOnClickListenerForIndex() {   //预览图片
            @Override
            public void sendClickIndex(int position, int index) {
                pushToNewView(position, index);
            }
        });
    }

    //预览图片
    private void pushToNewView(int position, int index) {
        Intent intent = new Intent(this, ImagesActivity.class);
        ArrayList<String> imagesUrlList = new ArrayList<>();
        // position indexes mInfoEntityList; index is the tapped picture, passed as clickIndex so
        // the viewer opens on it.
        GoodsAppraiseListEntity entity = mInfoEntityList.get(position);
        for (int i = 0; i < entity.getPictureItem().size(); i++) {
            GoodsPictureEntity imageEntity = entity.getPictureItem().get(i);
            imagesUrlList.add(imageEntity.getPicPath());
        }
        intent.putStringArrayListExtra("images_list", imagesUrlList);
        intent.putExtra("clickIndex", index);
        startActivity(intent);
    }

    //action初始化及结果返回
    private void initAction() {
        // The null checks keep the filter and receiver built only once.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("HomePagePayLogic.ACTION_APPRAISELIST");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("HomePagePayLogic.ACTION_APPRAISELIST".equals(action)) {
                        appriseListInfoResult(intent);
                    }
                }
            };
        }
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The parameter shadows the field, and the parameter is what is sent as PageIndex; callers
     * pass the field's current value.
     */
    private void getDynamicInfo(int mPageIndex) {
        // Dismissed in appriseListInfoResult when the reply arrives.
        LoadingUtil.getInstance().show(this);
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_APPRAISELIST");
        intent.putExtra("GoodsID", mGoodsId);
        intent.putExtra("PageSize", mPageSize);
        intent.putExtra("PageIndex", mPageIndex);
        // The receiver built in initAction handles the broadcast that carries this same action
        // string.
        sendAction(intent);
    }

    private void appriseListInfoResult(Intent intent) {
        LoadingUtil.getInstance().dismiss();
        code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Only "000" takes the success path; any other code shows the RES_MSG text as a toast.
        if (code.equals("000")) {
            String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
            // An absent or empty body only stops the refresh indicator and leaves the list
            // unchanged.
            if (infoStr != null && !infoStr.equals("")) {
                PageBaseEntity<GoodsAppraiseListEntity> entity = new PageBaseEntity<GoodsAppraiseListEntity>().json2Entity(infoStr, new TypeToken<PageBaseEntity<GoodsAppraiseListEntity>>() {
                }.getType());
                List<GoodsAppraiseListEntity> listInfo = entity.getDataObject();
                if (listInfo != null) {
                    // Page 1 replaces the rows and later pages append. For example, with pages 1
                    // and 2 loaded, mPageIndex is 3; a pull-down resets it to 1, and the reply
                    // clears the list before adding.
                    if (mPageIndex == 1) {
                        mInfoEntityList.clear();
                    }
                    mInfoEntityList.addAll(listInfo);
                    mDynamicAdapter.notifyDataSetChanged();
                    // Every branch calls onRefreshComplete so the pull indicator stops whatever
                    // the reply holds.
                    lv_community_dynamic.onRefreshComplete();
                    // Advances only when a non-null page was added.
                    mPageIndex++;
                    if (mInfoEntityList.size() % mPageSize != 0) {
                    }
                } else {
                    lv_community_dynamic.onRefreshComplete();

                }
            } else {
                lv_community_dynamic.onRefreshComplete();
            }
        } else {
            lv_community_dynamic.onRefreshComplete();
            String msg = intent.getStringExtra("HomePagePayLogic.RES_MSG");
            NotifyUtil.showToast(msg);
        }
    }
}
