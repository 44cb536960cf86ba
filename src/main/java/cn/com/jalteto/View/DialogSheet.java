/*
 * Confirmation dialog with an optional image, title, message and up to two buttons, whose texts
 * are set after it is shown. create builds it with the dialog_view theme. onCreate runs on the
 * first show: it binds the views, wires both buttons to onClick and installs a dismiss listener. A
 * button tap calls left or right on the listener and then dismisses, which in turn fires the
 * listener's onDismiss unless asyncTask is true. resetTvValue and updateImage touch views bound in
 * onCreate, so they belong after showDialog.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.quareren.R;

import cn.com.jalteto.util.JaltetoEnum;

/**
 * 最多两个按钮及中间内容的弹框 如下图:
 * <p/>
 * ┌────┬─────┬────┐
 * │        <p>dialog_title</p>        │
 * ├────┴─────┴────┤
 * │          <p>dialog_content</p>          │
 * ├──────────┬──────────┤
 * │btn_left             │btn_right             │
 * └──────────┴──────────┘
 */
public class DialogSheet extends Dialog implements android.view.View.OnClickListener {

    private ImageView iv_main;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_right;

    private DialogOnClickListener onClickListener;

    /**
     * Checked at dismiss time, so setting it before a button tap suppresses the onDismiss callback
     * that normally follows left or right.
     */
    public boolean asyncTask = false;// 为 true 时弹窗关闭不回调 onDismiss

    private DialogSheet(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DialogSheet create(Context context) {
        DialogSheet share = new DialogSheet(context, R.style.dialog_view);
        return share;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view);
        iv_main = (ImageView) findViewById(R.id.iv_main);
        tv_title = (TextView) findViewById(R.id.dialog_title);
        tv_content = (TextView) findViewById(R.id.dialog_content);
        tv_left = (TextView) findViewById(R.id.btn_left);
        tv_right = (TextView) findViewById(R.id.btn_right);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // The listener is installed here, so dismiss callbacks exist only once the dialog has been
        // shown at least once. It reads onClickListener at dismiss time, so a listener set later
        // still gets called.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!asyncTask && onClickListener != null) {
                    onClickListener.onDismiss();
                }
            }
        });
    }

    /**
     * A resource id of 0 hides the image instead of loading it; any other value is shown as a
     * drawable resource.
     */
    public void updateImage(int relativeId) {
        if (relativeId != 0) {
            iv_main.setVisibility(View.VISIBLE);
            iv_main.setImageResource(relativeId);
        } else {
            iv_main.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing unless the dialog is showing, so callers must show it first. Each empty or null
     * string hides its view instead of setting text. With no right text, the left button gets the
     * shape_dialog_btn_bottom_corner_10dp background. A null or non-LEFT alignment centres the
     * message.
     */
    public DialogSheet resetTvValue(String dialogTitle, String dialogContent, String leftStr, String rightStr, JaltetoEnum.STRINGALIGNMENT alignment) {
        if (isShowing()) {
            if (!TextUtils.isEmpty(dialogTitle)) {
                tv_title.setText(dialogTitle);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(dialogContent)) {
                tv_content.setText(dialogContent);
                tv_content.setVisibility(View.VISIBLE);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(leftStr)) {
                tv_left.setText(leftStr);
                tv_left.setVisibility(View.VISIBLE);
            } else {
                tv_left.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(rightStr)) {
                tv_right.setText(rightStr);
                tv_right.setVisibility(View.VISIBLE);
            } else {
                tv_right.setVisibility(View.GONE);
                tv_left.setBackgroundResource(R.drawable.shape_dialog_btn_bottom_corner_10dp);
            }
            if (alignment == JaltetoEnum.STRINGALIGNMENT.LEFT) {
                tv_content.setGravity(android.view.Gravity.LEFT);
            } else {
                tv_content.setGravity(android.view.Gravity.CENTER);
            }
        }
        return this;
    }

    public DialogSheet showDialog() {
        if (!isShowing()) {
            show();
        }
        return this;
    }

    public DialogSheet dismissDailog() {
        if (isShowing()) {
            dismiss();
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                if (onClickListener != null) {
                    onClickListener.left();
                }
                break;
            case R.id.btn_right:
                if (onClickListener != null) {
                    onClickListener.right();
                }
                break;
        }
        // Both buttons close the dialog after their callback, and with asyncTask false that
        // dismiss then also calls onDismiss.
        dismissDailog();
    }

    /**
     * 弹窗监听
     *
     * @param onClickListener
     * @return
     */
    public DialogSheet setOnClickListener(DialogOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public abstract static class DialogOnClickListener {
        public void left() {
        }

        public void right() {
        }

        public void onDismiss() {
        }
    }
}
