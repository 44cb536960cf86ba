/*
 * Presents a bottom-anchored share menu and turns each tap into a callback on an optional
 * DialogOnClickListener. create fixes the window to the bottom edge at full width. onCreate runs
 * on the first show: it installs the dialog_share_sport layout and routes five buttons to onClick.
 * Every tap, including cancel, ends by dismissing the menu, so callers react only through the
 * listener.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.Manager.StatisticsManager;

/**
 * 运动分享底部弹窗
 */
public class DialogShareSport extends Dialog implements View.OnClickListener {

    private Context mContent;
    private DialogOnClickListener onClickListener;
    private ImageView im_share_delect_report;
    private TextView tv_share_delect_report;

    /**
     * The window gravity and MATCH_PARENT width set here remain in force after onCreate later
     * calls setContentView with its own layout.
     */
    public static DialogShareSport create(Context context) {
        DialogShareSport share = new DialogShareSport(context, R.style.dialog_bottom);
        Window window = share.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以重新设置dialog的重心
        View view = View.inflate(context, R.layout.dialog_share, null);
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return share;
    }


    private DialogShareSport(Context context, int themeResId) {
        super(context, themeResId);
        mContent = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_sport);
        findViewById(R.id.rl_share_qingai).setOnClickListener(this);
        findViewById(R.id.rl_share_weixin).setOnClickListener(this);
        findViewById(R.id.rl_share_qq).setOnClickListener(this);
        findViewById(R.id.rl_share_weichatcircle).setOnClickListener(this);
        findViewById(R.id.rl_share_cancel).setOnClickListener(this);
        im_share_delect_report = (ImageView) findViewById(R.id.im_share_delect_report);
        tv_share_delect_report = (TextView) findViewById(R.id.tv_share_delect_report);
    }


    /**
     * Does nothing on a dialog that is already visible, so it can be chained after create and
     * setOnClickListener without showing twice.
     */
    public DialogShareSport showDialog() {
        if (!isShowing()) {
            show();
        }
        return this;
    }

    public DialogShareSport dismissDailog() {
        if (isShowing()) {
            dismiss();
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each share button first logs a statistics event and then calls the matching listener
        // method if one is set. The qingai button calls its listener without logging an event.
        switch (v.getId()) {
            case R.id.rl_share_weixin:
                StatisticsManager.event("shareMenu_WechatFriends");
                if (onClickListener != null) {
                    onClickListener.clickShareWeiChat();
                }
                break;
            case R.id.rl_share_qq:
                StatisticsManager.event("shareMenu_QQFriends");
                if (onClickListener != null) {
                    onClickListener.clickShareQQ();
                }
                break;
            case R.id.rl_share_cancel:
                // Cancel only records its event; the menu closes through the shared dismissDailog
                // call after the switch.
                StatisticsManager.event("shareMenu_CancelButton");

                break;
            case R.id.rl_share_qingai:///点击青爱图标弹框消失
                if (onClickListener != null) {
                    onClickListener.clickShareQingai();
                }
                break;
            case R.id.rl_share_weichatcircle:
                StatisticsManager.event("shareMenu_WechatTimeLine");
                if (onClickListener != null) {
                    onClickListener.clickShareWeiChatCircle();
                }
                break;
        }
        // Runs after every branch, and also for any id the switch does not list.
        dismissDailog();
    }

    /**
     * 弹窗监听
     *
     * @param onClickListener
     */
    public DialogShareSport setOnClickListener(DialogOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Every method is an empty default, so a subclass overrides only the targets it handles.
     */
    public abstract static class DialogOnClickListener {
        public void clickShareWeiChatCircle() {
        }

        public void clickShareWeiChat() {
        }

        public void clickShareQQ() {
        }

        public void clickShareQingai() {
        }
    }
}
