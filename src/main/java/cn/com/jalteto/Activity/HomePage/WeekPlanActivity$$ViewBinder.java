/*
 * Connects the views of WeekPlanActivity's layout to its fields and sends taps on three of them to
 * the activity's onClick. bind looks up each id in source through the finder, casts it to the
 * field's declared type and stores it on target, in the order the fields are declared. unbind
 * clears every one of those same fields. bind has to run after the layout is set and before the
 * activity touches any bound field; after unbind those fields are null again.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

import cn.com.jalteto.View.ObservableScrollView;

/**
 * The type bound lets this binder serve WeekPlanActivity or any subclass, because all of its work
 * goes through fields and the onClick method that the subclass inherits.
 */
public class WeekPlanActivity$$ViewBinder<T extends WeekPlanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks one of these ids stops
   * binding with an error naming the quoted field, rather than leaving that field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener is attached before the variable is
    // reassigned and calls target rather than view, so reusing it does not change which view a
    // listener serves.
    View view;
    view = finder.findRequiredView(source, R.id.rlayout_week_top, "field 'rlayout_week_top'");
    target.rlayout_week_top = finder.castView(view, R.id.rlayout_week_top, "field 'rlayout_week_top'");
    // The description names method 'onClick' as well, so a missing back button is reported as
    // breaking both the field and its click binding.
    view = finder.findRequiredView(source, R.id.iv_week_back, "field 'iv_week_back' and method 'onClick'");
    target.iv_week_back = finder.castView(view, R.id.iv_week_back, "field 'iv_week_back'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_week_title, "field 'tv_week_title'");
    target.tv_week_title = finder.castView(view, R.id.tv_week_title, "field 'tv_week_title'");
    view = finder.findRequiredView(source, R.id.tv_target_weight, "field 'tv_target_weight'");
    target.tv_target_weight = finder.castView(view, R.id.tv_target_weight, "field 'tv_target_weight'");
    view = finder.findRequiredView(source, R.id.view_week_line, "field 'view_week_line'");
    // view_week_line and the ten card fields are declared as plain View, so the found view is
    // assigned without a cast.
    target.view_week_line = view;
    view = finder.findRequiredView(source, R.id.ob_scrollview, "field 'ob_scrollview'");
    target.ob_scrollview = finder.castView(view, R.id.ob_scrollview, "field 'ob_scrollview'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_choice_week, "field 'tv_choice_week' and method 'onClick'");
    target.tv_choice_week = finder.castView(view, R.id.tv_choice_week, "field 'tv_choice_week'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.iv_drag_down, "field 'iv_drag_down' and method 'onClick'");
    target.iv_drag_down = finder.castView(view, R.id.iv_drag_down, "field 'iv_drag_down'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The cards stay plain Views; the activity searches inside each one for its own content
    // container, title and icon.
    view = finder.findRequiredView(source, R.id.view_article_card, "field 'view_article_card'");
    target.view_article_card = view;
    view = finder.findRequiredView(source, R.id.view_bill_card, "field 'view_bill_card'");
    target.view_bill_card = view;
    view = finder.findRequiredView(source, R.id.view_weight_target_card, "field 'view_weight_target_card'");
    target.view_weight_target_card = view;
    view = finder.findRequiredView(source, R.id.view_task_card, "field 'view_task_card'");
    target.view_task_card = view;
    view = finder.findRequiredView(source, R.id.view_knowledge_card, "field 'view_knowledge_card'");
    target.view_knowledge_card = view;
    view = finder.findRequiredView(source, R.id.view_activity_card, "field 'view_activity_card'");
    target.view_activity_card = view;
    view = finder.findRequiredView(source, R.id.view_life_style_card, "field 'view_life_style_card'");
    target.view_life_style_card = view;
    view = finder.findRequiredView(source, R.id.view_question_card, "field 'view_question_card'");
    target.view_question_card = view;
    view = finder.findRequiredView(source, R.id.view_course_card, "field 'view_course_card'");
    target.view_course_card = view;
    view = finder.findRequiredView(source, R.id.view_weekly_card, "field 'view_weekly_card'");
    target.view_weekly_card = view;
  }

  /**
   * Nulls the same 21 fields that bind set. The click listeners already attached to the views are
   * not removed here.
   */
  @Override
  public void unbind(T target) {
    target.rlayout_week_top = null;
    target.iv_week_back = null;
    target.tv_week_title = null;
    target.tv_target_weight = null;
    target.view_week_line = null;
    target.ob_scrollview = null;
    target.tv_name = null;
    target.tv_choice_week = null;
    target.tv_time = null;
    target.tv_detail = null;
    target.iv_drag_down = null;
    target.view_article_card = null;
    target.view_bill_card = null;
    target.view_weight_target_card = null;
    target.view_task_card = null;
    target.view_knowledge_card = null;
    target.view_activity_card = null;
    target.view_life_style_card = null;
    target.view_question_card = null;
    target.view_course_card = null;
    target.view_weekly_card = null;
  }
}
