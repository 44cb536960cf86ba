/*
 * Binds the calendar view, the year-month label and the two arrow images to the activity's fields.
 * Clicks on the arrows go through debouncing listeners to the activity's onClick, which moves the
 * shown month. unbind nulls all four fields.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

import cn.com.jalteto.View.CalendarDateView;

public class SelectSurroundedDateActivity$$ViewBinder<T extends SelectSurroundedDateActivity>    implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.view_calendar, "field 'viewCalendar'");
		target.viewCalendar = finder.castView(view, R.id.view_calendar, "field 'viewCalendar'");
		view = finder.findRequiredView(source, R.id.iv_leftSlide, "field 'ivLeftSlide' and method 'onClick'");
		target.ivLeftSlide = finder.castView(view, R.id.iv_leftSlide, "field 'ivLeftSlide'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// The label gets no click listener, only its field.
		view = finder.findRequiredView(source, R.id.tv_years, "field 'tvYears'");
		target.tvYears = finder.castView(view, R.id.tv_years, "field 'tvYears'");
		view = finder.findRequiredView(source, R.id.iv_rightSlip, "field 'ivRightSlip' and method 'onClick'");
		target.ivRightSlip = finder.castView(view, R.id.iv_rightSlip, "field 'ivRightSlip'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
	}

	@Override 
	public void unbind(T target) {
		// After this, any call that touches these fields, such as setMonth, would hit null.
		target.viewCalendar = null;
		target.ivLeftSlide = null;
		target.tvYears = null;
		target.ivRightSlip = null;
	}
}
