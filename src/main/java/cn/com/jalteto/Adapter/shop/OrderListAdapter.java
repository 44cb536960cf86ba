/*
 * Binds a shared list of SelectGoodsEntity items to rows of the view_order_item layout and lets
 * the user change them in place. A row shows either a read-only summary (name, spec, price, "X"
 * count) or, while mIsEditing is set, delete, plus/minus and spec-selection controls. Clicks in
 * edit mode first update the entity in the shared list, then report the position and the new count
 * through an optional OnderSelectHandle supplied via setmOnderSelectHandle. setEditState and
 * setmIsNotStyle store a flag and redraw every row.
 */
package cn.com.jalteto.Adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.HomePageEntity.pay.SelectGoodsEntity;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    //是否编辑状态
    private boolean mIsEditing = false;
    //是否显示参数
    private boolean mIsNotStyle = false;
    //按钮的监听
    private OnderSelectHandle mOnderSelectHandle;
    /**
     * The list is held by reference, not copied, so deletions and count changes made by row clicks
     * land directly in the list the caller passed in.
     */
    private List<SelectGoodsEntity> mGoodsList;





    /**
     * Stores the flag and triggers a redraw of every visible row.
     */
    public void setmIsNotStyle(boolean mIsNotStyle) {
        this.mIsNotStyle = mIsNotStyle;
        notifyDataSetChanged();
    }

    public OrderListAdapter(Context context, List<SelectGoodsEntity> goodsList) {
        mContext = context;
        mGoodsList = goodsList;
        mInflater = LayoutInflater.from(context);
    }

    public OnderSelectHandle getmOnderSelectHandle() {
        return mOnderSelectHandle;
    }

    public void setmOnderSelectHandle(OnderSelectHandle mOnderSelectHandle) {
        this.mOnderSelectHandle = mOnderSelectHandle;
    }

    /**
     * Switching mode redraws all rows, because getView picks the visible controls from mIsEditing
     * on every bind.
     */
    public void setEditState(boolean isEdite) {
        this.mIsEditing = isEdite;
        notifyDataSetChanged();
    }

    /**
     * Callbacks from the row controls. deleteItem, addItem and reduceItem run after the adapter
     * has already changed the list, so their position and count describe the updated state.
     * selectGoodsParameter leaves the list unchanged and passes the current entity.
     */
    public interface OnderSelectHandle{
        void deleteItem(int position);
        void addItem(int position, int count);
        void reduceItem(int position, int count);
        void selectGoodsParameter(SelectGoodsEntity selectGoodsEntity, int position);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return mGoodsList == null ? 0 : mGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entity, so callers that need the item must
        // read the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int fPosition = position;
        // Rows are recycled, so the child lookups, visibilities and listeners are all redone on
        // every bind. This stops a reused row from keeping the previous row's mode or position.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.view_order_item, null);

        }
        ImageView iv_order_item_img = (ImageView) convertView.findViewById(R.id.iv_order_item_img);
        //商品的名称
        final TextView tv_order_item_name = (TextView) convertView.findViewById(R.id.tv_order_item_name);
        //商品的细节
        TextView tv_order_param = (TextView) convertView.findViewById(R.id.tv_order_param);
        //商品的价格
        final TextView tv_order_item_price = (TextView) convertView.findViewById(R.id.tv_order_item_price);
        //商品的个数
        final TextView tv_order_item_num = (TextView) convertView.findViewById(R.id.tv_order_item_num);

        ImageView iv_delete_item = (ImageView) convertView.findViewById(R.id.iv_delete_item);
        LinearLayout llayout_option = (LinearLayout) convertView.findViewById(R.id.llayout_option);
        final TextView tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
        ImageView iv_item_reduce = (ImageView) convertView.findViewById(R.id.iv_item_reduce);
        ImageView iv_item_add = (ImageView) convertView.findViewById(R.id.iv_item_add);
        View view_middle_line = convertView.findViewById(R.id.view_middle_line);
        RelativeLayout rlayout_edit_param = (RelativeLayout) convertView.findViewById(R.id.rlayout_edit_param);
        // These two views are hidden at the start of every bind. The edit branch reopens the spec
        // row, but view_middle_line is never made visible in this method.
        ViewUtil.setViewsGone(view_middle_line, rlayout_edit_param);
        //选择商品的参数
        TextView tv_edit_param = (TextView) convertView.findViewById(R.id.tv_edit_param);
        final SelectGoodsEntity selectGoodsEntity =  mGoodsList.get(position);
        // The spec line joins the two sale spec names with a space; for example, "Red" and "XL"
        // give "Red XL".
        tv_edit_param.setText(mGoodsList.get(position).getGoodsSaleSpecName1() +" "+mGoodsList.get(position).getGoodsSaleSpecName2());
        tv_order_item_name.setText(mGoodsList.get(position).getGoodsName());
        // The price gets a "¥" prefix and the count an "X" prefix, so 3 shows as "X3".
        // tv_item_count shows the bare number for the edit controls.
        tv_order_item_price.setText("¥"+mGoodsList.get(position).getSellPrice());
        tv_order_item_num.setText("X"+mGoodsList.get(position).getGoodsNumber());
        tv_item_count.setText(""+mGoodsList.get(position).getGoodsNumber());
        tv_order_param.setText(mGoodsList.get(position).getGoodsSpec());

        //四个角是 角度 dp
        ImageLoaderTool.displayRoundImage(iv_order_item_img, mGoodsList.get(position).getPicPath(), R.mipmap.placehold_image,
                6,6,6,6);

        //选中商品的参数
        final ImageView iv_selectParam = (ImageView) convertView.findViewById(R.id.iv_selectParam);

        //参数有两种 分别有 两种情况显示还是隐藏
        if(mIsEditing) {
            //显示编辑状态
            ViewUtil.setViewsVisible(iv_delete_item, llayout_option, tv_item_count, iv_item_reduce, iv_item_add, rlayout_edit_param, tv_edit_param);
            ViewUtil.setViewsGone(tv_order_item_name, tv_order_param, tv_order_item_price, tv_order_item_num);
            // The spec-selection row is hidden again when both sale spec names are empty. For
            // example, "" and "" hide it, while "Red" and "" keep it, showing "Red ".
            if (mGoodsList.get(position).getGoodsSaleSpecName1().equals("") &&
                    mGoodsList.get(position).getGoodsSaleSpecName2().equals("")){
                ViewUtil.setViewsGone(view_middle_line, rlayout_edit_param);
            }

            // Delete removes the entry before calling deleteItem, so the handler sees the list
            // already shortened. fPosition is the row index captured at this bind.
            iv_delete_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除商品
                    mGoodsList.remove(fPosition);
                    if(mOnderSelectHandle != null){
                        mOnderSelectHandle.deleteItem(fPosition);
                    }
                }
            });

            //选择商品购买数量
            iv_item_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus has no upper bound. A count of 2 becomes 3, which is stored on the
                    // entity, shown in both count views and then passed to addItem.
                    int count = mGoodsList.get(fPosition).getGoodsNumber() + 1;
                    //商品的参数
                    mGoodsList.get(fPosition).setGoodsNumber(count);
                    tv_order_item_num.setText(""+count);
                    tv_item_count.setText(""+count);
                    if(mOnderSelectHandle != null){
                        mOnderSelectHandle.addItem(fPosition,count);
                    }
                }
            });
            iv_item_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //商品的参数
                    int count = mGoodsList.get(fPosition).getGoodsNumber();
                    // Minus stops at 1: a count of 3 becomes 2, but 1 stays 1. reduceItem is
                    // called in both cases with the resulting count, so it receives 1 even when
                    // nothing changed.
                    if (count>1) {
                        count--;
                        mGoodsList.get(fPosition).setGoodsNumber(count);
                    }
                    tv_order_item_num.setText(""+count);
                    tv_item_count.setText(""+count);
                    if(mOnderSelectHandle != null){
                        mOnderSelectHandle.reduceItem(fPosition,count);
                    }
                }
            });

        } else {
            //显示不编辑状态
            ViewUtil.setViewsGone(iv_delete_item, llayout_option, tv_item_count, iv_item_reduce, iv_item_add, rlayout_edit_param, tv_edit_param);
            // In display mode the edit controls are gone, so listeners left from an earlier
            // edit-mode bind of this row cannot be clicked.
            ViewUtil.setViewsVisible(tv_order_item_name, tv_order_param, tv_order_item_price, tv_order_item_num);
        }
        // This listener is set outside the edit branch, so it is attached in both modes. It reads
        // the entity from the list at click time rather than the one captured at bind.
        iv_selectParam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启选择商品参数布局
                if (mOnderSelectHandle != null){
                    mOnderSelectHandle.selectGoodsParameter(mGoodsList.get(position),position);
                }
            }
        });
        return convertView;
    }
}
