/*
 * Shows shopping orders as an expandable list, with one group per OrderEntity and one child row
 * per GoodsEntity in that order. The group header shows the order time, a completed label and a
 * type tag. Each child bind first resets the recycled row with defalutsStatus, then setOrderStatus
 * sets labels and visibility from the order status and passes refund cases to setGoodsStatus,
 * which may call setOrderDeleteStatus. The three buttons carry their action in their text: the
 * click listeners read back the label those methods wrote, then either start a pay, refund or
 * review activity or pass the order to the registered OrderExpandableItemClickHandle. The order
 * list is the caller's own list, held by reference and replaced through setOrderEntities.
 */
package cn.com.jalteto.Adapter.MeModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.MeModule.ApplyRefundActivity;
import cn.com.jalteto.Activity.MeModule.SelectPayActivity;
import cn.com.jalteto.Activity.shop.SendGoodsAppraiseActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.ralratra.entity.Goods.GoodsEntity;
import cn.com.ralratra.entity.Goods.OrderEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows, resolve colours and drawables, and start every activity the buttons
     * open.
     */
    Context mContext;

    /**
     * Holds the caller's list rather than a copy; it may be null, which getGroupCount reports as
     * zero groups.
     */
    private List<OrderEntity> orderEntities;
    /**
     * Receives the delete, confirm, cancel and logistics actions; while it is null, taps on those
     * labels do nothing.
     */
    OrderExpandableItemClickHandle orderExpandableItemClickHandle;

    public OrderExpandableListAdapter(Context context, List<OrderEntity> orderEntities) {
        this.mContext = context;
        this.orderEntities = orderEntities;
    }

    public OrderExpandableItemClickHandle getOrderExpandableItemClickHandle() {
        return orderExpandableItemClickHandle;
    }

    public void setOrderExpandableItemClickHandle(OrderExpandableItemClickHandle orderExpandableItemClickHandle) {
        this.orderExpandableItemClickHandle = orderExpandableItemClickHandle;
    }
    /**
     * Swaps the whole list and asks the list view to rebind, so every visible row is redrawn from
     * the new orders.
     */
    public void setOrderEntities(List<OrderEntity> orderEntities) {
        this.orderEntities = orderEntities;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups, so the adapter can be shown before any orders have loaded.
        return orderEntities == null ? 0 : orderEntities.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the number of goods lines in the order, not the sum of their
        // quantities.
        return orderEntities.get(groupPosition).getGoodsItem().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return orderEntities.get(groupPosition).getGoodsItem().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false: an id does not follow
        // an order when the list is replaced or reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so the same id appears in every group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // Inflates the header only when nothing is recycled; the holder stored as the tag spares
        // findViewById calls on reuse.
        if (convertView==null){
            groupHolder=new GroupHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_order_time_and_status,null);
            groupHolder.orderStatus= (TextView) convertView.findViewById(R.id.tv_status);
            groupHolder.orderTime= (TextView) convertView.findViewById(R.id.tv_orderTime);
            groupHolder.orderType= (TextView) convertView.findViewById( R.id.tv_orderType );
            convertView.setTag(groupHolder);
        }else{
            groupHolder= (GroupHolder) convertView.getTag();
        }
        int orderStatus=orderEntities.get(groupPosition).getOrderStatus();

        // Only status 8 shows the completed label; the else branch matters because a recycled
        // header may still show it from another order.
        if (orderStatus == 8) {
            groupHolder.orderStatus.setVisibility(View.VISIBLE);
            groupHolder.orderStatus.setText("交易完成");
        } else {
            groupHolder.orderStatus.setVisibility(View.GONE);
        }
        OrderEntity orderEntity=orderEntities.get(groupPosition);

        // The order time is passed to Date(long) as epoch milliseconds and formatted as
        // year.month.day, two spaces, then 24-hour time with seconds.
        Date d=new Date(orderEntity.getOrderTime());
        SimpleDateFormat sf=new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
        String time=sf.format(d);
        groupHolder.orderTime.setText("下单时间:"+time);
        int orderType=orderEntity.getOrderType();
        // Types 5 and 6 each get their own tag text; every other type hides the tag, so a recycled
        // header does not keep an old one.
        if (orderType==5||orderType==6){
            if (orderType==5) {
                groupHolder.orderType.setText( "兑换" );
            } else {
                groupHolder.orderType.setText( "活动" );
            }
            groupHolder.orderType.setVisibility(View.VISIBLE);
        }else {
            groupHolder.orderType.setVisibility( View.GONE );
        }
        return convertView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

          final ChildHolder childHolder;
          // Finds each row view once per inflation and keeps them in a ChildHolder tag, so a
          // recycled row is rebound without lookups.
          if (convertView==null) {
              childHolder= new ChildHolder();
              convertView= LayoutInflater.from(mContext).inflate(R.layout.item_orders, null);
              childHolder.vline =  convertView.findViewById(R.id.v_line);
              childHolder.rl_orderSubimt = (RelativeLayout) convertView.findViewById(R.id.rl_orderSubimt);
              childHolder.rl_orderTotal = (LinearLayout) convertView.findViewById(R.id.rl_orderTotal);
              childHolder.v_orderline = convertView.findViewById(R.id.v_orderline);
              childHolder.goodsImg = (ImageView) convertView.findViewById(R.id.iv_order_img);
              childHolder.orderName = (TextView) convertView.findViewById(R.id.tv_orderName);

              //支付或者删除订单按钮
              childHolder.payAndDeleteOrder = (Button) convertView.findViewById(R.id.bt_payAndDeleteOrder);
              childHolder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_orderPrice);
              childHolder.orderCount = (TextView) convertView.findViewById(R.id.tv_orderCount);

              childHolder.refund = (Button) convertView.findViewById(R.id.bt_refund);
              childHolder.totalCount = (TextView) convertView.findViewById(R.id.tv_totalCount);
              childHolder.totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
              //配送费/邮费
              childHolder.freight = (TextView) convertView.findViewById(R.id.tv_freight);
              childHolder.goodsStyle = (TextView) convertView.findViewById(R.id.tv_orderStyle);
              childHolder.cancel = (Button) convertView.findViewById(R.id.bt_cancel);
              convertView.setTag(childHolder);
          }else{
              childHolder= (ChildHolder) convertView.getTag();
          }
        final OrderEntity orderEntity = orderEntities.get(groupPosition);
        final GoodsEntity goodsEntity = orderEntities.get(groupPosition).getGoodsItem().get(childPosition);
        // Order matters: defalutsStatus clears what an earlier order left on this recycled row,
        // and only then does setOrderStatus turn on the parts the current status needs; without
        // the reset, buttons and totals from another order would stay visible.
        defalutsStatus(childHolder);
        setOrderStatus(childHolder,groupPosition,childPosition);
        final ChildHolder finalChildHolder = childHolder;
        goodsEntity.getGoodsType();
        //支付或者删除订单// 确认收货
        childHolder.payAndDeleteOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String type = finalChildHolder.payAndDeleteOrder.getText().toString();
                // The pay label opens SelectPayActivity with the order number and id as extras;
                // the delete and confirm labels go to the handler with the order id.
                if (type.equals("去付款")) {
                    Intent intent = new Intent(mContext, SelectPayActivity.class);
                    String OrderNo = orderEntities.get(groupPosition).getOrderNo();
                    intent.putExtra("OrderNo", OrderNo);
                    intent.putExtra("OrderID", orderEntities.get(groupPosition).getOrderID());
                    mContext.startActivity(intent);
                } else if (type.equals( "删除订单" )) {
                    if (orderExpandableItemClickHandle != null) {
                        orderExpandableItemClickHandle.orderDelete( orderEntity.getOrderID() );

                    }
                } else if (type.equals("确认收货")) {
                    if (orderExpandableItemClickHandle != null) {
                        orderExpandableItemClickHandle.orderConfirm(orderEntity.getOrderID());
                    }
                }
            }
        });
        //申请退款或者去评价
        childHolder.refund.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String refund = finalChildHolder.refund.getText().toString();
                // The refund label opens ApplyRefundActivity with the order id, item id, paid
                // price and service status of this goods line; the review label opens
                // SendGoodsAppraiseActivity for this goods id; any other text, such as a refunded
                // or reviewed state, does nothing.
                if (refund.equals("申请退款")) {
                    Intent intent = new Intent( mContext, ApplyRefundActivity.class );
                    int OrderID = orderEntities.get( groupPosition ).getOrderID();
                    int OrderItemID = goodsEntity.getOrderItemID();
                    intent.putExtra( "OrderID", OrderID );
                    intent.putExtra( "OrderItemID", OrderItemID );
                    intent.putExtra( "SellPrice", goodsEntity.getPayPrice() );
                    intent.putExtra( "ServiceStatus", goodsEntity.getServiceStatus() );
                    mContext.startActivity( intent );
                } else if (refund.equals("去评价")) {
                    Intent intent = new Intent(mContext, SendGoodsAppraiseActivity.class);
                    int goodId = goodsEntity.getGoodsID();
                    intent.putExtra("GoodsID", goodId);
                    intent.putExtra("OrderID", orderEntity.getOrderID());
                    mContext.startActivity(intent);
                }
            }
        });
        //查看物流或者取消订单
        childHolder.cancel.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String cancel = finalChildHolder.cancel.getText().toString();
                // Logistics passes the order id with this line's picture path; cancel passes the
                // order number rather than the id.
                if (cancel.equals("查看物流")) {
                    if (orderExpandableItemClickHandle != null) {
                        orderExpandableItemClickHandle.orderCheckLogistics(orderEntity.getOrderID(),
                                goodsEntity.getPicPath());
                    }
                } else if (cancel.equals("取消订单")) {
                    if (orderExpandableItemClickHandle != null) {
                        orderExpandableItemClickHandle.orderCancel(orderEntity.getOrderNo());
                    }
                }

            }
        } );

        return convertView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setOrderStatus(ChildHolder childHolder,int groupPosition,int childPosition) {
        OrderEntity orderEntity=orderEntities.get(groupPosition);
        final GoodsEntity goodsEntity = orderEntities.get(groupPosition).getGoodsItem().get(childPosition);
        int count= goodsEntity.getGoodsNumber();
        DecimalFormat decimalFormat=new DecimalFormat("#0.00");
        // The line price is the unit pay price times the quantity, with two decimals: 12.5 × 3
        // gives ¥37.50, and 0.5 × 1 gives ¥0.50 because of the leading 0 in the pattern.
        childHolder.goodsPrice.setText("¥"+decimalFormat.format(goodsEntity.getPayPrice()*count));

        childHolder.orderName.setText(orderEntities.get(groupPosition).getGoodsItem().get(childPosition).getGoodsName());

        childHolder.orderCount.setText("X "+count);
        String url = orderEntities.get(groupPosition).getGoodsItem().get(childPosition).getPicPath();
        ImageLoaderTool.displayRoundImage( childHolder.goodsImg, url, R.mipmap.placehold_image, 6, 6, 6, 6 );

        String getGoodsSpec1Name = orderEntities.get(groupPosition).getGoodsItem().get(childPosition).getGoodsSpec1Name();
        String getGoodsSpec2Name = orderEntities.get(groupPosition).getGoodsItem().get(childPosition).getGoodsSpec2Name();
        // Both spec names are joined with a single space, exactly as the goods line returns them.
        childHolder.goodsStyle.setText(getGoodsSpec1Name+" "+getGoodsSpec2Name );
        //多个交易的共同项目
        if(childPosition==orderEntities.get(groupPosition).getGoodsItem().size()-1){
            // Only the last goods line of an order shows the divider and totals. The count is the
            // number of goods lines, so lines with quantities 2 and 3 show 共2件. The amount is the
            // order's pay amount, not a sum of the line prices.
            childHolder.vline.setVisibility(View.VISIBLE);
            childHolder.rl_orderTotal.setVisibility(View.VISIBLE);
            childHolder.v_orderline.setVisibility(View.VISIBLE);
            childHolder.totalCount.setText("共"+orderEntity.getGoodsItem().size()+"件 实付款:");
            childHolder.totalPrice.setText("¥"+decimalFormat.format(orderEntity.getPayAmount()));
        }
        int orderStuts=orderEntity.getOrderStatus();
        switch(orderStuts){
            case 1://待支付
                // Pending payment shows the action row with cancel and pay, with pay given the
                // filled background in place of the default bordered one.
                childHolder.rl_orderSubimt.setVisibility(View.VISIBLE);
                childHolder.cancel.setText("取消订单");
                childHolder.payAndDeleteOrder.setText("去付款");
                childHolder.payAndDeleteOrder.setTextColor(ContextCompat.getColor(mContext, R.color.cffffff));
                childHolder.payAndDeleteOrder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_background_f05b60_corners_6));
                break;
            case 2://支付失败
                break;
            case 3://支付回调丢单
                break;
            case 4://未支付，订单取消
                break;
            case 5://待发货
                // Status 5 makes the refund button visible before setGoodsStatus runs. Status 6
                // leaves it hidden unless setGoodsStatus shows it through goods status 5 or 10, or
                // through the service status check for type 1.
                childHolder.refund.setVisibility(View.VISIBLE);
                setGoodsStatus(childHolder,groupPosition,childPosition);
                break;
            case 6://待收货
                setGoodsStatus(childHolder,groupPosition,childPosition);
                break;
            case 7://待收货
                // Shows logistics and confirm receipt; setGoodsStatus may then label the refund
                // button and, once every line's refund has ended, turn the confirm button into
                // delete.
                childHolder.rl_orderSubimt.setVisibility(View.VISIBLE);
                childHolder.cancel.setText("查看物流");
                childHolder.payAndDeleteOrder.setText("确认收货");
                childHolder.payAndDeleteOrder.setTextColor(ContextCompat.getColor(mContext, R.color.cffffff));
                childHolder.payAndDeleteOrder.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_background_f05b60_corners_6));
                setGoodsStatus(childHolder,groupPosition,childPosition);
                break;
            case 8://订单完成
                int isComment= goodsEntity.getIsComment();//是否评价
                childHolder.refund.setVisibility(View.VISIBLE);
                //判断当前商品是否是已经评价的状态。 2是未评论
                if (isComment == 2) {
                    childHolder.refund.setText( "去评价" );
                } else {
                    childHolder.refund.setBackgroundColor( Color.parseColor( "#00000000" ) );
                    childHolder.refund.setTextColor( Color.parseColor( "#FB9075" ) );
                    childHolder.refund.setText( "已评价" );
                    boolean isDelete = false;
                    // 所有商品都已评价才可删除订单
                    for (int i = 0; i < orderEntity.getGoodsItem().size(); i++) {
                        if (orderEntity.getGoodsItem().get(i).getIsComment() == 1) {
                            isDelete = true;
                        } else {
                            isDelete = false;
                            break;
                        }
                    }
                    setOrderDeleteStatus(childHolder,isDelete);
                }
                // This call runs after the review branch, so a goods status of 5, 6 or 7 (or 1 on a
                // reviewed item) relabels the same button as a refund button, and any order type
                // other than 1 hides it.
                setGoodsStatus(childHolder,groupPosition,childPosition);
                // Brings back the review label for an unreviewed line whose goods status 1 made
                // setGoodsStatus relabel it as a refund; the visibility that setGoodsStatus chose
                // still stands.
                if (isComment == 2 && goodsEntity.getStatus() == 1) {
                    childHolder.refund.setText( "去评价" );
                }
                break;
            case 9://已付款，订单取消
                break;
            case 10://退款
                // Refund statuses show the refund button and let setGoodsStatus label it from the
                // goods line's own status.
                childHolder.refund.setVisibility(View.VISIBLE);
                setGoodsStatus(childHolder,groupPosition,childPosition);
                break;
            case 11://退款结束
                childHolder.refund.setVisibility(View.VISIBLE);
                setGoodsStatus(childHolder,groupPosition,childPosition);
                break;
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setGoodsStatus(ChildHolder childHolder,int groupPosition,int childPosition) {
        OrderEntity orderEntity=orderEntities.get(groupPosition);
        final GoodsEntity goodsEntity = orderEntities.get(groupPosition).getGoodsItem().get(childPosition);
        int status=goodsEntity.getStatus();
        switch (status){
            case 1://未申请售后
                childHolder.refund.setText("申请退款");
                break;
            case 2://申请售后成功
                break;
            case 3://退货
                break;
            case 4://换货
                break;
            case 5://退款
                childHolder.refund.setVisibility(View.VISIBLE);
                childHolder.refund.setText("申请退款");
                break;
            case 6://拒绝换货
                childHolder.refund.setText("申请退款");
                break;
            case 7://拒绝退款
                childHolder.refund.setText("申请退款");
                break;
            case 8://换货开始
                break;
            case 9://退款中
                childHolder.refund.setText("退款中");
                childHolder.refund.setBackgroundColor( Color.parseColor( "#00000000" ) );
                childHolder.refund.setTextColor( Color.parseColor( "#FB9075" ) );
                // Refund in progress is shown as flat coloured text aligned right instead of a
                // button shape; defalutsStatus restores the centred grey look on the next bind.
                childHolder.refund.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
                break;
            case 10://退款成功
                childHolder.refund.setVisibility(View.VISIBLE);
                childHolder.refund.setText("退款成功");
                childHolder.refund.setBackgroundColor( Color.parseColor( "#00000000" ) );
                childHolder.refund.setTextColor(Color.parseColor( "#FB9075"));
                childHolder.refund.setGravity( Gravity.CENTER_VERTICAL |Gravity.RIGHT );
                boolean isDeleteorder = false;
                // 所有商品都已退款结束才可删除订单
                for (int i = 0; i < orderEntity.getGoodsItem().size(); i++) {
                    int itemStatus = orderEntity.getGoodsItem().get(i).getStatus();
                    if ((itemStatus == 10 || itemStatus == 11)) {
                        isDeleteorder = true;
                    } else {
                        isDeleteorder = false;
                        break;
                    }
                }
                setOrderDeleteStatus(childHolder,isDeleteorder);
                break;
            case 11://退款关闭
                childHolder.refund.setText("退款关闭");
                childHolder.refund.setBackgroundColor( Color.parseColor( "#00000000" ) );
                childHolder.refund.setTextColor( Color.parseColor( "#FB9075" ) );
                childHolder.refund.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
                boolean isDeleOrder = false;
                // This is the same check as for status 10, so a closed refund next to a successful
                // one, [11, 10], allows delete.
                for (int i = 0; i < orderEntity.getGoodsItem().size(); i++) {
                    int itemStatus = orderEntity.getGoodsItem().get(i).getStatus();
                    if ((itemStatus == 10 || itemStatus == 11)) {
                        isDeleOrder = true;
                    } else {
                        isDeleOrder = false;
                        break;
                    }
                }
                setOrderDeleteStatus(childHolder,isDeleOrder);
                break;
        }
        // Only order type 1 can keep the refund button: there, service status 1 or 2 forces it
        // visible and any other service status keeps what the switch chose; every other type hides
        // it.
        if (goodsEntity.getOrderType() == 1) {
            int serviceStatus = goodsEntity.getServiceStatus();
            if (serviceStatus == 1 || serviceStatus == 2) {
                childHolder.refund.setVisibility(View.VISIBLE);
            }
        } else if (goodsEntity.getOrderType() != 1) {
            childHolder.refund.setVisibility(View.GONE);
        }

    }
    /**
     * Acts only on true: it shows the action row with a grey delete button and hides cancel; false
     * leaves the buttons as the caller set them. The delete label is what the pay/delete listener
     * matches to call orderDelete.
     */
    public void setOrderDeleteStatus(ChildHolder childHolder,Boolean status) {
        if (status) {
            childHolder.payAndDeleteOrder.setTextColor( ContextCompat.getColor(mContext, R.color.c333333));
            childHolder.rl_orderSubimt.setVisibility(View.VISIBLE);
            childHolder.payAndDeleteOrder.setText( "删除订单" );
            childHolder.payAndDeleteOrder.setVisibility( View.VISIBLE );
            childHolder.payAndDeleteOrder.setBackground( ContextCompat.getDrawable( mContext, R.drawable.shape_retangle_f4f4f4_corner_6dp ) );
            childHolder.cancel.setVisibility( View.GONE );
        }
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



    /**
     * Appends the text with its size fixed at twice the given value, in pixels as AbsoluteSizeSpan
     * uses by default, so 14 gives 28 px; text already in the view keeps its own size.
     */
    public void setAbsoluteSizeSpanText(TextView textView, String text, int size) {
        Spannable WordtoSpan = new SpannableString(text);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(size * 2), 0,
                text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(WordtoSpan);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void defalutsStatus(ChildHolder childHolder) {
        childHolder.vline.setVisibility(View.GONE);
        childHolder.rl_orderTotal.setVisibility(View.GONE);
        childHolder.refund.setVisibility(View.GONE);
        childHolder.refund.setText("");
        childHolder.cancel.setVisibility(View.VISIBLE);
        childHolder.rl_orderSubimt.setVisibility(View.GONE);
        childHolder.refund.setGravity(Gravity.CENTER);
        childHolder.refund.setBackground( ContextCompat.getDrawable(mContext,R.drawable.shape_retangle_f4f4f4_corner_6dp) );
        childHolder.refund.setTextColor( Color.parseColor( "#666666" ) );
        childHolder.payAndDeleteOrder.setTextColor(ContextCompat.getColor(mContext,R.color.c333333));
        childHolder.payAndDeleteOrder.setBackground(ContextCompat.getDrawable(mContext,R.drawable.shape_background_cfffff_corners_6_border_cbbbbbb_2));

    }

    /**
     * Holds one child row's views, stored as the row tag; setOrderStatus, setGoodsStatus and
     * setOrderDeleteStatus change them directly.
     */
    public class ChildHolder {

        public Button cancel;
        public Button payAndDeleteOrder;
        public Button refund;
        public TextView orderName;
        public TextView orderCount;
        public TextView totalCount;
        public TextView totalPrice;
        public TextView goodsPrice;
        public TextView goodsStyle;
        public TextView freight;
        public ImageView goodsImg;
        public RelativeLayout rl_orderSubimt;
        public LinearLayout rl_orderTotal;
        public View vline;
        public View v_orderline;
    }
    class GroupHolder {
        public TextView orderTime;
        public TextView orderStatus;
        public TextView orderType;
    }
    /**
     * Implemented by the screen that shows the list to carry out order actions; cancel receives
     * the order number, the others the order id.
     */
    public interface OrderExpandableItemClickHandle {
        void orderCancel(String orderNo);

        void orderCheckLogistics(int ordreId,String pic);

        void orderConfirm(int ordreId);

        void orderDelete(int orderID);
    }
}
