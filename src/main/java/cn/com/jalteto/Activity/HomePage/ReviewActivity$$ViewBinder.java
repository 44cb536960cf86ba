/*
 * Binds the views of ReviewActivity: bind finds the list and input views in the source by resource
 * id, casts them and stores them in the target's fields, and unbind sets both fields back to null.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class ReviewActivity$$ViewBinder<T extends ReviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the string names the field in that error.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.etInput = null;
  }
}
