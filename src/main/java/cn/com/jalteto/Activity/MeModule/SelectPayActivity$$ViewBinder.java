/*
 * Binds four views to SelectPayActivity's fields by id. Clicks on the WeChat row and the other
 * payment row go through debouncing listeners to the activity's onClick. unbind nulls all four
 * fields.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class SelectPayActivity$$ViewBinder<T extends SelectPayActivity>    implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.rl_Wechat, "field 'rlWechat' and method 'onClick'");
		target.rlWechat = finder.castView(view, R.id.rl_Wechat, "field 'rlWechat'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// The name label and the root layout are only assigned to fields. They get no click
		// listener, so taps on them do not reach onClick.
		view = finder.findRequiredView(source, R.id.tv_payName, "field 'tvPayName'");
		target.tvPayName = finder.castView(view, R.id.tv_payName, "field 'tvPayName'");
		view = finder.findRequiredView(source, R.id.rl_payTreasure, "field 'rlPayTreasure' and method 'onClick'");
		target.rlPayTreasure = finder.castView(view, R.id.rl_payTreasure, "field 'rlPayTreasure'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.activity_select_pay, "field 'activitySelectPay'");
		target.activitySelectPay = finder.castView(view, R.id.activity_select_pay, "field 'activitySelectPay'");
	}

	@Override 
	public void unbind(T target) {
		// Clearing these references stops the binder from holding views after the screen is torn
		// down.
		target.rlWechat = null;
		target.tvPayName = null;
		target.rlPayTreasure = null;
		target.activitySelectPay = null;
	}
}
