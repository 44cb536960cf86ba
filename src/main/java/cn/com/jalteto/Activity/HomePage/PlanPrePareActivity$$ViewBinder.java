/*
 * Connects the ten card views of the plan preparation screen to fields on the activity, then
 * releases them. bind looks up each view by its id in the source and assigns it to the matching
 * field on the target. unbind sets the same ten fields back to null, so the activity no longer
 * holds the views.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import cc.quareren.R;

public class PlanPrePareActivity$$ViewBinder<T extends PlanPrePareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView ends the bind with an error that carries the quoted field description when
   * the id is not found in source, so every id listed here must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
   * Clears exactly the fields that bind assigned. A field added to bind needs its matching null
   * assignment here.
   */
  @Override public void unbind(T target) {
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
