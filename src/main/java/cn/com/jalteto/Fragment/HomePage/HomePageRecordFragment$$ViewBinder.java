/*
 * Finds the view with id rl_mainView in the source, casts it and stores it in the fragment's
 * rlMainView field; unbind clears that field.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cc.quareren.R;

public class HomePageRecordFragment$$ViewBinder<T extends cn.com.jalteto.Fragment.HomePage.HomePageRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup, so a missing view fails with this field name instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.rl_mainView, "field 'rlMainView'");
    target.rlMainView = (RelativeLayout) finder.castView(view, R.id.rl_mainView, "field 'rlMainView'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the old view be garbage collected.
    target.rlMainView = null;
  }
}
