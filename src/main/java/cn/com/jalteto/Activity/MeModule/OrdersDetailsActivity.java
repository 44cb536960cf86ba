/*
 * Shows one order's details: it reads the order id from the launching intent, requests the detail
 * endpoint, and on success fills a goods list whose row adapter also drives the bottom action bar.
 * Replies to every request made here arrive through the single success handler registered in
 * onCreate, which routes them by endpoint tag. The handler sets the order entity and status, which
 * the adapter and click listeners share, so those actions only work once the detail reply has
 * arrived. The bottom buttons choose their action by reading their current label, which the
 * adapter rewrites from the order and item statuses, and a countdown runs while the order awaits
 * payment.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;
import cn.com.jalteto.Activity.MainActivity;
import cn.com.jalteto.Activity.shop.SendGoodsAppraiseActivity;
import cn.com.jalteto.View.DialogSheet;
import cn.com.jalteto.View.commonListAdapter.CommonAdapter;
import cn.com.jalteto.View.commonListAdapter.ViewHolder;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.Goods.GoodsEntity;
import cn.com.ralratra.entity.Goods.OrderEntity;
import cn.com.ralratra.logic.DataManagement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class OrdersDetailsActivity extends BaseActivity
{

    /**
     * Goods-row adapter created later in onCreate; the detail handler calls notifyDataSetChanged
     * on it after filling the shared goods list.
     */
    private CommonAdapter mAdapter;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.rl_orderSubimt)
    RelativeLayout rlOrderSubimt;
    /**
     * Taken from the OrderID extra; 0, the default when the extra is absent, skips the detail
     * request entirely.
     */
    private int mOrderId;///订单ID
    /**
     * Copied from the loaded order and read by the adapter's first switch; stays 0 until the
     * detail reply arrives.
     */
    private int ordersStatus;//判断订单的转态
    /**
     * Address header inflated at the end of onCreate and added to the list only when the order has
     * a consignee name.
     */
    private View mHeaderView;
    private TextView tv_userName;//名字
    private TextView tv_phone;//电话
    private TextView tv_address;//收货地址
    /**
     * Null until the detail reply is parsed. Rows and most button actions dereference it, which is
     * sound for rows because the goods list is only filled after this is set.
     */
    private OrderEntity orderEntitie;
    /**
     * One request object serves every endpoint here, so all replies reach the one handler set in
     * onCreate.
     */
    private DataManagement mDataManagement;
    @Bind(R.id.activity_orders_details)
    RelativeLayout activityOrdersDetails;
    private String OrderNews;
    @Bind(R.id.bt_payAndDeleteOrder)
    Button btPayAndDeleteOrder;
    @Bind(R.id.bt_cancel)
    Button btCancel;
    float totalPrice;
    @Bind(R.id.tv_remaining_time)
    TextView tvRemainingTime;
    /**
     * Created only for orders awaiting payment and cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    private Context mContext;//上下文

    public String getOrderNews()
    {
        return OrderNews;
    }

    public void setOrderNews(String orderNews)
    {
        OrderNews = orderNews;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_details);
        ButterKnife.bind(this);
        setTitle("订单详情");
        mContext = this;
        // Final so that the detail handler and the adapter, both anonymous classes, share this one
        // list.
        final List<GoodsEntity> goodsEntities = new ArrayList<>();
        // A missing extra gives 0, which is treated as no order to load.
        mOrderId = getIntent().getIntExtra("OrderID", 0);
        mDataManagement = new DataManagement();
        if (mOrderId != 0)
        {
            JSONObject parameter = new JSONObject();
            try
            {
                parameter.put("OrderID", mOrderId);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // The reply comes back tagged with this endpoint path, which the handler below
            // compares against.
            mDataManagement.theRequestData("OrderDetail/GetDetail", parameter);
            mDataManagement.setDataSuccessfulHandle(new DataManagement.DataSuccessfulHandle()
            {
                @Override
                public void onSuccessfu(JSONObject result, String code, String tag)
                {
                    // Replies are routed by tag. The detail tag is handled whatever its code.
                    // Cancel, receipt confirmation and clear-order replies close the screen only
                    // on code 000. Any other reply just toasts its ResultMsg.
                    if (tag.equals("OrderDetail/GetDetail"))
                    {
                        Gson gson = new Gson();

                        String ResultObject = result.optString("ResultObject");

                        // optString turns a JSON null into the text "null", so that literal is
                        // checked as well as a Java null; when either matches, nothing on screen
                        // changes.
                        if (ResultObject != null && !ResultObject.equals("null"))
                        {
                            orderEntitie = gson.fromJson(ResultObject, new TypeToken<OrderEntity>()
                            {
                            }.getType());

                            // Appending to the list the adapter already holds and then notifying
                            // it makes the rows appear. Each row's convert reads orderEntitie,
                            // which is assigned just above.
                            goodsEntities.addAll(orderEntitie.getGoodsItem());
                            mAdapter.notifyDataSetChanged();
                            ordersStatus = orderEntitie.getOrderStatus();

                            // Orders without a consignee name show the goods rows without the
                            // address header.
                            if (!TextUtils.isEmpty(orderEntitie.getConsigneeName()))
                            {
                                tv_userName.setText("收货人:" + orderEntitie.getConsigneeName());
                                tv_phone.setText(orderEntitie.getMobile());
                                tv_address.setText(orderEntitie.getDeliveryAddress());
                                listView.addHeaderView(mHeaderView);
                            }
                            if (ordersStatus == 1)
                            {
                                // The server's remaining time in milliseconds becomes the
                                // countdown length, which ticks once per second.
                                long timeDifference = orderEntitie.getTimeDifference();
                                tvRemainingTime.setVisibility(View.VISIBLE);
                                // start is called at once, and the timer keeps firing until it
                                // finishes or onDestroy cancels it.
                                mCountDownTimer = new CountDownTimer(timeDifference, 1000)
                                {
                                    @Override
                                    public void onTick(long millisUntilFinished)
                                    {
                                        // Seconds are truncated. For example, 125000 ms gives 125,
                                        // which is above 60, so the label shows 125/60 = 2
                                        // minutes. At 60 seconds or fewer the raw seconds are
                                        // shown.
                                        long seconds = millisUntilFinished / 1000;
                                        if (seconds > 60)
                                            tvRemainingTime.setText("剩余时间：" + seconds / 60 + "分钟");
                                        else
                                            tvRemainingTime.setText("剩余时间：" + seconds + "秒");
                                    }

                                    @Override
                                    public void onFinish()
                                    {

                                        // When the time runs out, a dialog reports the order as
                                        // cancelled. Its left button closes the screen and its
                                        // right button only dismisses the dialog.
                                        final DialogSheet mDialogDelete = DialogSheet.create(mContext);
                                        mDialogDelete.setOnClickListener(new DialogSheet.DialogOnClickListener()
                                        {
                                            @Override
                                            public void left()
                                            {
                                                super.left();
                                                finish();
                                            }

                                            @Override
                                            public void right()
                                            {
                                                super.right();
                                            }
                                        });
                                        mDialogDelete.show();
                                        // The texts are set after show: an empty title, the
                                        // message, the left label, and an empty right label.
                                        mDialogDelete.resetTvValue("", "订单已超出支付时间，已被取消", "确定", "", null);

                                    }
                                }.start();
                            }
                        }
                    } else if (tag.equals("CancelOrder/Cancel") && code.equals("000"))
                    {
                        // The cancel succeeded, so the screen closes and the server's message is
                        // toasted.
                        finish();
                        NotifyUtil.showToast(result.optString("ResultMsg"));
                    } else if ((tag.equals("DeliveryHandle/PutDelivery") || tag.equals("OrderClearHandle/PutClearOrder")) && code.equals("000"))
                    {
                        finish();
                        NotifyUtil.showToast(result.optString("ResultMsg"));
                    } else
                    {
                        NotifyUtil.showToast(result.optString("ResultMsg"));
                    }
                }

                @Override
                public void onFailure(JSONObject result, String code, String tag)
                {
                    // A failure from any endpoint only toasts the server message and leaves the
                    // screen as it is.
                    NotifyUtil.showToast(result.optString("ResultMsg"));
                }
            });
        }
        // Rows bind from goodsEntities, the same list the detail handler fills; with no order id
        // the list stays empty and convert never runs.
        mAdapter = new CommonAdapter<GoodsEntity>(mContext, R.layout.item_orders_details, goodsEntities)
        {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            protected void convert(final ViewHolder viewHolder, final GoodsEntity item, final int position)
            {
                viewHolder.setText(R.id.tv_orderName, item.getGoodsName());
                viewHolder.setText(R.id.tv_orderStyle, item.getGoodsSpec1Name() + " " + item.getGoodsSpec2Name());
                // The pattern #0.00 always prints two decimals and at least one integer digit: 3.5
                // becomes 3.50 and 0.456 becomes 0.46.
                viewHolder.setText(R.id.tv_orderPrice, "¥" + new DecimalFormat("#0.00").format(item.getPayPrice()));
                viewHolder.setText(R.id.tv_orderCount, "X" + item.getGoodsNumber());
                viewHolder.setImageUrCorners(R.id.iv_order_img, item.getPicPath(), R.mipmap.placehold_image, 6);
                //订单商品的运费及其他
                viewHolder.setText(R.id.tv_deliveryPrice, "¥" + new DecimalFormat("#0.00").format(orderEntitie.getDeliveryPrice()));
                // The discount is prefixed with a minus sign. Like the fee and the paid total, it
                // is order-wide, so every row shows the same amounts.
                viewHolder.setText(R.id.tv_coupons, "-¥" + new DecimalFormat("#0.00").format(orderEntitie.getTotalDiscount()));
                viewHolder.setText(R.id.tv_PayAmount, "¥" + new DecimalFormat("#0.00").format(orderEntitie.getPayAmount()));
                // Grey refund text is the default here; the status switches below recolour it for
                // finished refund and review states.
                viewHolder.setTextColor(R.id.bt_refund, ContextCompat.getColor(getApplicationContext(), R.color.c999999));

                final Button refund = viewHolder.getView(R.id.bt_refund);
                // Only the last row reveals the order-number and price-detail sections, so they
                // appear once, below all goods.
                if (position == goodsEntities.size() - 1)
                {
                    viewHolder.setVisible(R.id.ll_orderNumber, true);
                    viewHolder.setVisible(R.id.ll_priceDetails, true);
                    viewHolder.setText(R.id.tv_commodityPrice, "¥" + new DecimalFormat("#0.00").format(orderEntitie.getPayAmount()));
                    // The order time is treated as epoch milliseconds and formatted with two
                    // spaces between the date and the time.
                    long orderTime = orderEntitie.getOrderTime();
                    Date d = new Date(orderTime);
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
                    String time = sf.format(d);
                    viewHolder.setText(R.id.tv_orderTime, "下单时间：" + time);
                    viewHolder.setText(R.id.tv_orderNumber, "订单编号：" + orderEntitie.getOrderNo());
                }

                if (goodsEntities.get(position).getOrderType() == 1 && (goodsEntities.get(position).getServiceStatus() == 1
                        || goodsEntities.get(position).getServiceStatus() == 2))
                {
                    viewHolder.setVisible(R.id.bt_refund, true);
                }
                //判断是否是自定义留言
                if (TextUtils.isEmpty(orderEntitie.getOrderNews()))
                {
                    viewHolder.setVisible(R.id.rl_message, false);
                } else
                {
                    viewHolder.setVisible(R.id.rl_message, true);
                    viewHolder.setText(R.id.tv_message, orderEntitie.getOrderNews());
                }
                // The bottom bar belongs to the activity, not the row, and every bound row resets
                // it, so whichever row was bound last decides its final visibility and labels.
                rlOrderSubimt.setVisibility(View.GONE);
                // The refund button starts hidden for each row. The order-status switch, the
                // item-status switch and the order-type check then apply in that order, and the
                // last one to touch the button wins.
                viewHolder.setVisible(R.id.bt_refund, false);
                // Order status 1 only shows the bar, 5 shows the refund button, 7 relabels the two
                // bar buttons to logistics and receipt confirmation, and 11 turns the bar into a
                // single delete button.
                switch (ordersStatus)
                {
                    case 1://待支付
                        rlOrderSubimt.setVisibility(View.VISIBLE);
                        break;
                    case 5://已完成支付
                        viewHolder.setVisible(R.id.bt_refund, true);
                        break;

                    case 7:
                        rlOrderSubimt.setVisibility(View.VISIBLE);
                        btCancel.setText("查看物流");
                        btPayAndDeleteOrder.setText("确定收货");
                        break;
                    case 8:
                        // isDeleteOrder becomes true when the item still lacks a review, and then
                        // no delete button is offered. With isComment 1 the button reads 已评价 in
                        // accent colour and the bar becomes a delete button; any other value shows
                        // 去评价 and leaves the bar as reset above.
                        boolean isDeleteOrder = false;
                        int isComment = item.getIsComment();
                        viewHolder.setVisible(R.id.bt_refund, true);
                        if (isComment == 1)
                        {
                            viewHolder.setText(R.id.bt_refund, "已评价");
                            viewHolder.setTextColor(R.id.bt_refund, ContextCompat.getColor(getApplicationContext(), R.color.cfb9075));
                            viewHolder.setBackgroundColor(R.id.bt_refund, ContextCompat.getColor(mContext, R.color.transparent));
                        } else
                        {
                            viewHolder.setText(R.id.bt_refund, "去评价");
                            isDeleteOrder = true;
                        }
                        if (!isDeleteOrder)
                        {
                            rlOrderSubimt.setVisibility(View.VISIBLE);
                            btCancel.setVisibility(View.GONE);
                            btPayAndDeleteOrder.setText("删除订单");
                            btPayAndDeleteOrder.setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
                            btPayAndDeleteOrder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_background_cfffff_corners_6_border_cbbbbbb_2));
                        }
                        break;
                    case 11://订单关闭
                        rlOrderSubimt.setVisibility(View.VISIBLE);
                        btCancel.setVisibility(View.GONE);
                        btPayAndDeleteOrder.setText("删除订单");
                        btPayAndDeleteOrder.setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
                        btPayAndDeleteOrder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_background_cfffff_corners_6_border_cbbbbbb_2));
                        break;
                }

                // Runs after the order switch and overrides it per item: 1 hides refund and shows
                // the bar, 5 labels the refund button 申请退款, 7 hides it, and 9 and 10 show refund
                // progress in accent text on a transparent background.
                switch (item.getStatus())
                {
                    case 1:
                        viewHolder.setVisible(R.id.bt_refund, false);
                        rlOrderSubimt.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        viewHolder.setVisible(R.id.bt_refund, true);
                        viewHolder.setText(R.id.bt_refund, "申请退款");//去申请退款
                        break;
                    case 7:
                        viewHolder.setVisible(R.id.bt_refund, false);
                        break;
                    case 9://处理中
                        viewHolder.setText(R.id.bt_refund, "退款中");
                        viewHolder.setTextColor(R.id.bt_refund, ContextCompat.getColor(getApplicationContext(), R.color.cfb9075));
                        viewHolder.setBackgroundColor(R.id.bt_refund, ContextCompat.getColor(mContext, R.color.transparent));
                        break;
                    // Besides showing the refund result, this case turns the bar into a
                    // delete-only button, as order status 11 does.
                    case 10://已退款
                        viewHolder.setVisible(R.id.bt_refund, true);
                        viewHolder.setText(R.id.bt_refund, "退款成功");//已完成退款
                        viewHolder.setTextColor(R.id.bt_refund, ContextCompat.getColor(getApplicationContext(), R.color.cfb9075));
                        viewHolder.setBackgroundColor(R.id.bt_refund, ContextCompat.getColor(mContext, R.color.transparent));
                        rlOrderSubimt.setVisibility(View.VISIBLE);
                        btCancel.setVisibility(View.GONE);
                        btPayAndDeleteOrder.setText("删除订单");
                        btPayAndDeleteOrder.setTextColor(ContextCompat.getColor(mContext, R.color.c333333));
                        btPayAndDeleteOrder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_background_cfffff_corners_6_border_cbbbbbb_2));
                        break;
                    case 11://退款关闭
                        rlOrderSubimt.setVisibility(View.VISIBLE);
                        viewHolder.setVisible(R.id.bt_refund, true);
                        viewHolder.setText(R.id.bt_refund, "退款关闭");//退款关闭
                        viewHolder.setTextColor(R.id.bt_refund, ContextCompat.getColor(getApplicationContext(), R.color.cfb9075));
                        viewHolder.setBackgroundColor(R.id.bt_refund, ContextCompat.getColor(mContext, R.color.transparent));
                        break;
                }

                // Final override by order type: type 1 with service status 1 or 2 forces the
                // refund button visible, and type 6 forces it hidden.
                if (goodsEntities.get(position).getOrderType() == 1)
                {
                    if (goodsEntities.get(position).getServiceStatus() == 1 || goodsEntities.get(position).getServiceStatus() == 2)
                    {
                        viewHolder.setVisible(R.id.bt_refund, true);
                    }
                } else if (goodsEntities.get(position).getOrderType() == 6)
                {
                    viewHolder.setVisible(R.id.bt_refund, false);
                }
                // The label is captured once at bind time, after every switch above. The click
                // handler compares this saved text, not the button's live text.
                final String refundTitle=refund.getText().toString();

                refund.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 去评价 opens the review screen for this item's goods id. 申请退款 opens the
                        // refund request with the service status, the order and item ids and the
                        // paid price. Any other label does nothing on click.
                        if(refundTitle.equals("去评价"))
                        {
                            Intent intent=new Intent(mContext, SendGoodsAppraiseActivity.class);
                            int goodId = item.getGoodsID();
                            intent.putExtra("GoodsID",goodId);
                            mContext.startActivity(intent);
                        }else if(refundTitle.equals("申请退款"))
                        {
                            Intent intent=new Intent(mContext, ApplyRefundActivity.class);
                            int OrderItemID =item.getOrderItemID();
                            intent.putExtra("ServiceStatus", goodsEntities.get(position).getServiceStatus());
                            intent.putExtra("OrderID", mOrderId);
                            intent.putExtra("OrderItemID", OrderItemID);
                            intent.putExtra("SellPrice",item.getPayPrice());
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        };

        // This button acts on its current label. 去付款 opens payment with the loaded order's id and
        // number, 删除订单 asks for confirmation before the clear request, and 确定收货 sends the delivery
        // confirmation at once.
        btPayAndDeleteOrder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String btPayTitle = btPayAndDeleteOrder.getText().toString();
                if (btPayTitle.equals("去付款"))
                {
                    Intent intent = new Intent(mContext, SelectPayActivity.class);
                    String OrderNo = orderEntitie.getOrderNo();
                    intent.putExtra("OrderID", orderEntitie.getOrderID());
                    intent.putExtra("OrderNo", OrderNo);
                    mContext.startActivity(intent);
                } else if (btPayTitle.equals("删除订单"))
                {
                    DialogSheet dialogSheet = DialogSheet.create(mContext);
                    dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener()
                    {
                        @Override
                        public void left()
                        {
                            super.left();
                        }

                        @Override
                        public void right()
                        {
                            super.right();
                            JSONObject parameter = new JSONObject();
                            try
                            {
                                parameter.put("OrderID", mOrderId);
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                            // A success reply with code 000 closes the screen through the shared
                            // handler.
                            mDataManagement.theRequestData("OrderClearHandle/PutClearOrder", parameter);
                        }

                        @Override
                        public void onDismiss()
                        {
                            super.onDismiss();
                        }
                    });
                    dialogSheet.show();
                    dialogSheet.resetTvValue("", "你确定要删除订单?", "取消", "确定", null);
                } else if (btPayTitle.equals("确定收货"))
                {
                    JSONObject parameter = new JSONObject();
                    try
                    {
                        parameter.put("OrderID", mOrderId);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    mDataManagement.theRequestData("DeliveryHandle/PutDelivery", parameter);

                }
            }
        });

        // This button also acts on its label: 取消订单 asks for confirmation and then calls
        // cancelOrder, and 查看物流 opens logistics with the first goods picture and the order id.
        btCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String cancelText = btCancel.getText().toString();
                if (cancelText.equals("取消订单"))
                {
                    DialogSheet dialogSheet = DialogSheet.create(mContext);
                    dialogSheet.setOnClickListener(new DialogSheet.DialogOnClickListener()
                    {
                        @Override
                        public void left()
                        {
                            super.left();
                        }

                        @Override
                        public void right()
                        {
                            super.right();
                            cancelOrder();
                        }

                        @Override
                        public void onDismiss()
                        {
                            super.onDismiss();
                        }
                    });
                    dialogSheet.show();
                    dialogSheet.resetTvValue("", "你确定要取消订单?", "取消", "确定", null);
                } else if (cancelText.equals("查看物流"))
                {
                    Intent intent = new Intent(mContext, SearchLogisticsActivity.class);
                    // Reads the first goods item, so the loaded order must contain at least one.
                    intent.putExtra("OrderImgUrl", orderEntitie.getGoodsItem().get(0).getPicPath());
                    intent.putExtra("OrderID", mOrderId);
                    startActivity(intent);
                }
            }
        });

        listView.setAdapter(mAdapter);

        // The header views are inflated and looked up here, after the adapter is attached; the
        // detail handler later fills them and adds the header.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_address_headerview, null);
        tv_userName = (TextView) mHeaderView.findViewById(R.id.tv_userName);
        tv_phone = (TextView) mHeaderView.findViewById(R.id.tv_phone);
        tv_address = (TextView) mHeaderView.findViewById(R.id.tv_address);
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the timer keeps onFinish from opening its dialog after the screen is gone; the
        // field is null when the order never awaited payment.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Sends cancellation by order number rather than id, so orderEntitie must already be set by
     * the detail reply; a success reply closes the screen through the shared handler.
     */
    public void cancelOrder()
    {
        JSONObject parameter = new JSONObject();
        try
        {
            parameter.put("OrderNo", orderEntitie.getOrderNo());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        mDataManagement.theRequestData("CancelOrder/Cancel", parameter);
    }

    /**
     * The switch has no cases, so every routed click reaches the isPayPush check. When that extra
     * is set, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above
     * an existing instance of it. Otherwise the base class handles the click.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        }
        boolean isPayPush = getIntent().getBooleanExtra("isPayPush", false);
        if (isPayPush)
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else
        {
            super.onClick(v);
        }
    }
}
