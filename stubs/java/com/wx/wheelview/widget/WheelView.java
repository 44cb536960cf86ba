package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WheelView library: a list of items with one selected item; tapping a row
 * selects it. A wheel joined to another one (join/joinDatas) shows, in the other one, the
 * list that its selected item names, and so on down the chain.
 */
public class WheelView extends ListView {

    /** Look of the wheel: Holo marks the selected row with a light background. */
    public enum Skin { Holo, None }

    /** Text sizes (sp) and colours of the rows. */
    public static class WheelViewStyle {
        public int textSize = 16;
        public int selectedTextSize = 16;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public int holoBackgroundColor = 0xFFEEEEEE;
    }

    private ArrayWheelAdapter mAdapter;
    private List<?> mData;
    private int mSelection;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private WheelView mJoinWheel;
    private Map<String, ? extends List<?>> mJoinMap;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Here a row is selected by tapping it; the real wheel selects the row scrolled to its
        // centre.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        adapter.setWheelView(this);
        adapter.setData(mData);
        setAdapter(adapter);
    }

    /** Sets the items; the selection goes back to the first one. */
    public void setWheelData(List<?> data) {
        mData = data;
        mSelection = 0;
        if (mAdapter != null) {
            mAdapter.setData(data);
        }
        updateJoined();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        refresh();
    }

    public Skin getSkin() {
        return mSkin;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        refresh();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    /** Selects the item at this position (ignored when out of range) and scrolls to it. */
    @Override
    public void setSelection(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        mSelection = position;
        super.setSelection(position);
        refresh();
        updateJoined();
    }

    public int getSelection() {
        return mSelection;
    }

    public int getCurrentPosition() {
        return mSelection;
    }

    /** The selected item, or null when the wheel is empty. */
    public Object getSelectionItem() {
        return mData == null || mData.isEmpty() ? null : mData.get(mSelection);
    }

    /** The given wheel shows, from now on, the list that this wheel's selected item names. */
    public void join(WheelView wheel) {
        mJoinWheel = wheel;
    }

    /** The lists of the joined wheel, by item of this wheel. */
    public void joinDatas(Map<String, ? extends List<?>> datas) {
        mJoinMap = datas;
    }

    private void updateJoined() {
        if (mJoinWheel != null && mJoinMap != null) {
            Object item = getSelectionItem();
            mJoinWheel.setWheelData(item == null ? null : mJoinMap.get(String.valueOf(item)));
        }
    }

    private void refresh() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
