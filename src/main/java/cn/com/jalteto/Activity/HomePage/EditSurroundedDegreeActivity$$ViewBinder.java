/*
 * Wires the edit activity's layout views into its fields and routes clicks on five of them to the
 * activity's onClick. bind looks up each view by resource id through the Finder, casts it to the
 * field's type and stores it on the target. unbind later clears all twelve of those fields. The
 * strings passed with each lookup only describe the field or method in the error raised when a
 * required view is missing or has the wrong type.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

import cn.com.jalteto.View.CalendarContentView;

public class EditSurroundedDegreeActivity$$ViewBinder<T extends EditSurroundedDegreeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once the content view exists; source is what the Finder searches, which is the activity
   * itself when it calls ButterKnife.bind(this).
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so every field set below is non-null once
    // bind returns.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The whole title row takes clicks; the drop-down icon inside it gets no listener of its own.
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_drop_down, "field 'ivDropDown'");
    target.ivDropDown = finder.castView(view, R.id.iv_drop_down, "field 'ivDropDown'");
    view = finder.findRequiredView(source, R.id.iv_historical_record, "field 'ivHistoricalRecord' and method 'onClick'");
    target.ivHistoricalRecord = finder.castView(view, R.id.iv_historical_record, "field 'ivHistoricalRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No listener is set on the grid here; the activity installs its own item-click listener in
    // initLogic.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.calendar_content, "field 'calendarContent'");
    target.calendarContent = finder.castView(view, R.id.calendar_content, "field 'calendarContent'");
    view = finder.findRequiredView(source, R.id.ll_selectCalendar, "field 'llSelectCalendar'");
    target.llSelectCalendar = finder.castView(view, R.id.ll_selectCalendar, "field 'llSelectCalendar'");
    view = finder.findRequiredView(source, R.id.iv_leftSlide, "field 'ivLeftSlide' and method 'onClick'");
    target.ivLeftSlide = finder.castView(view, R.id.iv_leftSlide, "field 'ivLeftSlide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_years, "field 'tvYears'");
    target.tvYears = finder.castView(view, R.id.tv_years, "field 'tvYears'");
    view = finder.findRequiredView(source, R.id.iv_rightSlip, "field 'ivRightSlip' and method 'onClick'");
    target.ivRightSlip = finder.castView(view, R.id.iv_rightSlip, "field 'ivRightSlip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops every view reference bound above so the activity stops holding them; listeners already
   * set on those views stay attached.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.llTitle = null;
    target.ivDropDown = null;
    target.ivHistoricalRecord = null;
    target.gridView = null;
    target.calendarContent = null;
    target.llSelectCalendar = null;
    target.ivLeftSlide = null;
    target.tvYears = null;
    target.ivRightSlip = null;
  }
}
