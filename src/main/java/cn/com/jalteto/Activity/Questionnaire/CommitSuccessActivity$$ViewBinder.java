/*
 * Binds five view fields of CommitSuccessActivity to their layout views by id, and sends clicks on
 * tv_option to the activity's onClick through a debouncing listener. unbind clears the same
 * fields.
 */
package cn.com.jalteto.Activity.Questionnaire;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class CommitSuccessActivity$$ViewBinder<T extends CommitSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws if the id is missing from the layout, and the quoted
    // text names the field in that error.
    view = finder.findRequiredView(source, R.id.progress_speed, "field 'progress_speed'");
    target.progress_speed = finder.castView(view, R.id.progress_speed, "field 'progress_speed'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.tv_question_title, "field 'tv_question_title'");
    target.tv_question_title = finder.castView(view, R.id.tv_question_title, "field 'tv_question_title'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.tv_option, "field 'tv_option' and method 'onClick'");
    target.tv_option = finder.castView(view, R.id.tv_option, "field 'tv_option'");
    // A DebouncingOnClickListener drops rapid repeated clicks, so one tap starts only one
    // resubmission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the fields keeps the target from holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.progress_speed = null;
    target.iv_photo = null;
    target.tv_question_title = null;
    target.tv_tip = null;
    target.tv_option = null;
  }
}
