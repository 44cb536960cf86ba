/*
 * Shows exchange orders in a list that is filled by a broadcast round trip. onCreateView binds the
 * list, registers a receiver for the order-list action, and then sends a request for the first
 * page of 20 orders with delivery status 1 through the application object. When the matching
 * broadcast arrives, its JSON result is parsed with Gson into orderEntities, which the adapter and
 * the click listener read directly. The same receiver toggles the empty-state image. Tapping a row
 * opens the order details screen with that order's number and ID.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.OrderDetailsActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Goods.GoodsEntity;
import cn.com.ralratra.entity.Goods.OrderEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交换订单
 */
public class ExchangeOrdersFragment extends Fragment implements View.OnClickListener {
    private GApplication mApp;
    /**
     * Shared by the adapter, the receiver and the item click listener. It stays null until the
     * first parsed response, and getCount treats null as an empty list.
     */
    private ArrayList<OrderEntity> orderEntities;
    private ListView listView;
    private BroadcastReceiver mReceiver;
    /**
     * Two tab buttons whose top icon and text colour updateButtonStatus swaps between highlighted
     * and dimmed.
     */
    private Button bt_order_stay_fu, bt_order_prepaid;
    /**
     * Empty-state image, hidden when a response parses to a list and shown otherwise.
     */
    private ImageView iv_empty;


    /**
     * Rows are recycled through convertView, and each pass fills the row from its order and hides
     * the payment button and the cancel row, so both stay hidden however a row is reused.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // The null check lets the ListView bind the adapter before any data has arrived.
            return orderEntities == null ? 0 : orderEntities.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, null);
            }
            TextView tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            TextView tv_order_gold = (TextView) convertView.findViewById(R.id.tv_order_gold);
            TextView tv_orders_name = (TextView) convertView.findViewById(R.id.tv_orders_name);
            ImageView iv_order_img = (ImageView) convertView.findViewById(R.id.iv_order_img);
            // Each order row shows only its first goods item, so every order needs at least one
            // goods entry.
            GoodsEntity goods = orderEntities.get(position).getGoodsItem().get(0);
            tv_order_number.setText(orderEntities.get(position).getOrderNo());
            tv_orders_name.setText(goods.getGoodsName());
            tv_order_gold.setText(goods.getSellPoint());
            // Loads the goods picture into the row, with placehold_image as the placeholder
            // resource.
            ImageLoaderTool.displaySrcImage(iv_order_img, goods.getPicPath(), R.mipmap.placehold_image);
            Button bt_payment = (Button) convertView.findViewById(R.id.bt_payment);
            bt_payment.setVisibility(View.GONE);
            RelativeLayout rl_cancel = (RelativeLayout) convertView.findViewById(R.id.rl_cancel);
            rl_cancel.setVisibility(View.GONE);
            return convertView;
        }
    };

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化广播
     */
    public void initAction() {
        // The filter uses the same action string that requestExChangeOrderData sends, so replies
        // to that request are handled here.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DataManagement.DM_GET_XCHANGE_ORDER_LIST");
        // The receiver object is created only once and then reused, but the registration below
        // runs on every call.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    String result = intent.getStringExtra("MineLogic.RESULT_OBJECT");
                    // A different action, or a reply with no result extra, shows the empty image
                    // and leaves the current list untouched.
                    if (action.equals("DataManagement.DM_GET_XCHANGE_ORDER_LIST") && result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Gson gson = new Gson();
                            String dataObject = jsonObject.optString("DataObject");
                            iv_empty.setVisibility(View.GONE);
                            // Gson builds a fresh list from the DataObject text. reloadData then
                            // assigns the same reference again and notifies the adapter.
                            orderEntities = gson.fromJson(dataObject, new TypeToken<ArrayList<OrderEntity>>() {
                            }.getType());
                            // A null list from Gson, for example when DataObject is JSON null,
                            // shows the empty image. An empty array still goes to reloadData and
                            // leaves the image hidden.
                            if (orderEntities != null) {
                                reloadData(orderEntities); //刷新Adapter
                            } else {
                                iv_empty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A result that is not a JSON object only logs the stack trace,
                            // leaving both the list and the empty image as they were.
                            e.printStackTrace();
                        }
                    } else {
                        iv_empty.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        // The receiver is registered on the host activity, so it must be unregistered through the
        // activity, as onDestroy does.
        getActivity().registerReceiver(mReceiver, filter);
    }

    private void reloadData(ArrayList<OrderEntity> data) {
        // Swaps in the parsed list so that the ListView re-queries getCount and getView on
        // notifyDataSetChanged.
        orderEntities = data;
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the receiver was ever created.
        if (mReceiver != null)
            getActivity().unregisterReceiver(mReceiver);
    }

    public ExchangeOrdersFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 更新按钮的图标和文字颜色
     */
    public void updateButtonStatus(int status) {
        // Status 1 highlights the exchange button (dark text and highlighted icon) and dims the
        // delivery button. Any other value does the reverse. setBounds with the minimum size is
        // needed because setCompoundDrawables does not size the drawable itself.
        if (status == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.order_exchange_highlight);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bt_order_stay_fu.setCompoundDrawables(null, drawable, null, null);
            bt_order_stay_fu.setTextColor(Color.parseColor("#333333"));

            Drawable drawable2 = getResources().getDrawable(R.mipmap.delivery);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            bt_order_prepaid.setCompoundDrawables(null, drawable2, null, null);
            bt_order_prepaid.setTextColor(Color.parseColor("#999999"));
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.order_exchange);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bt_order_stay_fu.setCompoundDrawables(null, drawable, null, null);
            bt_order_stay_fu.setTextColor(Color.parseColor("#999999"));

            Drawable drawable2 = getResources().getDrawable(R.mipmap.delivery_highlighted);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            bt_order_prepaid.setCompoundDrawables(null, drawable2, null, null);
            bt_order_prepaid.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 请求数据
     *
     * @param status 发货状态
     */
    private void requestExChangeOrderData(int status) {
        Intent intent = new Intent();
        intent.setAction("DataManagement.DM_GET_XCHANGE_ORDER_LIST");
        // Always asks for page 1 with 20 rows. This fragment requests no later pages.
        intent.putExtra("PageSize", 20);
        intent.putExtra("PageIndex", 1);
        intent.putExtra("DeliveryStatus", status);
        // The reply is picked up by the receiver that initAction registers for this same action.
        mApp.sendAction(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        mApp = GApplication.getApplication();
        initView(view);
        // The receiver is registered here, before the request at the end of this method, so it is
        // already in place when the reply is broadcast.
        initAction();
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that arrive before any orders have been loaded.
                if (orderEntities != null && orderEntities.size() > 0) {
                    String OrderNo = orderEntities.get(position).getOrderNo();
                    int OrderID = orderEntities.get(position).getOrderID();
                    // An order with ID 0 or an empty number opens nothing. Otherwise the ID is
                    // passed on as a string, for example 57 becomes "57".
                    if (OrderID == 0 || TextUtils.isEmpty(OrderNo))
                        return;
                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                    intent.putExtra("OrderNo", OrderNo);
                    intent.putExtra("OrderID", String.valueOf(OrderID));
                    startActivity(intent);
                }
            }
        });
        // The initial load asks for delivery status 1, the same value that highlights the exchange
        // button in updateButtonStatus.
        requestExChangeOrderData(1);
        return view;
    }

    public void initView(View view) {
        iv_empty = (ImageView) view.findViewById(R.id.iv_empty);
    }
}
