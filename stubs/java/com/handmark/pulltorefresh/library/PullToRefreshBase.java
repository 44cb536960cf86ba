/* Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

/**
 * A vertical layout around a refreshable view (a ListView or GridView), with a loading row above
 * it (pull down) and one below it (pull up). The loading rows sit outside the refreshable view, so
 * they never count as list rows. There is no drag gesture: a pull is made with
 * {@link #setRefreshing()} or {@link #setRefreshing(Mode)}, and {@link #onRefreshComplete()} ends it.
 * The mode comes from the layout's {@code ptrMode} attribute (pull from start where it has none)
 * or from {@link #setMode(Mode)}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls the view allows. */
    public enum Mode {
        /** No pull. */
        DISABLED(0x0),
        /** Pull down from the top, to refresh. */
        PULL_FROM_START(0x1),
        /** Pull up from the bottom, usually to load more. */
        PULL_FROM_END(0x2),
        /** Both pulls. */
        BOTH(0x3),
        /** No pull: the library refreshes only when the code asks; here it allows no refresh. */
        MANUAL_REFRESH_ONLY(0x4);

        private final int mIntValue;

        Mode(int intValue) {
            mIntValue = intValue;
        }

        /** The mode of a ptrMode value in the layout XML; pull from start for any other. */
        static Mode mapIntToValue(int modeInt) {
            for (Mode mode : values()) {
                if (mode.mIntValue == modeInt) {
                    return mode;
                }
            }
            return PULL_FROM_START;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for any pull; the mode tells nothing about the direction. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the direction of the pull. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    /** The side of the running refresh, or null when none runs. */
    private Mode mRefreshingFrom;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, Mode.PULL_FROM_START.mIntValue));
        a.recycle();
        mHeaderLayout = new LoadingLayout(context, "下拉刷新…", "正在载入…", "放开以刷新…");
        mFooterLayout = new LoadingLayout(context, "上拉加载更多…", "正在载入…", "放开以加载…");
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the wrapped view; attrs are the ones of this view in its layout XML. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The wrapped ListView or GridView. */
    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // Only stores the mode, so a running refresh and its shown row stay; the library rebuilds
        // its loading rows on a mode change.
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** The texts of the top loading row, the bottom one, or both. */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setPullLabel(label);
                if (includeEnd) mFooterLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(label);
                if (includeEnd) mFooterLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setReleaseLabel(label);
                if (includeEnd) mFooterLayout.setReleaseLabel(label);
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshingFrom != null;
    }

    /**
     * Starts a refresh as a pull would: from the top if the mode allows it, else from the bottom.
     */
    public final void setRefreshing() {
        setRefreshing(mMode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END);
    }

    /**
     * Starts a refresh as a pull from the given side (PULL_FROM_START = pull down, PULL_FROM_END =
     * pull up) and calls the listener. Nothing happens if the mode does not allow that pull or a
     * refresh already runs. (The library has no public call for the direction; here it stands for
     * the gesture.)
     */
    public final void setRefreshing(Mode from) {
        boolean fromStart = from == Mode.PULL_FROM_START;
        if (isRefreshing() || from == Mode.BOTH
                || !(fromStart ? mMode.showHeaderLoadingLayout() : mMode.showFooterLoadingLayout())) {
            return;
        }
        mRefreshingFrom = from;
        (fromStart ? mHeaderLayout : mFooterLayout).refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Ends the running refresh and hides its loading row. */
    public final void onRefreshComplete() {
        mRefreshingFrom = null;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    /** A loading row: hidden, except while its refresh runs. */
    private static class LoadingLayout extends TextView implements ILoadingLayout {
        private CharSequence mPullLabel;
        private CharSequence mRefreshingLabel;
        private CharSequence mReleaseLabel;

        LoadingLayout(Context context, CharSequence pull, CharSequence refreshing, CharSequence release) {
            super(context);
            mPullLabel = pull;
            mRefreshingLabel = refreshing;
            mReleaseLabel = release;
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setGravity(Gravity.CENTER);
            reset();
        }

        void refreshing() {
            setText(mRefreshingLabel);
            setVisibility(VISIBLE);
        }

        void reset() {
            setText(mPullLabel);
            // GONE takes the row out at once; the library scrolls it out of sight instead.
            setVisibility(GONE);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
            if (getVisibility() != VISIBLE) setText(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
            if (getVisibility() == VISIBLE) setText(refreshingLabel);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            // Only stored: with no drag there is no release state here, so this text is never
            // shown.
            mReleaseLabel = releaseLabel;
        }
    }
}
