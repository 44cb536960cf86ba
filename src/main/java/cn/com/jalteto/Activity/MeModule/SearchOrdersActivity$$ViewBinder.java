/*
 * Wires the order-search screen's views into the activity's fields and sends clicks on four of
 * them to the activity's onClick, which tells them apart by view id. bind looks up each id in
 * source, casts the view to the field's type and assigns it. For clickable views it then attaches
 * a listener that forwards the clicked view. unbind clears the same six fields.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

import cn.com.jalteto.View.LabelsViewGroup;

public class SearchOrdersActivity$$ViewBinder<T extends SearchOrdersActivity>    implements ButterKnife.ViewBinder<T> {
	@Override 
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails instead of returning null when the id is missing from the layout,
		// and the quoted text names the field in that failure's message.
		view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
		target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
		view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
		target.tvCancle = finder.castView(view, R.id.tv_cancle, "field 'tvCancle'");
		// The debouncing listener drops a click that arrives before the previous one has been
		// handled, so rapid taps do not call onClick twice.
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_clearHistory, "field 'tvClearHistory' and method 'onClick'");
		target.tvClearHistory = finder.castView(view, R.id.tv_clearHistory, "field 'tvClearHistory'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.ll_searchHistory, "field 'llSearchHistory' and method 'onClick'");
		target.llSearchHistory = finder.castView(view, R.id.ll_searchHistory, "field 'llSearchHistory'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		// The root layout is bound and made clickable as well, so a tap anywhere on empty space
		// reaches onClick with this id.
		view = finder.findRequiredView(source, R.id.activity_search_orders, "field 'activitySearchOrders' and method 'onClick'");
		target.activitySearchOrders = finder.castView(view, R.id.activity_search_orders, "field 'activitySearchOrders'");
		view.setOnClickListener(
			new DebouncingOnClickListener() {
				@Override
				public void doClick(
					View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.viewgroup_labels, "field 'viewgroupLabels'");
		target.viewgroupLabels = finder.castView(view, R.id.viewgroup_labels, "field 'viewgroupLabels'");
	}

	@Override 
	public void unbind(T target) {
		// After unbind these fields are null and must not be touched until bind runs again.
		target.etSearch = null;
		target.tvCancle = null;
		target.tvClearHistory = null;
		target.llSearchHistory = null;
		target.activitySearchOrders = null;
		target.viewgroupLabels = null;
	}
}
