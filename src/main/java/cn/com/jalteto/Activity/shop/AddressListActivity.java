/*
 * Shows the user's delivery addresses in a pull-to-refresh list and opens the detail screen to add
 * a new one. Loading is a broadcast round trip: getAddressList sends a request intent through
 * sendAction, and the receiver registered in onCreate for the same action string parses the
 * "ResultObject" JSON into AddressEntity objects and installs a fresh adapter. The list is
 * requested on every onResume and on each pull-down, so coming back from the add screen reloads
 * it. The receiver has to be registered before the first onResume, and the order of calls in
 * onCreate makes sure of that.
 */
package cn.com.jalteto.Activity.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Adapter.shop.AddressItemAdapter;
import cn.com.ralratra.entity.Goods.AddressEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class AddressListActivity extends BaseActivity{

    @Bind(R.id.rlayout_add_address)
    RelativeLayout rlayout_add_address;

    @Bind(R.id.pull_listview)
    PullToRefreshListView pull_listview;

    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        setTitle("管理地址");;
        setBackBtnImg(R.mipmap.back_btn_gray);
        initLayout();
        initAction();
    }

    @Override
    protected void onDestroy() {
        // The check skips unregistering when no receiver was ever created.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void initLayout() {
        // Only pulling down from the top starts a refresh; there is no loading of more items at
        // the end of the list.
        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getAddressList();
            }
        });
    }

    private void initAction(){
        // Both objects are created only when missing, so a repeated call reuses them.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
        }
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The request and its answer carry the same action string, so the receiver
                    // tells them apart only by this match.
                    if ("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST".equals(action)) {
                        getAddressListResult(intent);
                    }
                }
            };
        }

        this.registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back to the front, for
        // example after an address is added.
        getAddressList();
    }

    private void getAddressList(){

        Intent mIntent = new Intent();
        mIntent.setAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
        sendAction(mIntent);
    }

    private void getAddressListResult(Intent intent){
        // A missing extra skips the parsing, but the refresh indicator is still stopped below.
        String json = intent.getStringExtra("ResultObject");
        if (json != null) {
            Gson gson=new Gson();
            // The anonymous TypeToken subclass keeps the generic List<AddressEntity> type, which a
            // plain class literal would lose to erasure.
            List<AddressEntity> list= gson.fromJson(json, new TypeToken<List<AddressEntity>>() {
            }.getType());

            // An empty array replaces the list too, so an address deleted last leaves the screen.
            if(list!=null){
                AddressItemAdapter adapter=new AddressItemAdapter(this,list);
                pull_listview.setAdapter(adapter);
            }
        }
        // This runs for every result, including one with no JSON, so the pull indicator stops
        // after each answer.
        pull_listview.onRefreshComplete();
    }
    @Override
    @OnClick({R.id.rlayout_add_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_add_address:
                //添加收货地址
                Intent mIntent = new Intent();
                mIntent.setClass(this, AddressDetailActivity.class);
                startActivity(mIntent);
                break;
            default:
                // Other view ids fall through to the base activity's click handling.
                super.onClick(view);
                break;
        }
    }
}
