/*
 * Places one label per watermark of the WatermarkModel singleton over a photo, and keeps each
 * position on its Watermark as fractions from 0 to 1 of this layout's width and height. Gestures
 * change a label's Watermark directly and call requestLayout. onLayout then turns the fractions
 * into pixels and shifts each label by its direction.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Model.Watermark;
import cn.com.jalteto.Model.WatermarkModel;

import java.util.List;

/**
 * 饮食照片上的食物水印层：为 WatermarkModel 中的每个水印放一个标签。
 * 拖动标签改变位置，单击切换方向，长按删除；水印列表变化时通知 WatermarkDadaHandle。
 */
public class WatermarkLayout extends FrameLayout {

    public interface WatermarkDadaHandle {
        void getData(List<Watermark> datas);
    }

    private WatermarkDadaHandle mHandle;

    public WatermarkLayout(Context context) {
        super(context);
    }

    public WatermarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWatermarkDadaHandle(WatermarkDadaHandle handle) {
        mHandle = handle;
    }

    /**
     * 按 WatermarkModel 重建全部标签；还没有位置的水印依次摆在照片左侧。
     */
    public void reloadWatermarks() {
        removeAllViews();
        List<Watermark> list = WatermarkModel.getInstance().getWatermarkList();
        for (int i = 0; i < list.size(); i++) {
            Watermark watermark = list.get(i);
            // Watermarks with no place yet go at x 0.4 and step down by 0.15 in y, wrapping every
            // five: index 0 gets 0.2, index 4 gets 0.8, and index 5 goes back to 0.2, on top of
            // index 0.
            if (!watermark.isPlaced()) {
                watermark.setX(0.4f);
                watermark.setY(0.2f + 0.15f * (i % 5));
            }
            addView(createLabel(watermark), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        notifyData();
    }

    private void notifyData() {
        if (mHandle != null) {
            mHandle.getData(WatermarkModel.getInstance().getWatermarkList());
        }
    }

    private View createLabel(final Watermark watermark) {
        final TextView label = new TextView(getContext());
        label.setText(watermark.getFoodName() + " " + watermark.getFoodAmount() + watermark.getFoodUnit());
        label.setTextColor(getResources().getColor(R.color.white));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setBackgroundResource(R.drawable.dietsport_watermark_bg);
        // onLayout reads the Watermark back from this tag, so every child of this layout must
        // carry one.
        label.setTag(watermark);
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming; without it, taps,
                // long presses and drags would not be seen.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onLayout reads the direction, so the label moves to its new corner on the next
                // layout pass.
                watermark.setDirection(watermark.getDirection().next());
                requestLayout();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Removes the watermark from the model as well as from the screen, so a later
                // reload does not bring the label back.
                WatermarkModel.getInstance().getWatermarkList().remove(watermark);
                removeView(label);
                notifyData();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Skipped while the layout has no size, which would otherwise divide by zero.
                if (getWidth() > 0 && getHeight() > 0) {
                    // distanceX is the old position minus the new one, hence the minus. A 30 px
                    // drag to the right on a 300 px wide layout gives distanceX -30 and adds 0.1
                    // to x. Clamping keeps the anchor inside the layout, but not the whole label.
                    watermark.setX(clamp(watermark.getX() - distanceX / getWidth()));
                    watermark.setY(clamp(watermark.getY() - distanceY / getHeight()));
                    requestLayout();
                }
                return true;
            }
        });
        label.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        return label;
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /** 每个标签以锚点 (x, y) 为角，按方向放在锚点的左上、左下、右上或右下 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children keep the size FrameLayout measured; only their place is set here. Example: x
        // 0.4 in a 1000 px wide layout puts the anchor at 400, so a 120 x 40 label pointing
        // LeftTop spans 280 to 400 across and ends 40 px above the anchor's y.
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Watermark watermark = (Watermark) child.getTag();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int x = (int) (watermark.getX() * width);
            int y = (int) (watermark.getY() * height);
            Watermark.WatermarkDirection direction = watermark.getDirection();
            // RightBottom, and any other direction, leaves the anchor as the label's top-left
            // corner.
            if (direction == Watermark.WatermarkDirection.kWatermarkDirectionLeftTop
                    || direction == Watermark.WatermarkDirection.kWatermarkDirectionLeftBottom) {
                x -= childWidth;
            }
            if (direction == Watermark.WatermarkDirection.kWatermarkDirectionLeftTop
                    || direction == Watermark.WatermarkDirection.kWatermarkDirectionRightTop) {
                y -= childHeight;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
        }
    }
}
