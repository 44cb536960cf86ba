/*
 * Shows the member's saved delivery addresses in a swipeable list and lets the user pick one, set
 * a default, edit, delete or add an address. Data flows one way: onResume sends a list action
 * through mApp, the receiver registered in initAction parses the ResultObject JSON into
 * addressLisst, and the adapter redraws from that field. Changes made here go through
 * dataManagement.subimtAddress as JSON with a HandleType. A successful request tagged
 * DataManagement.DM_ADD_ADDRESS triggers another list request instead of editing addressLisst
 * locally. Picking a row returns the address to the caller through setResult and closes the
 * screen.
 */
package cn.com.jalteto.Activity.HomePage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.JaltetoEnum;
import cn.com.ralratra.entity.Goods.AddressEntity;
import cn.com.ralratra.logic.DataManagement;
import cn.com.ralratra.logic.OrdersGoods;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {
    private SwipeMenuListView listView;
    /**
     * Current rows. The field is replaced whole on each broadcast and set to null when a broadcast
     * carries no result; getCount treats null as zero rows, and every position lookup in this
     * class reads from it.
     */
    private List<AddressEntity> addressLisst;
    /**
     * Handlers in this class read rows by indexing addressLisst with the position rather than
     * through getItem or getItemId.
     */
    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return addressLisst == null ? 0 : addressLisst.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Recycles convertView when one is given, but the child views are looked up again on
            // every bind.
            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, null);
            } else {
                view = convertView;
            }
            RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.llyout);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            final AddressEntity addressEntity = addressLisst.get(position);
            ImageView iv_selected = (ImageView)view.findViewById(R.id.iv_selected);
            // The default flag is parsed as an integer and only 1 shows the selected icon; the
            // value is captured per bind, so the click listener below sees the flag of the row it
            // was bound to.
            final int isDefalut = Integer.valueOf(addressEntity.getIsDefault());
            if(isDefalut == 1){
                iv_selected.setImageResource(R.mipmap.ic_com_selected);
            }else{
                iv_selected.setImageResource(R.mipmap.pay_uncheck);
            }
            iv_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon on the current default does nothing; on any other row it
                    // sends a default update, and the icon changes only when a later list
                    // broadcast redraws the row.
                    if(isDefalut != 1){
                        updateIsDefaulsAddress(position);
                    }
                }
            });
            tv_name.setText(addressEntity.getContactMan());
            // The row shows province plus city with no separator, while the result returned on
            // item click also appends the district.
            tv_address.setText(addressEntity.getProviceName()+addressEntity.getCityName());
            tv_phone.setText(addressEntity.getTelphone());
            return view;
        }
    };

    private DataManagement dataManagement;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_harvest_address);
        dataManagement = new DataManagement();
        Button btAddress = (Button) findViewById(R.id.bt_address);
        // Clicks route to this activity's onClick, which opens the add screen.
        btAddress.setOnClickListener(this);
        setBackBtnVisible(true);
        listView = (SwipeMenuListView) findViewById(R.id.listView);
        setTitle("收货地址");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                AddressEntity addressEntity = addressLisst.get(position);
                intent.putExtra("name",addressEntity.getContactMan());
                intent.putExtra("phone",addressEntity.getTelphone());
                intent.putExtra("MemberAddressID",addressEntity.getMemberAddressID());
                intent.putExtra("address",addressEntity.getProviceName()+addressEntity.getCityName()+addressEntity.getDistrictName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,0xCE)));
                // Width is in pixels after dp2px, so both buttons keep the same physical size on
                // every screen density.
                openItem.setWidth(dp2px(90));
                openItem.setTitle("编辑");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setTitle("删除");

                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));

                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AddressEntity item = addressLisst.get(position);
                switch (index) {
                    // Opens AddressActivity with HandleType 2 and the whole entity as a
                    // Serializable extra; the add button uses HandleType 1 for the same screen.
                    case 0:
                        Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
                        int HandleType = 2;
                        intent.putExtra("HandleType",HandleType);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addressEntity",item);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return false;
                    // Delete asks for confirmation first, and only the right (confirm) button
                    // calls removeAddress; the row stays until the list is reloaded.
                    case 1:
                        DialogSheet dialogSheet = DialogSheet.create(AddressListActivity.this);
                        dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener(){
                            @Override
                            public void left() {
                                super.left();
                            }
                            @Override
                            public void right() {
                                super.right();
                                removeAddress(position);
                            }
                        });
                        dialogSheet.show();
                        dialogSheet.resetTvValue("","确定要删除该地址吗?","取消","确定", JaltetoEnum.STRINGALIGNMENT.CENTRE);
                        break;
                }
                // Returning false lets the swipe list close the opened row after the click.
                return false;
            }
        });

        initAction();


        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {
        // The list is requested on every resume, so changes made in AddressActivity appear when
        // the user comes back.
        super.onResume();
        Intent action = new Intent();
        action.setAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
        mApp.sendAction(action);
        // Replaces the request callback on each resume. Only a success tagged
        // DataManagement.DM_ADD_ADDRESS requests the list again, and failures are ignored.
        dataManagement.setOrdersGoods(new OrdersGoods(){
            @Override
            public void requestSuccessful(JSONObject jObjec, String tag) {
                if(tag.equals("DataManagement.DM_ADD_ADDRESS")){
                    Intent action = new Intent();
                    action.setAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
                    mApp.sendAction(action);
                }
            }

            @Override
            public void requestFailed(JSONObject jObjec, String tag) {

            }
        });
    }
    /**
     * Converts dp to pixels with the current display density and truncates: 90 dp at density 1.5
     * gives 135 px, and at 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made once from onCreate through initAction.
        unregisterReceiver(broadcastReceiver);
    }
    public void initAction(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST");
        // The receiver object is built only once, but each call to initAction still registers it
        // with a fresh filter for the list action.
        if(broadcastReceiver == null){
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String result = intent.getStringExtra("ResultObject");
                    // A matching action with a ResultObject is parsed as a JSON array of
                    // AddressEntity. Anything else, such as a broadcast without that extra, sets
                    // the list to null, so the adapter shows no rows.
                    if (action.equals("OrdersGoodsLogic.ACTION_GET_ADDRESS_LIST") && result != null) {
                        Gson gson = new Gson();
                        addressLisst = gson.fromJson(result,new TypeToken<List<AddressEntity>>(){}.getType());
                        adapter.notifyDataSetChanged();
                    } else {
                        addressLisst = null;
                        adapter.notifyDataSetChanged();
                    }
                }
            };
        }
        registerReceiver(broadcastReceiver, intentFilter);
    }
    int deleteIndex;
    /**
     * Sends a delete request (HandleType "3") carrying only the row's MemberAddressID;
     * addressLisst is not changed here, so the row disappears only when a new list arrives.
     */
    private void removeAddress(int index) {
        deleteIndex = index;
        JSONObject jsonObject = new JSONObject();
        AddressEntity addressEntity = addressLisst.get(index);
        try {
            jsonObject.put("HandleType","3");
            jsonObject.put("MemberAddressID",addressEntity.getMemberAddressID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.subimtAddress(jsonObject);
    }
    /**
     * Sends an update (HandleType "2") with IsDefault 1 for the row's MemberAddressID. No other
     * row's flag is sent, and nothing changes locally.
     */
    private void updateIsDefaulsAddress(int index){
        JSONObject parameter = new JSONObject();
        AddressEntity addressEntity = addressLisst.get(index);
        try {
            parameter.put("HandleType", "2");
            parameter.put("IsDefault",1);
            parameter.put("MemberAddressID",addressEntity.getMemberAddressID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.subimtAddress(parameter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The add button opens AddressActivity with HandleType 1 and no entity; other ids fall
            // through to BaseActivity.
            case R.id.bt_address:
                Intent intent = new Intent(this,AddressActivity.class);
                int HandleType = 1;
                intent.putExtra("HandleType",HandleType);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    private GoogleApiClient client;

    /**
     * Builds the view action reported to App Indexing; the same action is passed both when the
     * screen starts and when it stops.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("AddressList Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing start call; in onStop it is disconnected
        // only after the end call.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

}
