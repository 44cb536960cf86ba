/*
 * Popup that shows the weight lost to one decimal place and offers two answers. A click on either
 * answer closes the popup before the listener, if one is set, hears onYes or onNo.
 */
package cn.com.jalteto.View;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cc.quareren.R;

/**
 * 达成目标体重的弹窗: shows how much weight was lost and asks whether to set a new target.
 * Either button closes the popup and then tells the listener.
 */
public class WeightCompletePopwin extends PopwinAbstrat implements View.OnClickListener {

    /**
     * These fields have no initializers, so values that getView sets during super(context) are not
     * overwritten afterwards.
     */
    private TextView tv_weight_lose;
    private TextView tv_no;
    private TextView tv_yes;
    private WeightCompleteOnClickListener mListener;

    public WeightCompletePopwin(Context context, double weightLose) {
        super(context);
        // Relies on tv_weight_lose being set by the time super returns. The default locale picks
        // the decimal mark, and 2.46 shows as 2.5.
        tv_weight_lose.setText(String.format("%.1f", weightLose));
        setCancelAble(false);
    }

    @Override
    public View getView() {
        View view = mInflater.inflate(R.layout.popwin_weight_complete, null);
        tv_weight_lose = (TextView) view.findViewById(R.id.tv_weight_lose);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_no.setOnClickListener(this);
        tv_yes.setOnClickListener(this);
        return view;
    }

    public void setWeightCompleteOnClickListener(WeightCompleteOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // A second show while the popup is already open is ignored.
        if (!isShowing()) {
            super.show(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_yes) {
            mListener.onYes();
        } else {
            // Any click other than tv_yes lands here as a no.
            mListener.onNo();
        }
    }

    /** The two answers; override the ones you need. */
    public static abstract class WeightCompleteOnClickListener {
        public void onNo() {
        }

        public void onYes() {
        }
    }
}
