/*
 * Finds the ListView with id listView in the source and assigns it to the target's field, failing
 * if it is absent; unbind sets the field back to null.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class SearchLogisticsActivity$$ViewBinder<T extends SearchLogisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
