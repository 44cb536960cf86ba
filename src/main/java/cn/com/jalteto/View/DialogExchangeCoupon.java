/*
 * Shows the result of a code exchange in a dialog. The title reads 兑换成功 or 兑换失败 according to the
 * flag, and the hotline line is shown in both cases. The tv_exchange_know view closes it.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

/**
 * Result of exchanging a code: success, or failure with the service hotline to call.
 */
public class DialogExchangeCoupon extends Dialog implements View.OnClickListener {

    private String mHotLine;
    private boolean mIsSuccess;

    /**
     * The only way to build one; the dialog_view style is fixed.
     */
    public static DialogExchangeCoupon create(Context context, String hotLine, boolean isSuccess) {
        return new DialogExchangeCoupon(context, R.style.dialog_view, hotLine, isSuccess);
    }

    private DialogExchangeCoupon(Context context, int theme, String hotLine, boolean isSuccess) {
        super(context, theme);
        mHotLine = hotLine;
        mIsSuccess = isSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exchange_coupon);
        TextView tv_exchange_title = (TextView) findViewById(R.id.tv_exchange_title);
        TextView tv_exchange_hotline = (TextView) findViewById(R.id.tv_exchange_hotline);
        tv_exchange_title.setText(mIsSuccess ? "兑换成功" : "兑换失败");
        tv_exchange_hotline.setText("客服电话：" + mHotLine);
        findViewById(R.id.tv_exchange_know).setOnClickListener(this);
    }

    /**
     * Only tv_exchange_know is wired to this handler, so any click it receives dismisses.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
