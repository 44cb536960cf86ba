/*
 * Binds the activity's listView and etContent fields to their layout views by id, and sets them
 * back to null on unbind.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class WorkCenterLatestActivity$$ViewBinder<T extends WorkCenterLatestActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when the id is absent from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.etContent = null;

  }
}
