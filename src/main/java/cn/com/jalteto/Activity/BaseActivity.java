/*
 * Base screen that wraps every subclass layout in a shared frame with a top bar: back control,
 * title, a main/sub title pair and right-side option views. On create it records itself in
 * GApplication.activityList. sendAction forwards an intent to the application only while the
 * global network flag is set. Resume and pause are reported to StatisticsManager. A subclass must
 * call requestWindowNoTopView before setContentView to turn the bar off. Bar views are looked up
 * only inside setContentView when the bar is on, so the title and back helpers need that call to
 * have run first.
 */
package cn.com.jalteto.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.GApplication;
import cc.quareren.R;

import cn.com.jalteto.Manager.StatisticsManager;
import cn.com.jalteto.util.NotifyUtil;

import java.lang.ref.SoftReference;

public class BaseActivity extends Activity implements View.OnClickListener {


    protected GApplication mApp;
    private View topView;
    /**
     * Read by setContentView. When true, the bar views are never looked up and the bar helpers
     * find their fields unset.
     */
    private boolean isNoTopView = false;
    private TextView tv_subhead, tv_maintitle;
    private TextView tv_title, tv_back;
    private LinearLayout llayout_back, llayout_right_option;
    private ImageView iv_back, iv_title_right;
    private View view_base_line;
    private String str_title;
    private ViewGroup viewGroupBase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = (GApplication) this.getApplication();
        // Relies on GApplication having created activityList, which happens only in the default
        // process.
        GApplication.activityList.add(new SoftReference<Activity>(this));
    }

    public void sendAction(Intent intent) {
        // When the global flag is false, a toast is shown and the intent is dropped instead of
        // reaching the service.
        if (!mApp.isNetworkAble()) {
            NotifyUtil.showToast("暂时链接不到网络");
            return;
        }
        mApp.sendAction(intent);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The requested layout is not used as the content view. The base frame is set instead and
        // the subclass layout is inflated as a child of llayout_base, so the bar sits alongside
        // it.
        super.setContentView(R.layout.activity_base);
        viewGroupBase = (ViewGroup) findViewById(R.id.llayout_base);
        getLayoutInflater().inflate(layoutResID, viewGroupBase);
        topView = findViewById(R.id.view_head);
        // Bar views are cached only on this branch, and the main/sub title block is made visible
        // with them.
        if (!isNoTopView) {
            topView.setVisibility(View.VISIBLE);
            llayout_back = (LinearLayout) findViewById(R.id.llayout_back);
            llayout_back.setOnClickListener(this);
            iv_back = (ImageView) findViewById(R.id.iv_back);
            tv_title = (TextView) findViewById(R.id.tv_title);
            iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
            tv_back = (TextView) findViewById(R.id.tv_back);
            llayout_right_option = (LinearLayout) findViewById(R.id.llayout_right_option);
            view_base_line = (View) findViewById(R.id.view_base_line);

            findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
            tv_subhead = (TextView) findViewById(R.id.tv_subhead);
            tv_maintitle = (TextView) findViewById(R.id.tv_maintitle);
        } else {
            topView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // super keeps the window title; the same text is then mirrored into the bar when the bar
        // exists.
        super.setTitle(title);
        if (!isNoTopView) {
            tv_title.setText(title);
        }
    }

    public void setTitleDrawableRight(int id) {

        Drawable nav_up = getResources().getDrawable(id);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, nav_up, null);
    }


    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Resolves the resource to text and goes through the CharSequence overload so the bar
        // title is updated too.
        setTitle(getText(titleId));
    }

    /**
     * Fills the two-line title block cached in setContentView; needs the bar to be on.
     */
    public void setTitle(String maintitle, String subhead) {

        tv_subhead.setText(subhead);
        tv_maintitle.setText(maintitle);

    }
    public void setTitleRightImage(int resId) {
        iv_title_right.setImageResource(resId);
    }
    public void addTitleClickListener(View.OnClickListener onClickListener) {
        tv_title.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the back icon with a text label that also finishes the activity through onClick.
     */
    public void hideLeftImageAndSetLeftTitle(String title) {
        iv_back.setVisibility(View.GONE);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setText(title);
        tv_back.setOnClickListener(this);
    }


    public void hideBottomLine() {
        view_base_line.setVisibility(View.GONE);
    }

    /**
     * Before setContentView this only records the flag; afterwards it also hides or shows the
     * already inflated bar.
     */
    protected void requestWindowNoTopView(boolean flag) {
        isNoTopView = flag;
        if (flag) {
            if (topView != null) {
                topView.setVisibility(View.GONE);
            }
        } else {
            if (topView != null) {
                topView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setBackBtnVisible(boolean isVisible) {
        llayout_back.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setBackBtnImg(int resourceId) {
        iv_back.setImageResource(resourceId);
    }

    public void setTopViewColor(int colorRes) {
        if (topView != null) {
            topView.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setBackGroundResource(int colorRes) {
        if (viewGroupBase != null)
            viewGroupBase.setBackgroundResource(colorRes);
    }

    public void setBackGroundColor(int res) {
        if (viewGroupBase != null) {
            viewGroupBase.setBackgroundColor(ContextCompat.getColor(this, res));
        }
    }

    /**
     * 添加右侧选项
     *
     * @param views 要添加的view
     */
    public void addRightOptions(View... views) {
        // Each view gets wrap-content width and full bar height; nothing is added when the option
        // container was never looked up.
        for (View view : views) {
            if (llayout_right_option != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llayout_right_option.addView(view, params);
            }
        }
    }


    /**
     * Looks the title view up on demand, so it also works when setContentView did not cache it.
     */
    public TextView getTv_title() {
        if (tv_title == null) {
            tv_title = (TextView) findViewById(R.id.tv_title);
        }
        return tv_title;
    }

    /**
     * 设置该顶部栏的返回键和标题是否显示
     *
     * @param isBackShow  其中返回键默认会带有this.finish()的方法
     * @param isTitleShow
     */
    public void setViewShowable(boolean isBackShow, boolean isTitleShow) {
        llayout_back.setVisibility(isBackShow ? View.VISIBLE : View.GONE);
        tv_title.setVisibility(isTitleShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both the back text label and the back layout close the screen.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.llayout_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so every resume reported to StatisticsManager has a matching pause.
        StatisticsManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
    }
}
