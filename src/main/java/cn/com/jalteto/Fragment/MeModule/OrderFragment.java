/*
 * Lists one category of orders, chosen by the orderType given to the constructor, as an expandable
 * list of orders and their goods. Each onResume requests the first page of up to 20 orders, tagged
 * with orderType as text. onSuccessfu parses the reply with Gson into orderEntities, hands the
 * list to the adapter and expands the groups. Buttons in the adapter call back into the order
 * action methods, which send cancel, delete or confirm requests through the same DataManagement.
 * Those replies come back to onSuccessfu under their URL tag, and successful ones trigger a fresh
 * list request. An empty result shows the empty view set up in setEmptyLogic.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.OrdersDetailsActivity;
import cn.com.jalteto.Activity.MeModule.SearchLogisticsActivity;
import cn.com.jalteto.Adapter.MeModule.OrderExpandableListAdapter;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.GoodsEntity;
import cn.com.ralratra.entity.Goods.OrderEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends Fragment implements View.OnClickListener, DataManagement.DataSuccessfulHandle
        , OrderExpandableListAdapter.OrderExpandableItemClickHandle{
    /**
     * Filled by ButterKnife.bind in onCreateView and set to null by unbind in onDestroyView, so it
     * is null between views.
     */
    @Bind(R.id.expandableListView)
    ExpandableListView expandableListView;
    /**
     * Sent as HandleType and, as text, used as the tag of the list request. For example, type 2
     * sends HandleType 2 under tag "2", and onSuccessfu parses only replies whose tag is "2".
     */
    public int orderType;
    /**
     * Null until the first successful list reply. Later replies refill this same instance, so the
     * adapter keeps seeing it.
     */
    List<OrderEntity> orderEntities;
    private DataManagement dataManagement;
    private Context mContext;
    private OrderExpandableListAdapter adapter;
    /**
     * Optional name filter; when it is set, it is added to the list request as GoodsName.
     */
    private String GoodsName;

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    /**
     * Has no no-arg constructor, so the system cannot recreate this fragment on its own; the lint
     * check is suppressed for that, and MyOrderListActivity builds its pages anew instead.
     */
    public OrderFragment(int orderType) {
        this.orderType = orderType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        ButterKnife.bind(this, view);
        mContext = getActivity();
        // Each new view gets a new adapter over the current list, which may still be null before
        // the first reply.
        adapter = new OrderExpandableListAdapter(getContext(),orderEntities);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
        // Consuming group clicks stops groups from collapsing, so the expanded state set after
        // each reply stays.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        adapter.setOrderExpandableItemClickHandle(this);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), OrdersDetailsActivity.class);
                int orderStatus = orderEntities.get(groupPosition).getOrderStatus();
                intent.putExtra("OrderID", orderEntities.get(groupPosition).getOrderID());
                intent.putExtra("ordersStatus", orderStatus);
                intent.putExtra("ServiceStatus", ((GoodsEntity) orderEntities.get(groupPosition).getGoodsItem().get(childPosition)).getServiceStatus());
                startActivity(intent);
                return false;
            }
        });
        // Created once per fragment instance and kept across view rebuilds. The handler is set
        // only here, and it routes the replies to every request below into onSuccessfu or
        // onFailure.
        if(dataManagement == null){
            dataManagement = new DataManagement();
            dataManagement.setDataSuccessfulHandle(this);
        }
        setEmptyLogic();
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again each time the page returns to the foreground.
        requestData();
    }
    /**
     * Adds a hidden empty view beside the list in the list's parent and registers it with
     * setEmptyView. The list then shows it while the adapter is empty and hides it otherwise. Each
     * call adds another view, so it runs once per onCreateView.
     */
    public void setEmptyLogic(){
        // Needs mContext, so it must run after onCreateView has set that field.
        View empty = LayoutInflater.from(mContext).inflate(R.layout.view_shopping_cart_empty, null);
        empty.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView iv_empty = (ImageView) empty.findViewById(R.id.iv_empty);
        TextView tv_empty = (TextView) empty.findViewById(R.id.tv_empty_title);
        iv_empty.setImageResource(R.mipmap.empty_general);
        tv_empty.setText("");
        empty.setVisibility(View.GONE);
        ((ViewGroup) expandableListView.getParent()).addView(empty);
        expandableListView.setEmptyView(empty);
    }
    private void requestData(){
        JSONObject parameter = new JSONObject();
        try {
            // Only page 1 is requested, so at most 20 orders are listed.
            parameter.put("PageSize",20);
            parameter.put("PageIndex",1);
            parameter.put("HandleType",orderType);
            if(getGoodsName() != null){
                parameter.put("GoodsName",getGoodsName());
            }
            // The tag is orderType as text, which is how onSuccessfu tells this reply apart from
            // the action replies.
            dataManagement.requetUrlWithTagAndParameter("OrderList/GetList", String.valueOf(orderType), parameter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void onSuccessfu(JSONObject result, String code, String tag) {
        // Replies are routed by tag. Every branch below except the CancelOrder/Cancel one acts
        // only when the code is "000".
        String type = String.valueOf(orderType);
        if(tag.equals(type) && code.equals("000")){
            if (orderEntities != null) {
                // Clearing first means a reply without data leaves the list empty instead of
                // showing the old orders.
                orderEntities.clear();
                adapter.notifyDataSetChanged();
            }
            if(tag.equals(String.valueOf(orderType))){
                Gson gson = new Gson();
                String ResultObject = result.optString("ResultObject");
                try {
                    // optString returns the text "null" for a JSON null, hence the string
                    // comparison. A missing ResultObject makes this parse throw, which lands in
                    // the catch.
                    String dataObject = new JSONObject(ResultObject).optString("DataObject");
                    if(dataObject != null && !dataObject.equals("null")){
                        List<OrderEntity> array = gson.fromJson(dataObject, new TypeToken<ArrayList<OrderEntity>>() {
                        }.getType());
                        // The same list instance is reused once it exists, keeping the adapter and
                        // the click handlers pointed at one list.
                        if(orderEntities == null){
                            orderEntities = new ArrayList<>();
                        }else{
                            orderEntities.clear();
                        }
                        orderEntities.addAll(array);
                        adapter.setOrderEntities(orderEntities);
                        // Expands every group so that all order items are visible, since group
                        // clicks are disabled. A reply after the view is gone has no list to
                        // expand; the next onResume asks again.
                        if (expandableListView != null) {
                            int count = expandableListView.getCount();
                            for (int i = 0; i < count; i++) {
                                expandableListView.expandGroup(i);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }else if(tag.equals("DataManagement.DM_CANCEL_ORDER") && code.equals("000")){
            // Only shows the server message; the list is not reloaded for this tag.
            NotifyUtil.showToast(result.optString("ResultMsg"));

        }else if(tag.equals("CancelOrder/Cancel")){
            // A cancelled order is listed again with its new status.
            if(code.equals("000")){
                requestData();
            }
            // The server message is shown whether or not the cancel succeeded.
            NotifyUtil.showToast(result.optString("ResultMsg"));

        }else if(tag.equals("DeliveryHandle/PutDelivery") && code.equals("000")){
            // Confirmed receipt and deletion both fetch the list again before showing the server
            // message.
            requestData();
            NotifyUtil.showToast(result.optString("ResultMsg"));

        }else if(tag.equals("OrderClearHandle/PutClearOrder") && code.equals("000")){
            requestData();
            NotifyUtil.showToast(result.optString("ResultMsg"));

        }
    }

    @Override
    public void onFailure(JSONObject result, String code, String tag) {
        // Any failed request, list or action, ends here and only shows the server message. The
        // list is left as it was.
        NotifyUtil.showToast(result.optString("ResultMsg"));

    }


    /*************************CHILD CLICK*****************************/
    @Override
    public void orderCancel(final String orderNo) { //取消订单
        // Asks for confirmation first; only the right-hand button sends the cancel request, keyed
        // by order number rather than ID. Its reply is handled under the CancelOrder/Cancel tag.
        DialogSheet dialogSheet = DialogSheet.create(mContext);
        dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
            @Override
            public void left() {
                super.left();
            }
            @Override
            public void right() {
                super.right();
                JSONObject parameter = new JSONObject();
                try {
                    parameter.put("OrderNo",orderNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataManagement.theRequestData("CancelOrder/Cancel", parameter);
            }
            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        });
        dialogSheet.show();
        dialogSheet.resetTvValue("","你确定要取消订单?","取消","确定",null);
    }
    @Override
    public void orderDelete(final int orderId) { //删除订单
        // Follows the same confirmation flow as orderCancel. The right-hand button sends
        // OrderClearHandle/PutClearOrder with the order ID, and a success reply reloads the list.
        DialogSheet dialogSheet = DialogSheet.create(mContext);
        dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener() {
            @Override
            public void left() {
                super.left();
            }
            @Override
            public void right() {
                super.right();
                JSONObject parameter = new JSONObject();
                try {
                    parameter.put("OrderID",orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dataManagement.theRequestData("OrderClearHandle/PutClearOrder", parameter);
            }
            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        });
        dialogSheet.show();
        dialogSheet.resetTvValue("","你确定要删除订单?","取消","确定",null);
    }
    @Override
    public void orderCheckLogistics(int orderId,String OrderImgUrl) { //查看物流
        // Opens the logistics screen with the order ID and image URL; no request is made here.
        Intent intent = new Intent(mContext, SearchLogisticsActivity.class);
        intent.putExtra("OrderImgUrl",OrderImgUrl);
        intent.putExtra("OrderID",orderId);
        startActivity(intent);
    }
    @Override
    public void orderConfirm(int orderId) { //确定收货
        // Sends the receipt confirmation at once, with no dialog. The reply is handled under the
        // DeliveryHandle/PutDelivery tag.
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("OrderID",orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManagement.theRequestData("DeliveryHandle/PutDelivery", parameter);
    }

}
