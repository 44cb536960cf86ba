/*
 * Holds a food photo with its labels; getBitmap draws the whole view tree at its current size into
 * one ARGB bitmap.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 饮食照片和其上标签的容器，getBitmap 把照片连同标签合成一张图（用于上传生成图）。
 */
public class FoodLabelLayout extends RelativeLayout {

    public FoodLabelLayout(Context context) {
        super(context);
    }

    public FoodLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按当前大小把本布局（照片和标签）画成一张图 */
    public Bitmap getBitmap() {
        // Must be called after layout: with a width or height of 0, Bitmap.createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
