/*
 * Wires QuestionnaireActivity's views for ButterKnife. bind looks up each required view in the
 * source by its id, casts it, and stores it in the matching field of the target. unbind clears
 * those same fields. The previous and next buttons also get debouncing click listeners, and both
 * route to the target's single onClick, which tells them apart by view id.
 */
package cn.com.jalteto.Activity.Questionnaire;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class QuestionnaireActivity$$ViewBinder<T extends QuestionnaireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout, so
    // a missing view stops binding instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onClick'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_pre, "field 'tv_pre' and method 'onClick'");
    target.tv_pre = finder.castView(view, R.id.tv_pre, "field 'tv_pre'");
    // Same routing as for tv_next; the debouncing listener suppresses rapid repeat clicks before
    // they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.tv_question_type, "field 'tv_question_type'");
    target.tv_question_type = finder.castView(view, R.id.tv_question_type, "field 'tv_question_type'");
    view = finder.findRequiredView(source, R.id.tv_question_name, "field 'tv_question_name'");
    target.tv_question_name = finder.castView(view, R.id.tv_question_name, "field 'tv_question_name'");
    view = finder.findRequiredView(source, R.id.llayout_question_content, "field 'llayout_question_content'");
    target.llayout_question_content = finder.castView(view, R.id.llayout_question_content, "field 'llayout_question_content'");
    view = finder.findRequiredView(source, R.id.edit_other, "field 'edit_other'");
    target.edit_other = finder.castView(view, R.id.edit_other, "field 'edit_other'");
  }

  /**
   * Nulls exactly the eight fields that bind set, releasing the view references; the click
   * listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tv_next = null;
    target.tv_title = null;
    target.tv_pre = null;
    target.tv_number = null;
    target.tv_question_type = null;
    target.tv_question_name = null;
    target.llayout_question_content = null;
    target.edit_other = null;
  }
}
