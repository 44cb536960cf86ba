/*
 * Wires the member search screen's views into a SearchMemberActivity. bind looks up each required
 * view in source, casts it and stores it in the target's field. It forwards taps on the two tap
 * targets to the target's onClick and editor actions on the input field to its onEditorAction.
 * unbind nulls the same five fields, so the fields are only usable between the two calls.
 */
package cn.com.jalteto.Activity.WorkSpace;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class SearchMemberActivity$$ViewBinder<T extends SearchMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels this binding in the error raised when the view is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    // Both tap targets go through one target.onClick, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clean, "field 'iv_clean' and method 'onClick'");
    target.iv_clean = finder.castView(view, R.id.iv_clean, "field 'iv_clean'");
    // The debouncing wrapper ignores a second tap that lands before the first one has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_search_text, "field 'tv_search_text'");
    target.tv_search_text = finder.castView(view, R.id.tv_search_text, "field 'tv_search_text'");
    view = finder.findRequiredView(source, R.id.edit_key, "field 'edit_key' and method 'onEditorAction'");
    target.edit_key = finder.castView(view, R.id.edit_key, "field 'edit_key'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // Returning the target's result tells the input method whether the action was consumed.
          return target.onEditorAction(p0, p1, p2);
        }
      });
    view = finder.findRequiredView(source, R.id.listview_members, "field 'listview_members'");
    target.listview_members = finder.castView(view, R.id.listview_members, "field 'listview_members'");
  }

  /**
   * Only the fields are cleared here; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tv_cancel = null;
    target.iv_clean = null;
    target.tv_search_text = null;
    target.edit_key = null;
    target.listview_members = null;
  }
}
