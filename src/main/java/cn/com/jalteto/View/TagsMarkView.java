/*
 * One label chip: white 12sp text on a background drawable. It keeps its title and a TagsMark
 * (anchor x and y in the parent's pixels, and its facing), which TagsMarkLayout reads when placing
 * it.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import cc.quareren.R;

/**
 * 照片上的一个文字标签：标题，以及锚点位置和朝向（TagsMark）。
 */
public class TagsMarkView extends TextView {

    /** 标签锚点在 TagsMarkLayout 中的坐标（像素），right 为标签朝右 */
    public static class TagsMark {
        private float x;
        private float y;
        /**
         * A new tag faces right, so it extends to the right of its anchor.
         */
        private boolean right = true;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public boolean isRight() {
            return right;
        }
    }

    /**
     * Changed only through moveTo and turn, which TagsMarkLayout calls during a drag or a tap.
     */
    private final TagsMark mTagsMark = new TagsMark();
    private String mTitle;

    public TagsMarkView(Context context, String title, float x, float y) {
        super(context);
        setTextColor(getResources().getColor(R.color.white));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setBackgroundResource(R.drawable.dietsport_watermark_bg);
        setTitle(title);
        // The anchor is set before the first layout, so the tag appears at the tapped point.
        moveTo(x, y);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        setText(title);
    }

    public TagsMark getTagsMark() {
        return mTagsMark;
    }

    /**
     * Only stores the anchor; the tag moves on screen at the parent's next layout.
     */
    void moveTo(float x, float y) {
        mTagsMark.x = x;
        mTagsMark.y = y;
    }

    /**
     * Flips the facing; a right-facing tag becomes left-facing and the other way around.
     */
    void turn() {
        mTagsMark.right = !mTagsMark.right;
    }
}
