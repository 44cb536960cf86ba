/*
 * Shows a paged, pull-to-refresh list of goods, with a cart-count badge in the navigation bar.
 * Requests go out as Intents through the application's sendAction. Replies come back as broadcasts
 * to one receiver registered in initAction, which sends goods pages to getGoodsListData and cart
 * counts to getShopCarNumInfo. mPageIndex is the shared paging state: pulling down resets it to 1,
 * and each successful page with a non-null list appends its items and advances it. Tapping an item
 * opens its detail screen, and tapping the badge opens the shopping cart.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MeModule.ShoppingCartActivity;
import cn.com.jalteto.Adapter.HomeModule.PayCustomAdapter;
import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.View.GlPullToRefreshListView;
import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.GoodsEntity;
import cn.com.ralratra.entity.PageBaseEntity;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity {

    static final String TAG = "GoodsListActivity";
    /**
     * Sent as the PageSize extra with every goods request.
     */
    private static final int mPageSize = 20;

    private ArrayList<GoodsEntity> goodsList = new ArrayList<GoodsEntity>();
    private GlPullToRefreshListView goodsListView;
    private PayCustomAdapter adapter;
    private BroadcastReceiver broadcastReceiver;

    private TextView tv_shopcarnum;
    private RelativeLayout rl_top_nav;
    /**
     * One-based index of the next page to request; it only advances when a page arrives, so a
     * failed request is retried with the same index.
     */
    private int mPageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_custom);
        mApp = GApplication.getApplication();
        goodsListView = (GlPullToRefreshListView) findViewById(R.id.listView);
        setTitle("私人定制");
        // Registering the receiver here, before the cart-count and goods requests below, ensures
        // their reply broadcasts have a listener.
        initAction();
        initNavRightView();
        getShopCarNum();
        adapter = new PayCustomAdapter();
        goodsListView.setAdapter(adapter);
        // BOTH enables pull-down to reload from the first page and pull-up to load the next page.
        goodsListView.setMode(PullToRefreshBase.Mode.BOTH);
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position);
            }
        });
        goodsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the next successful reply clear goodsList instead of
                // appending to it.
                mPageIndex = 1;
                getGoodsList(mPageIndex);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPageIndex already points past the last loaded page; for example, after pages 1
                // and 2 have loaded it is 3.
                getGoodsList(mPageIndex);
            }
        });

        getGoodsList(mPageIndex);
    }

    private void getGoodsList(int pageIndex) {
        // The indicator shown here is dismissed in getGoodsListData when a reply to this action
        // arrives, whether it succeeded or failed.
        LoadingUtil.getInstance().show(this);
        Intent action = new Intent();
        action.putExtra("PageSize", mPageSize);
        action.putExtra("PageIndex", pageIndex);
        action.setAction("OrdersGoodsLogic.GET_GOODS_LIST");
        mApp.sendAction(action);
        StatisticsManager.event("page_PayPlan");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initAction.
        unregisterReceiver(broadcastReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the count on every resume, so changes made in the cart screen appear on
        // return.
        getShopCarNum();
    }

    private void initNavRightView() {
        View rightView = LayoutInflater.from(this).inflate(R.layout.view_navright_shopcar, null);
        rl_top_nav = (RelativeLayout) rightView.findViewById(R.id.rl_top_nav);
        rl_top_nav.setOnClickListener(this);
        tv_shopcarnum = (TextView)rightView.findViewById(R.id.tv_shopcarnum);
        addRightOptions(rightView);
    }

    private void getShopCarNum(){
        Intent intent = new Intent();
        intent.setAction("HomePagePayLogic.ACTION_SHOPCARNUM");
        // The tag marks this screen as the requester; getShopCarNumInfo ignores replies carrying a
        // different tag.
        intent.putExtra("HomePagePayLogic.EXTRA_TAG", TAG);
        sendAction(intent);
    }

    public void initAction() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OrdersGoodsLogic.GET_GOODS_LIST");
        intentFilter.addAction("HomePagePayLogic.ACTION_SHOPCARNUM");

        // The null check keeps a single receiver instance if this method runs more than once.
        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("OrdersGoodsLogic.GET_GOODS_LIST")) {
                        getGoodsListData(intent);
                    }else if (action.equals("HomePagePayLogic.ACTION_SHOPCARNUM")){
                        getShopCarNumInfo(intent);
                    }
                }
            };
        }
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 得到商品列表数据
     */
    private void getGoodsListData(Intent intent) {
        String Code = intent.getStringExtra("CODE");
        LoadingUtil.getInstance().dismiss();
        // "000" is treated as success; any other code shows the MSG extra as a toast. Both
        // branches end the refresh animation.
        if (Code.equals("000")) {
            String resultObject = intent.getStringExtra("ResultObject");
            PageBaseEntity<GoodsEntity> entity = new PageBaseEntity<GoodsEntity>().json2Entity(resultObject, new TypeToken<PageBaseEntity<GoodsEntity>>() {
            }.getType());
            List<GoodsEntity> listInfo = entity.getDataObject();
            // A null data list leaves both goodsList and the page index unchanged.
            if(listInfo != null){
                // Example: after a pull-down the index is 1, so a reply with 20 items replaces the
                // list, and the index becomes 2.
                if(mPageIndex == 1){
                    goodsList.clear();
                }
                goodsList.addAll(listInfo);
                adapter.reloadData(goodsList, this);
                mPageIndex += 1;
            }
            goodsListView.onRefreshComplete();
        } else {
            NotifyUtil.showToast(intent.getStringExtra("MSG"));
            goodsListView.onRefreshComplete();
        }
    }

    public void itemClick(int position) {
        Intent intent = new Intent(getApplicationContext(),
                GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsList.get(position).getGoodsID());
        intent.putExtra("goodsName", goodsList.get(position).getGoodsName());
        startActivity(intent);
    }


    private void getShopCarNumInfo(Intent intent){
        String code = intent.getStringExtra("HomePagePayLogic.RES_CODE");
        // Replies requested by other screens are skipped here, so this screen's badge only changes
        // for its own requests.
        if ((intent.getStringExtra("HomePagePayLogic.EXTRA_TAG")).equals(TAG)) {
            if (code.equals("000")) {
                String infoStr = intent.getStringExtra("HomePagePayLogic.RES_BODY");
                // A body of "0" hides the badge; any other body text is shown as-is.
                if(infoStr.equals("0")){
                    tv_shopcarnum.setVisibility(View.GONE);
                }else{
                    tv_shopcarnum.setVisibility(View.VISIBLE);
                    tv_shopcarnum.setText(infoStr);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its own views first; only rl_top_nav, which was given this
        // activity as its listener in initNavRightView, is handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_top_nav:
                Intent intent = new Intent(GoodsListActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
