/*
 * Supplies a fixed ten rows of the view_order_item layout without any item data, so every row
 * shows whatever the layout itself contains. Its only state is mIsEditing: setEditState stores it
 * and redraws, and getView uses it to switch each row between the summary views and the edit
 * controls.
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

import cn.com.jalteto.util.ViewUtil;

public class OrderListAdatper extends BaseAdapter{

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    //是否编辑状态
    private boolean mIsEditing = false;


    public OrderListAdatper(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setEditState(boolean isEdite) {
        this.mIsEditing = isEdite;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // The row count is constant at 10, since the adapter holds no list to size from.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled. Both branches below set every toggled view explicitly, so a reused
        // row never keeps the other mode's visibility.
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.view_order_item, null);

        }

        // No text, image or click listener is bound here; the views are looked up only so their
        // visibility can be toggled.
        ImageView iv_order_item_img = (ImageView) convertView.findViewById(R.id.iv_order_item_img);
        TextView tv_order_item_name = (TextView) convertView.findViewById(R.id.tv_order_item_name);
        TextView tv_order_param = (TextView) convertView.findViewById(R.id.tv_order_param);
        TextView tv_order_item_price = (TextView) convertView.findViewById(R.id.tv_order_item_price);
        TextView tv_order_item_num = (TextView) convertView.findViewById(R.id.tv_order_item_num);

        ImageView iv_delete_item = (ImageView) convertView.findViewById(R.id.iv_delete_item);
        LinearLayout llayout_option = (LinearLayout) convertView.findViewById(R.id.llayout_option);
        TextView tv_item_count = (TextView) convertView.findViewById(R.id.tv_item_count);
        ImageView iv_item_reduce = (ImageView) convertView.findViewById(R.id.iv_item_reduce);
        ImageView iv_item_add = (ImageView) convertView.findViewById(R.id.iv_item_add);
        RelativeLayout rlayout_edit_param = (RelativeLayout) convertView.findViewById(R.id.rlayout_edit_param);
        TextView tv_edit_param = (TextView) convertView.findViewById(R.id.tv_edit_param);

        // Edit mode shows the delete, count, plus/minus and spec views and hides the name, spec,
        // price and count summary. Display mode does the exact reverse over the same two sets.
        if(mIsEditing) {
            //显示编辑状态
            ViewUtil.setViewsVisible(iv_delete_item, llayout_option, tv_item_count, iv_item_reduce, iv_item_add, rlayout_edit_param, tv_edit_param);
            ViewUtil.setViewsGone(tv_order_item_name, tv_order_param, tv_order_item_price, tv_order_item_num);
        } else {
            //显示不编辑状态
            ViewUtil.setViewsGone(iv_delete_item, llayout_option, tv_item_count, iv_item_reduce, iv_item_add, rlayout_edit_param, tv_edit_param);
            ViewUtil.setViewsVisible(tv_order_item_name, tv_order_param, tv_order_item_price, tv_order_item_num);
        }
        return convertView;
    }

}
