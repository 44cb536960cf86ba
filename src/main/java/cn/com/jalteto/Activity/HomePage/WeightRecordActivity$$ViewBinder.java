/*
 * Generated ButterKnife binder for WeightRecordActivity. bind looks up each view by id in source,
 * casts it to the field's declared type and stores it in the matching target field, and routes
 * clicks on tv_answer to target.onClick. unbind clears the same eight fields so the activity stops
 * holding the views.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class WeightRecordActivity$$ViewBinder<T extends cn.com.jalteto.Activity.HomePage.WeightRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error, and the quoted text names the field in the
    // failure message.
    view = finder.findRequiredView(source, R.id.calendar_content, "field 'calendar_content'");
    target.calendar_content = finder.castView(view, R.id.calendar_content, "field 'calendar_content'");
    view = finder.findRequiredView(source, R.id.rlayout_comment, "field 'rlayout_comment'");
    target.rlayout_comment = finder.castView(view, R.id.rlayout_comment, "field 'rlayout_comment'");
    view = finder.findRequiredView(source, R.id.civ_user_head, "field 'civ_user_head'");
    target.civ_user_head = finder.castView(view, R.id.civ_user_head, "field 'civ_user_head'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    // This description also names onClick because this view feeds a field and a click handler.
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tv_answer' and method 'onClick'");
    target.tv_answer = finder.castView(view, R.id.tv_answer, "field 'tv_answer'");
    // The debouncing listener calls doClick, so onClick sees only the first tap in a quick burst.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onClick(view);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_target_weight, "field 'tv_target_weight'");
    target.tv_target_weight = finder.castView(view, R.id.tv_target_weight, "field 'tv_target_weight'");
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared here; the click listener on tv_answer stays set.
    target.calendar_content = null;
    target.rlayout_comment = null;
    target.civ_user_head = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_detail = null;
    target.tv_answer = null;
    target.tv_target_weight = null;
  }
}
