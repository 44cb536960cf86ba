/*
 * Connects BaseInfoActivity's annotated fields to the views of its layout and routes taps to its
 * onClick handler. bind looks up each view by id in source, casts it to the field's type and
 * stores it on target. Six of the views also get a listener that forwards the tap to
 * target.onClick. unbind clears the same fifteen fields, so bind has to run before the activity
 * reads them.
 */
package cn.com.jalteto.Activity.Questionnaire;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class BaseInfoActivity$$ViewBinder<T extends cn.com.jalteto.Activity.Questionnaire.BaseInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in a fixed order, one id after another. The local view is reused, so each
   * listener attaches to the view found just before it. The final modifiers let the anonymous
   * listeners capture target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // In ButterKnife, findRequiredView fails when the id is not under source, and the quoted
    // description is what the failure message reports. A layout without any of these ids therefore
    // stops bind at that point.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
    // The description names both the field and the method because this id feeds the field and also
    // the click binding. Every tap goes to the single target.onClick, which tells the views apart
    // by id.
    view = finder.findRequiredView(source, R.id.rlayout_sex, "field 'rlayout_sex' and method 'onClick'");
    target.rlayout_sex = finder.castView(view, R.id.rlayout_sex, "field 'rlayout_sex'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener filters out repeated taps that arrive in quick succession and
        // hands the rest to doClick. A double tap on one of these rows therefore should not open
        // two pickers.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.rlayout_birth, "field 'rlayout_birth' and method 'onClick'");
    target.rlayout_birth = finder.castView(view, R.id.rlayout_birth, "field 'rlayout_birth'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tv_birth'");
    target.tv_birth = finder.castView(view, R.id.tv_birth, "field 'tv_birth'");
    // rlayout_height is bound as a field only and gets no click listener, matching its absence
    // from the activity's @OnClick list.
    view = finder.findRequiredView(source, R.id.rlayout_height, "field 'rlayout_height'");
    target.rlayout_height = finder.castView(view, R.id.rlayout_height, "field 'rlayout_height'");
    view = finder.findRequiredView(source, R.id.rlayout_weight, "field 'rlayout_weight' and method 'onClick'");
    target.rlayout_weight = finder.castView(view, R.id.rlayout_weight, "field 'rlayout_weight'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tv_height'");
    target.tv_height = finder.castView(view, R.id.tv_height, "field 'tv_height'");
    view = finder.findRequiredView(source, R.id.tv_weight_value, "field 'tv_weight_value'");
    target.tv_weight_value = finder.castView(view, R.id.tv_weight_value, "field 'tv_weight_value'");
    view = finder.findRequiredView(source, R.id.rlayout_waist, "field 'rlayout_waist' and method 'onClick'");
    target.rlayout_waist = finder.castView(view, R.id.rlayout_waist, "field 'rlayout_waist'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_waist, "field 'tv_waist'");
    target.tv_waist = finder.castView(view, R.id.tv_waist, "field 'tv_waist'");
    view = finder.findRequiredView(source, R.id.edit_occupation, "field 'edit_occupation'");
    target.edit_occupation = finder.castView(view, R.id.edit_occupation, "field 'edit_occupation'");
    view = finder.findRequiredView(source, R.id.rlayout_education, "field 'rlayout_education' and method 'onClick'");
    target.rlayout_education = finder.castView(view, R.id.rlayout_education, "field 'rlayout_education'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_education, "field 'tv_education'");
    target.tv_education = finder.castView(view, R.id.tv_education, "field 'tv_education'");
    view = finder.findRequiredView(source, R.id.tv_begin, "field 'tv_begin' and method 'onClick'");
    target.tv_begin = finder.castView(view, R.id.tv_begin, "field 'tv_begin'");
    ((android.view.View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are cleared. Listeners already attached to the views stay in place,
   * and any later read of these fields sees null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.edit_name = null;
    target.rlayout_sex = null;
    target.tv_sex = null;
    target.rlayout_birth = null;
    target.tv_birth = null;
    target.rlayout_height = null;
    target.rlayout_weight = null;
    target.tv_height = null;
    target.tv_weight_value = null;
    target.rlayout_waist = null;
    target.tv_waist = null;
    target.edit_occupation = null;
    target.rlayout_education = null;
    target.tv_education = null;
    target.tv_begin = null;
  }
}
