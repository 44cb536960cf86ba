/*
 * Binds OrderFragment's expandableListView field to the view with that ID when ButterKnife.bind
 * runs, and clears the field on unbind. findRequiredView throws if the layout lacks that view.
 */
package cn.com.jalteto.Fragment.MeModule;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'");
    target.expandableListView = finder.castView(view, R.id.expandableListView, "field 'expandableListView'");
  }

  @Override
  public void unbind(T target) {
    target.expandableListView = null;
  }
}
