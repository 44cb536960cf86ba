/*
 * Binds the historical-record screen's views into the activity's fields and routes clicks on the
 * dropdown header and the six measurement labels to the activity's onClick. bind looks up each
 * view by id in the source, casts it into the matching target field and, for clickable views,
 * attaches a listener. unbind nulls the same ten fields. bind has to run before the activity reads
 * any of these fields, which the activity ensures by calling ButterKnife.bind in onCreate before
 * initView.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

import cn.com.jalteto.View.LineGraphicView;

public class HistoricalRecordActivity$$ViewBinder<T extends HistoricalRecordActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * findRequiredView throws when the id is absent from the inflated layout, so every id used
	 * here must exist in activity_historical_record. The description string names the field, plus
	 * the click method where one is bound, for that error message.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.curveView, "field 'curveView'");
		target.curveView = finder.castView(view, R.id.curveView, "field 'curveView'");
		view = finder.findRequiredView(source, R.id.rl_surroundedDegree, "field 'rlSurroundedDegree' and method 'onClick'");
		target.rlSurroundedDegree = finder.castView(view, R.id.rl_surroundedDegree, "field 'rlSurroundedDegree'");
		// The debouncing listener filters out rapid repeat clicks, so a quick double tap yields
		// one onClick and therefore one data request.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_surroundedDegreeList, "field 'llSurroundedDegreeList'");
		target.llSurroundedDegreeList = finder.castView(view, R.id.ll_surroundedDegreeList, "field 'llSurroundedDegreeList'");
		view = finder.findRequiredView(source, R.id.tv_chest, "field 'tvChest' and method 'onClick'");
		target.tvChest = finder.castView(view, R.id.tv_chest, "field 'tvChest'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_waist, "field 'tvWaist' and method 'onClick'");
		target.tvWaist = finder.castView(view, R.id.tv_waist, "field 'tvWaist'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_upperAarm, "field 'tvUpperAarm' and method 'onClick'");
		target.tvUpperAarm = finder.castView(view, R.id.tv_upperAarm, "field 'tvUpperAarm'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_hipCircumference, "field 'tvHipCircumference' and method 'onClick'");
		target.tvHipCircumference = finder.castView(view, R.id.tv_hipCircumference, "field 'tvHipCircumference'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_thighCircumference, "field 'tvThighCircumference' and method 'onClick'");
		target.tvThighCircumference = finder.castView(view, R.id.tv_thighCircumference, "field 'tvThighCircumference'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_crusSurrounds, "field 'tvCrusSurrounds' and method 'onClick'");
		target.tvCrusSurrounds = finder.castView(view, R.id.tv_crusSurrounds, "field 'tvCrusSurrounds'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// tvPartsBody gets no listener because it only displays the name of the selected body
		// part.
		view = finder.findRequiredView(source, R.id.tv_PartsBody, "field 'tvPartsBody'");
		target.tvPartsBody = finder.castView(view, R.id.tv_PartsBody, "field 'tvPartsBody'");
	}

	/**
	 * Clears exactly the fields bind assigned; the click listeners stay attached to the views
	 * themselves.
	 */
	@Override public void unbind(T target) {
		target.curveView = null;
		target.rlSurroundedDegree = null;
		target.llSurroundedDegreeList = null;
		target.tvChest = null;
		target.tvWaist = null;
		target.tvUpperAarm = null;
		target.tvHipCircumference = null;
		target.tvThighCircumference = null;
		target.tvCrusSurrounds = null;
		target.tvPartsBody = null;
	}
}
