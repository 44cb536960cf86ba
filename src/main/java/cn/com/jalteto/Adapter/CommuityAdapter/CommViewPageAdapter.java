/*
 * Supplies framework fragments as ViewPager pages. instantiateItem and destroyItem put their adds,
 * attaches and detaches into one shared transaction, which finishUpdate commits and runs at once.
 * Pages that leave the pager keep their state as detached fragments and come back by attach.
 * setPrimaryItem tracks the front page and moves the menu visibility and user-visible hint to it,
 * and with TAG_DIET_RECORD finishUpdate sends a single local broadcast once that page has a view.
 */
package cn.com.jalteto.Adapter.CommuityAdapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of (framework) fragments for a ViewPager: each page is added to the activity's fragment
 * manager into the pager, and detached, not destroyed, when it leaves the pager's window.
 * With the tag "DIETRECORD" it broadcasts "VIEWPAGELOADED" (locally) once the first pages are in.
 */
public class CommViewPageAdapter extends PagerAdapter {

    public static final String TAG_DIET_RECORD = "DIETRECORD";
    public static final String ACTION_VIEWPAGE_LOADED = "VIEWPAGELOADED";

    private final Activity mActivity;
    private final FragmentManager mFragmentManager;
    private final List<Fragment> mFragments;
    private final String mTag;
    /**
     * Opened by the first instantiateItem or destroyItem of an update and set back to null when
     * finishUpdate commits it.
     */
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;
    /**
     * Limits the loaded broadcast to one per adapter instance.
     */
    private boolean mLoadedSent;

    public CommViewPageAdapter(Activity activity, List<Fragment> fragments, String tag) {
        mActivity = activity;
        mFragmentManager = activity.getFragmentManager();
        mFragments = fragments;
        mTag = tag;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = mFragments.get(position);
        // A page detached by destroyItem is re-attached, and a page never added goes into the
        // pager container under "pager:<container id>:<position>", e.g. "pager:5:2" for container
        // id 5 and position 2; an attached page needs neither.
        if (fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        } else if (!fragment.isAdded()) {
            mCurTransaction.add(container.getId(), fragment, "pager:" + container.getId() + ":" + position);
        }
        // Pages other than the front one start with menu and visibility hint off; setPrimaryItem
        // turns them on when the page comes to the front.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detach rather than remove keeps the fragment and its state in the manager for
        // instantiateItem to attach again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            // Runs the commit now so the fragment views exist for isViewFromObject and for the
            // view check below.
            mFragmentManager.executePendingTransactions();
        }
        // Sent only for the diet record tag, only once, and only after the front page has created
        // its view.
        if (TAG_DIET_RECORD.equals(mTag) && !mLoadedSent && mCurrentPrimaryItem != null
                && mCurrentPrimaryItem.getView() != null) {
            mLoadedSent = true;
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(new Intent(ACTION_VIEWPAGE_LOADED));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its object when that fragment's own view is the page view.
        return ((Fragment) object).getView() == view;
    }
}
