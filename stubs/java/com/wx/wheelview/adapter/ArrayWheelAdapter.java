/*
 * Each row is a centred TextView with 8 dp padding; a row counts as selected only while a wheel is
 * bound, and without a wheel the default style's sizes and colours are used.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelView library's text adapter: one centred text row per item; the row
 * of the wheel's selection is drawn in the style's selected size and colour.
 */
public class ArrayWheelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Object> mList = new ArrayList<>();
    private WheelView mWheel;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /** Called by {@link WheelView#setWheelAdapter}: the wheel whose selection and style rows follow. */
    public void setWheelView(WheelView wheel) {
        mWheel = wheel;
    }

    public void setData(List<?> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(String.valueOf(mList.get(position)));
        WheelView.WheelViewStyle style = mWheel != null ? mWheel.getStyle() : new WheelView.WheelViewStyle();
        boolean selected = mWheel != null && mWheel.getCurrentPosition() == position;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        tv.setTextColor(selected ? style.selectedTextColor : style.textColor);
        boolean holo = mWheel != null && mWheel.getSkin() == WheelView.Skin.Holo;
        tv.setBackgroundColor(selected && holo ? style.holoBackgroundColor : Color.TRANSPARENT);
        return tv;
    }
}
