/*
 * Text labels on a photo. A tap on free space reaches the layout's own gesture detector and adds a
 * tag at that point. Each tag has its own detector behind a touch listener; the listener consumes
 * the touch, so a touch on a tag never adds a new one. Tag position and facing live in the tag's
 * TagsMark, and onLayout places each tag from it, so every move or turn is followed by
 * requestLayout. mCurrent is the tag that setTagsName, getTagsName and removeTagsView act on; it
 * is set when a tag is added, double tapped or long pressed.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片上的文字标签层：点击空白处添加标签，拖动标签改变位置，单击标签切换方向，
 * 双击标签编辑、长按标签删除（交给 TagasTapHandle，操作的是当前标签）。
 */
public class TagsMarkLayout extends FrameLayout {

    /**
     * Called after mCurrent has been set to the touched tag, so the handler can use getTagsName,
     * setTagsName or removeTagsView on it.
     */
    public interface TagasTapHandle {
        void isDoubleClick();

        void isLongClick();
    }

    private static final String DEFAULT_NAME = "标签";

    private final List<TagsMarkView> mTagsMarkViews = new ArrayList<>();
    private TagsMarkView mCurrent;
    private TagasTapHandle mTapHandle;
    /**
     * Handles touches that land on free space of the layout, not on a tag.
     */
    private GestureDetector mDetector;

    public TagsMarkLayout(Context context) {
        super(context);
        init();
    }

    public TagsMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // onDown returns true so that the gesture's later events reach the detector.
        mDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp adds the tag at once, with no wait for a possible double tap.
                addTagsView(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setTagasTapHandle(TagasTapHandle handle) {
        mTapHandle = handle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The result of the detector is returned, so the layout keeps the gesture from the down
        // event onwards.
        return mDetector.onTouchEvent(event);
    }

    private void addTagsView(float x, float y) {
        final TagsMarkView tagsMarkView = new TagsMarkView(getContext(), DEFAULT_NAME, x, y);
        // One detector per tag; the listener methods capture that tag.
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tagsMarkView.turn();
                requestLayout();
                return true;
            }

            // The tag is made current before the handler runs, so the handler's calls act on this
            // tag.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mCurrent = tagsMarkView;
                if (mTapHandle != null) {
                    mTapHandle.isDoubleClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mCurrent = tagsMarkView;
                if (mTapHandle != null) {
                    mTapHandle.isLongClick();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                TagsMarkView.TagsMark mark = tagsMarkView.getTagsMark();
                tagsMarkView.moveTo(clamp(mark.getX() - distanceX, getWidth()), clamp(mark.getY() - distanceY, getHeight()));
                requestLayout();
                return true;
            }
        });
        // Returning true here consumes the touch, so the layout's onTouchEvent is not called for
        // touches on a tag.
        tagsMarkView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        // The list keeps the tags in order for onLayout and getTagsMarkData, and the new tag
        // becomes current.
        mTagsMarkViews.add(tagsMarkView);
        mCurrent = tagsMarkView;
        addView(tagsMarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * For example, clamp(-5, 300) is 0 and clamp(320, 300) is 300.
     */
    private static float clamp(float value, int max) {
        return Math.max(0f, Math.min(max, value));
    }

    /** 朝右的标签从锚点向右展开，朝左的向左展开，竖直方向以锚点居中 */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only tags from the list are placed; each keeps its measured size.
        for (TagsMarkView view : mTagsMarkViews) {
            TagsMarkView.TagsMark mark = view.getTagsMark();
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int x = (int) mark.getX();
            // With the anchor at x = 100 and a width of 80, a left-facing tag spans 20 to 100.
            if (!mark.isRight()) {
                x -= width;
            }
            // With the anchor at y = 50 and a height of 30, the tag spans 35 to 65.
            int y = (int) mark.getY() - height / 2;
            view.layout(x, y, x + width, y + height);
        }
    }

    /** 给当前标签改名 */
    public void setTagsName(String name) {
        if (mCurrent != null) {
            mCurrent.setTitle(name);
        }
    }

    /** 当前标签的名称，没有当前标签时为空串 */
    public String getTagsName() {
        return mCurrent != null ? mCurrent.getTitle() : "";
    }

    /** 取消当前标签 */
    public void cleanTagsMarkView() {
        // Only the current-tag pointer is cleared; the tag stays on the layout.
        mCurrent = null;
    }

    /** 删除当前标签 */
    public void removeTagsView() {
        if (mCurrent != null) {
            // The tag leaves both the list and the view tree; otherwise onLayout would keep
            // placing a view that is no longer shown.
            mTagsMarkViews.remove(mCurrent);
            removeView(mCurrent);
            mCurrent = null;
        }
    }

    public boolean isEmptyData() {
        return mTagsMarkViews.isEmpty();
    }

    /**
     * The layout's own list is returned, so any change to it also changes what onLayout places.
     */
    public List<TagsMarkView> getTagsMarkData() {
        return mTagsMarkViews;
    }
}
