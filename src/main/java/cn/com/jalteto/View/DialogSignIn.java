/*
 * Shows a sign-in result: either a rotating sun with the streak length and the qingBiNum amount,
 * or an already-signed-in message. Callers set the numbers with resetSignInValue before the first
 * show, because onCreate reads them once when it builds the view.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

//签到结果弹窗
public class DialogSignIn extends Dialog {

    private ImageView im_sunshine;
    private TextView tv_qingbi_num;
    private TextView tv_signin_title;
    private TextView tv_already_signin;
    private LinearLayout ll_signin_doing;
    private int dayNum;
    private int qingBiNum;
    /**
     * Static and reloaded with a linear interpolator by every create call, so all instances share
     * the most recently loaded animation.
     */
    private static Animation operatingAnim;

    public static DialogSignIn create(Context context) {
        operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_sunshine);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        DialogSignIn dialogSignIn = new DialogSignIn(context, R.style.dialog_view);
        return dialogSignIn;
    }

    public DialogSignIn(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin);
        im_sunshine = (ImageView) findViewById(R.id.im_sunshine);
        tv_qingbi_num = (TextView) findViewById(R.id.tv_qingbi_num);
        tv_signin_title = (TextView) findViewById(R.id.tv_signin_title);
        tv_already_signin = (TextView) findViewById(R.id.tv_already_signin);
        ll_signin_doing = (LinearLayout) findViewById(R.id.ll_signin_doing);
        // A dayNum of 0 selects the already-signed-in view. Any other value, e.g. dayNum 3 with
        // qingBiNum 5, shows "+5" and a streak title containing 3.
        if (dayNum != 0) {
            ll_signin_doing.setVisibility(View.VISIBLE);
            tv_already_signin.setVisibility(View.GONE);
            tv_qingbi_num.setText("+" + qingBiNum);
            tv_signin_title.setText("连续签到 " + dayNum + " 天");
            im_sunshine.setAnimation(operatingAnim);
        } else {
            ll_signin_doing.setVisibility(View.GONE);
            tv_already_signin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the values. They take effect only if set before onCreate, since nothing
     * re-applies them to the views afterwards.
     */
    public DialogSignIn resetSignInValue(int signInDay, int qingbiNum) {
        dayNum = signInDay;
        qingBiNum = qingbiNum;
        return this;
    }
}
