/*
 * Finds the report ListView and the empty-state ImageView by id in the source and casts them into
 * the target activity's fields, failing if either view is absent; unbind sets both fields back to
 * null.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class ReportListByTypeActivity$$ViewBinder<T extends ReportListByTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_reports, "field 'listview_reports'");
    target.listview_reports = finder.castView(view, R.id.listview_reports, "field 'listview_reports'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
  }

  @Override public void unbind(T target) {
    target.listview_reports = null;
    target.iv_empty = null;
  }
}
