/* Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview). */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry a menu of buttons (made by the {@link SwipeMenuCreator}) at their
 * right end. Swiping a row to the left, or {@link #smoothOpenMenu(int)}, opens its menu (one row at
 * a time); a click on a button calls the {@link OnMenuItemClickListener}, and the menu closes
 * unless the listener returns true. Swiping right or {@link #smoothCloseMenu()} closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mOpenPosition = INVALID_POSITION;
    private float mDownX;
    private float mDownY;
    private int mDownPosition;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /** Opens the menu of the row at position (an adapter position), closing any other. */
    public void smoothOpenMenu(int position) {
        // The menu appears at once here, by making its buttons visible; the library slides the row
        // open with an animation instead.
        mOpenPosition = position;
        updateRows();
    }

    public void smoothCloseMenu() {
        mOpenPosition = INVALID_POSITION;
        updateRows();
    }

    private void updateRows() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout) {
                SwipeMenuLayout row = (SwipeMenuLayout) child;
                row.setOpen(row.mPosition == mOpenPosition);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                float slop = 3 * android.view.ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // A swipe is judged only when the finger lifts, by comparing the horizontal travel
                // with three times the touch slop; the library instead drags the row along with
                // the finger as it moves.
                if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) && mDownPosition != INVALID_POSITION) {
                    if (dx < 0) {
                        smoothOpenMenu(mDownPosition);
                    } else {
                        smoothCloseMenu();
                    }
                    // a swipe is not a click on the row
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the app's adapter in a {@link SwipeMenuLayout}. */
    private class SwipeMenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.mContent, parent);
            if (row == null || row.mContent != content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(content, menu);
            }
            row.mPosition = position;
            row.setOpen(position == mOpenPosition);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /** A row: the app's row view, then the menu buttons, shown only while the menu is open. */
    private class SwipeMenuLayout extends LinearLayout {
        final View mContent;
        final LinearLayout mMenuView;
        int mPosition;

        SwipeMenuLayout(View content, final SwipeMenu menu) {
            super(content.getContext());
            setOrientation(HORIZONTAL);
            mContent = content;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            addView(content, new LayoutParams(0, height, 1f));
            mMenuView = new LinearLayout(getContext());
            mMenuView.setOrientation(HORIZONTAL);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                // Each button is a bare TextView with only the title; the library's menu view can
                // also show an icon for the item.
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(mPosition, menu, index);
                        if (!keepOpen) {
                            smoothCloseMenu();
                        }
                    }
                });
                mMenuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        void setOpen(boolean open) {
            // Showing or hiding is instant and the content just narrows beside the buttons; in the
            // library the content slides left to reveal the menu.
            mMenuView.setVisibility(open ? VISIBLE : GONE);
        }
    }
}
