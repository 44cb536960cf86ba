/*
 * Connects ScheduleFragment's view fields and click handling to an inflated layout through Butter
 * Knife's ViewBinder contract. bind looks up each id in the source view, casts it to the field's
 * type and stores it on the target. For each of the twelve clickable ids it also installs a
 * listener that forwards to the target's single onClick(View). unbind clears the same fields, so
 * it pairs with an earlier bind. The fields must stay reachable from this package because they are
 * assigned directly.
 */
package cn.com.jalteto.Fragment.HomePage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

/**
 * The type bound lets one binder serve ScheduleFragment or any subclass, since the target's fields
 * and onClick are reached through T.
 */
public class ScheduleFragment$$ViewBinder<T extends cn.com.jalteto.Fragment.HomePage.ScheduleFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Works through the ids in a fixed order. findRequiredView throws as soon as an id is missing
   * from source, so fields assigned earlier stay set and later ones stay null. The quoted
   * description is only used to build that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the type of the field it is stored in, here a
    // RelativeLayout. A layout whose view with this id has another type fails at this point rather
    // than at first use.
    view = finder.findRequiredView(source, R.id.rlayout_dialog, "field 'rlayout_dialog'");
    target.rlayout_dialog = finder.castView(view, R.id.rlayout_dialog, "field 'rlayout_dialog'");
    // When the field also has a click handler, the description names both, so an error for a
    // missing view says which binding needed it.
    view = finder.findRequiredView(source, R.id.iv_to_select_plan, "field 'iv_to_select_plan' and method 'onClick'");
    target.iv_to_select_plan = finder.castView(view, R.id.iv_to_select_plan, "field 'iv_to_select_plan'");
    // Butter Knife's debouncing listener ignores a click that lands before it has re-enabled
    // itself after the previous one, so quick double taps reach onClick once. It passes the
    // clicked view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlayout_message_bell, "field 'rlayout_message_bell' and method 'onClick'");
    target.rlayout_message_bell = finder.castView(view, R.id.rlayout_message_bell, "field 'rlayout_message_bell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_message_red_point, "field 'iv_message_red_point'");
    target.iv_message_red_point = finder.castView(view, R.id.iv_message_red_point, "field 'iv_message_red_point'");
    view = finder.findRequiredView(source, R.id.tv_schedule_title, "field 'tv_schedule_title'");
    target.tv_schedule_title = finder.castView(view, R.id.tv_schedule_title, "field 'tv_schedule_title'");
    view = finder.findRequiredView(source, R.id.iv_triangle, "field 'iv_triangle' and method 'onClick'");
    target.iv_triangle = finder.castView(view, R.id.iv_triangle, "field 'iv_triangle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_week_plan, "field 'tv_week_plan' and method 'onClick'");
    target.tv_week_plan = finder.castView(view, R.id.tv_week_plan, "field 'tv_week_plan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_schedule, "field 'progress_schedule'");
    target.progress_schedule = finder.castView(view, R.id.progress_schedule, "field 'progress_schedule'");
    view = finder.findRequiredView(source, R.id.llayout_content, "field 'llayout_content'");
    target.llayout_content = finder.castView(view, R.id.llayout_content, "field 'llayout_content'");
    view = finder.findRequiredView(source, R.id.rlayout_week_plan_top, "field 'rlayout_week_plan_top' and method 'onClick'");
    target.rlayout_week_plan_top = finder.castView(view, R.id.rlayout_week_plan_top, "field 'rlayout_week_plan_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // view_week_plan is declared as a plain View, so the found view is stored without a cast.
    // view_today_tip below is handled the same way.
    view = finder.findRequiredView(source, R.id.view_week_plan, "field 'view_week_plan'");
    target.view_week_plan = view;
    view = finder.findRequiredView(source, R.id.iv_week_plan_close, "field 'iv_week_plan_close' and method 'onClick'");
    target.iv_week_plan_close = finder.castView(view, R.id.iv_week_plan_close, "field 'iv_week_plan_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_week_plan_detail, "field 'tv_week_plan_detail'");
    target.tv_week_plan_detail = finder.castView(view, R.id.tv_week_plan_detail, "field 'tv_week_plan_detail'");
    view = finder.findRequiredView(source, R.id.tv_today_menu_detail, "field 'tv_today_menu_detail'");
    target.tv_today_menu_detail = finder.castView(view, R.id.tv_today_menu_detail, "field 'tv_today_menu_detail'");
    view = finder.findRequiredView(source, R.id.llayout_meal_content, "field 'llayout_meal_content'");
    target.llayout_meal_content = finder.castView(view, R.id.llayout_meal_content, "field 'llayout_meal_content'");
    view = finder.findRequiredView(source, R.id.view_today_tip, "field 'view_today_tip'");
    target.view_today_tip = view;
    view = finder.findRequiredView(source, R.id.iv_tip_photo, "field 'iv_tip_photo'");
    target.iv_tip_photo = finder.castView(view, R.id.iv_tip_photo, "field 'iv_tip_photo'");
    view = finder.findRequiredView(source, R.id.tv_tip_title, "field 'tv_tip_title'");
    target.tv_tip_title = finder.castView(view, R.id.tv_tip_title, "field 'tv_tip_title'");
    view = finder.findRequiredView(source, R.id.tv_tip_detail, "field 'tv_tip_detail'");
    target.tv_tip_detail = finder.castView(view, R.id.tv_tip_detail, "field 'tv_tip_detail'");
    view = finder.findRequiredView(source, R.id.iv_record_weight_add, "field 'iv_record_weight_add' and method 'onClick'");
    target.iv_record_weight_add = finder.castView(view, R.id.iv_record_weight_add, "field 'iv_record_weight_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record_diet_add, "field 'iv_record_diet_add' and method 'onClick'");
    target.iv_record_diet_add = finder.castView(view, R.id.iv_record_diet_add, "field 'iv_record_diet_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record_sport_add, "field 'iv_record_sport_add' and method 'onClick'");
    target.iv_record_sport_add = finder.castView(view, R.id.iv_record_sport_add, "field 'iv_record_sport_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record_girth_add, "field 'iv_record_girth_add' and method 'onClick'");
    target.iv_record_girth_add = finder.castView(view, R.id.iv_record_girth_add, "field 'iv_record_girth_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_record_sleep_add, "field 'iv_record_sleep_add' and method 'onClick'");
    target.iv_record_sleep_add = finder.castView(view, R.id.iv_record_sleep_add, "field 'iv_record_sleep_add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Last binding: the whole daily-menu container is clickable, and its tap goes to onClick's
    // view_today_menu branch.
    view = finder.findRequiredView(source, R.id.view_today_menu, "field 'view_today_menu' and method 'onClick'");
    target.view_today_menu = finder.castView(view, R.id.view_today_menu, "field 'view_today_menu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each of the 25 fields bind set, so the target stops referencing the old view tree. It
   * does not remove the click listeners installed on the views.
   */
  @Override
  public void unbind(T target) {
    target.rlayout_dialog = null;
    target.iv_to_select_plan = null;
    target.rlayout_message_bell = null;
    target.iv_message_red_point = null;
    target.tv_schedule_title = null;
    target.iv_triangle = null;
    target.tv_week_plan = null;
    target.progress_schedule = null;
    target.llayout_content = null;
    target.rlayout_week_plan_top = null;
    target.view_week_plan = null;
    target.iv_week_plan_close = null;
    target.tv_week_plan_detail = null;
    target.tv_today_menu_detail = null;
    target.llayout_meal_content = null;
    target.view_today_tip = null;
    target.iv_tip_photo = null;
    target.tv_tip_title = null;
    target.tv_tip_detail = null;
    target.iv_record_weight_add = null;
    target.iv_record_diet_add = null;
    target.iv_record_sport_add = null;
    target.iv_record_girth_add = null;
    target.iv_record_sleep_add = null;
    target.view_today_menu = null;
  }
}
