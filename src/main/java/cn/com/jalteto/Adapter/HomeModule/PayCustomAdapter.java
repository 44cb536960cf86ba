/*
 * Shows paid courses as rows with a rounded picture, a title, a struck-through base price and a
 * sell price. The goods list arrives through reloadData, which also stores a context and redraws
 * the list; until then the list is null and getCount reports no rows. Each row's more button calls
 * itemClick, which opens GoodsDetailsActivity with that item's id and name.
 */
package cn.com.jalteto.Adapter.HomeModule;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Activity.HomePage.GoodsDetailsActivity;
import cn.com.jalteto.util.ImageLoaderTool;
import cn.com.jalteto.util.ViewUtil;
import cn.com.ralratra.entity.Goods.GoodsEntity;

import java.util.ArrayList;

/**
 * 功能描述 ：付费课程的适配器
 */

public class PayCustomAdapter extends BaseAdapter {

    private ArrayList<GoodsEntity> goodsList; //产品列表
    private Context mContext;

    /**
     * Leaves goodsList null, so reloadData must be called before any row appears.
     */
    public PayCustomAdapter(){

    }

    /**
     * 刷新数据源
     */
    public void reloadData(ArrayList<GoodsEntity> goodsList,Context context){
        this.goodsList = goodsList;
        this.mContext = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before data arrives.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GoodsEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows keep no holder, so every bind looks up its views again with findViewById.
        View v;
        if (convertView == null){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_custom, null);
        }else {
            v = convertView;
        }

        ImageView left = (ImageView) v.findViewById(R.id.iv_left);
        // All four corner radii are 6; the placeholder shows until the picture loads.
        ImageLoaderTool.displayRoundImage(left,goodsList.get(position).getPicPath(), R.mipmap.placehold_image, 6, 6, 6, 6);

        Button more = (Button) v.findViewById(R.id.bt_more);
        // Widens the button's touch area by 50 on each side through ViewUtil, so taps just outside
        // the small button still reach it.
        ViewUtil.expandViewTouchDelegate(more,50,50,50,50);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the parent's context to start the activity, not the stored mContext.
                itemClick(position,parent.getContext());
            }
        });

        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        GoodsEntity goodsEntity = goodsList.get(position);
        tv_title.setText(goodsEntity.getGoodsName());

        TextView tv_original_price = (TextView) v.findViewById(R.id.tv_original_price);
        addStrikeSpan(tv_original_price, goodsEntity.getBasePrice());

        TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
        tv_price.setText("¥" + goodsEntity.getSellPrice());

        return v;
    }

    /**
     * 定制指定样式的view
     */
    private void addStrikeSpan(TextView tv, String s) {
        // The ¥ sign is inside the span, so it is struck through with the price; for "99" the span
        // covers all three characters of "¥99".
        SpannableString spanString = new SpannableString("¥" + s);
        StrikethroughSpan span = new StrikethroughSpan();
        spanString.setSpan(span, 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * Needs goodsList set and position in range; the id and name go to the detail screen under the
     * keys "goodsId" and "goodsName".
     */
    public void itemClick(int position,Context context){
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsList.get(position).getGoodsID());
        intent.putExtra("goodsName",goodsList.get(position).getGoodsName());
        context.startActivity(intent);
    }
}
