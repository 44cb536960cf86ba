/*
 * Abstract base for fragments that places each subclass layout under a shared header holding a
 * back button and a title. onCreate caches the GApplication, and onCreateView inflates
 * fragment_base, shows or hides the header from isNoTopView, and appends the subclass view from
 * onGentlyCreateView. The title and back-button setters use header views found in onCreateView, so
 * they need that call to have run with the header enabled. onShow and onHide only flip mIsShowing,
 * which subclasses read through isShowing.
 */
package cn.com.jalteto.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

public abstract class BaseFragment extends Fragment{
    public GApplication mApp;
    private ViewGroup superView;
    private boolean isNoTopView = false;
    private View topView;
    private String str_title;
    private LinearLayout llayout_back;
    private ImageView iv_back;
    private TextView tv_title;

    protected boolean mIsShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() requires the fragment to be attached at this point. The application must
        // also be a GApplication, or the cast throws ClassCastException.
        mApp = (GApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        superView = (ViewGroup) inflater.inflate(R.layout.fragment_base, null);
        topView = superView.findViewById(R.id.view_head);
        // Header child views are looked up only when the header is enabled at this point. If
        // requestWindowNoTopView(true) ran earlier, tv_title, iv_back and llayout_back stay null,
        // so setTitle, setTitleColor and the back-button setters must not be called.
        if (!isNoTopView) {
            topView.setVisibility(View.VISIBLE);
            llayout_back = (LinearLayout) superView.findViewById(R.id.llayout_back);
            iv_back = (ImageView) superView.findViewById(R.id.iv_back);
            tv_title = (TextView) superView.findViewById(R.id.tv_title);

        } else {
            topView.setVisibility(View.GONE);
        }

        // The subclass content is added as the last child of the base layout, after the header.
        View view = onGentlyCreateView(inflater, container, savedInstanceState);
        superView.addView(view);
        return superView;
    }

    protected abstract View onGentlyCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void sendAction(Intent intent) {
        mApp.sendAction(intent);
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the previous title is kept; for example,
        // setTitle("") leaves getTitle() unchanged.
        if(title != null && !title.equals("")) {
            str_title = title;
            tv_title.setText(str_title);
        }
    }

    public String getTitle() {
        return str_title;
    }

    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    /**
     * Called before onCreateView, this decides whether the header views get looked up. Called
     * afterwards, it only toggles header visibility, because topView stays null until onCreateView
     * runs.
     */
    protected void requestWindowNoTopView(boolean isNoTopView) {
        this.isNoTopView = isNoTopView;
        if (isNoTopView) {
            if (topView != null) {
                topView.setVisibility(View.GONE);
            }
        } else {
            if (topView != null) {
                topView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBackBtnVisible(boolean visible) {
        llayout_back.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setBackBtnImg(int resourceId) {
        iv_back.setImageResource(resourceId);
    }

    public void setTopViewColor(int color) {
        if(topView != null) {
            topView.setBackgroundColor(color);
        }
    }

    public void setViewShowable(boolean showBack, boolean showTitle) {
        llayout_back.setVisibility(showBack?View.VISIBLE:View.GONE);
        tv_title.setVisibility(showTitle?View.VISIBLE:View.GONE);
    }

    /**
     * Only onShow and onHide change mIsShowing, and nothing in this class calls them, so whatever
     * switches fragments must call them to keep isShowing accurate.
     */
    public void onShow() {
        mIsShowing = true;
    }

    public void onHide() {
        mIsShowing = false;
    }

    protected boolean isShowing() {
        return mIsShowing;
    }
}
