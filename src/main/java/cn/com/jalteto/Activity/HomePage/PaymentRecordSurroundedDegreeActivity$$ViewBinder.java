/*
 * Connects the activity's layout to its fields and click handler, and disconnects them again. The
 * bind method looks up each required view by id, casts it into the matching field on the target,
 * and routes clicks on the time button, the history icon and the back icon to the target's
 * onClick. The unbind method clears the same four fields.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class PaymentRecordSurroundedDegreeActivity$$ViewBinder<T extends PaymentRecordSurroundedDegreeActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description string only names the field and method in the error that the finder
		// raises when the id is absent from the inflated layout, so a missing view fails at bind
		// time rather than later.
		view = (View) finder.findRequiredView(source, R.id.bt_selectTime, "field 'btSelectTime' and method 'onClick'");
		target.btSelectTime = (Button) finder.castView(view, R.id.bt_selectTime, "field 'btSelectTime'");
		// Each of the three listeners passes the clicked view to the single onClick, which tells
		// them apart by view id; the debouncing base class drops rapid repeat clicks.
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick( p0 );
			}
		} );
		view = (View) finder.findRequiredView(source, R.id.listView, "field 'listView'");
		target.listView = (ListView) finder.castView(view, R.id.listView, "field 'listView'");
		view = (View) finder.findRequiredView(source, R.id.iv_historicalRecord, "field 'ivHistoricalRecord' and method 'onClick'");
		target.ivHistoricalRecord = (ImageView) finder.castView(view, R.id.iv_historicalRecord, "field 'ivHistoricalRecord'");
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick( p0 );
			}
		} );
		view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
		target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
		view.setOnClickListener( new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick( p0 );
			}
		} );
	}

	@Override
	public void unbind(T target) {
		// Nulling these fields lets the views be released once the activity no longer needs them;
		// the list view gets no listener here because the activity attaches its own.
		target.btSelectTime = null;
		target.listView = null;
		target.ivHistoricalRecord = null;
		target.ivBack = null;
	}
}
