/*
 * Fills the eleven annotated view fields of an AddTagsActivity from a layout source through
 * ButterKnife, and clears them again. bind looks up each id and casts the view to the field's
 * declared type, so an id absent from the layout fails at bind time with an error naming that
 * field. unbind nulls the same eleven fields so the activity no longer holds references to the
 * views.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import cc.quareren.R;

public class AddTagsActivity$$ViewBinder<T extends cn.com.jalteto.Activity.HomePage.AddTagsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id is only the description used in the error when that view is
   * absent. The one local variable is reused for every lookup, and each cast result is stored
   * before the next lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_tagsBackground, "field 'ivTagsBackground'");
    target.ivTagsBackground = finder.castView(view, R.id.iv_tagsBackground, "field 'ivTagsBackground'");
    view = finder.findRequiredView(source, R.id.ll_label_bottom, "field 'llLabelBottom'");
    target.llLabelBottom = finder.castView(view, R.id.ll_label_bottom, "field 'llLabelBottom'");
    view = finder.findRequiredView(source, R.id.tm_foodlabel, "field 'tmFoodlabel'");
    target.tmFoodlabel = finder.castView(view, R.id.tm_foodlabel, "field 'tmFoodlabel'");
    view = finder.findRequiredView(source, R.id.fll_foodlabel, "field 'fllFoodlabel'");
    target.fllFoodlabel = finder.castView(view, R.id.fll_foodlabel, "field 'fllFoodlabel'");
    view = finder.findRequiredView(source, R.id.et_tagsEdit, "field 'etTagsEdit'");
    target.etTagsEdit = finder.castView(view, R.id.et_tagsEdit, "field 'etTagsEdit'");
    view = finder.findRequiredView(source, R.id.rl_inputServer, "field 'rlInputServer'");
    target.rlInputServer = finder.castView(view, R.id.rl_inputServer, "field 'rlInputServer'");
    view = finder.findRequiredView(source, R.id.rl_mainView, "field 'rlMainView'");
    target.rlMainView = finder.castView(view, R.id.rl_mainView, "field 'rlMainView'");
    view = finder.findRequiredView(source, R.id.iv_tapImg, "field 'ivTapImg'");
    target.ivTapImg = finder.castView(view, R.id.iv_tapImg, "field 'ivTapImg'");
    view = finder.findRequiredView(source, R.id.tv_tipOne, "field 'tvTipOne'");
    target.tvTipOne = finder.castView(view, R.id.tv_tipOne, "field 'tvTipOne'");
    view = finder.findRequiredView(source, R.id.tv_tipTwo, "field 'tvTipTwo'");
    target.tvTipTwo = finder.castView(view, R.id.tv_tipTwo, "field 'tvTipTwo'");
    view = finder.findRequiredView(source, R.id.tv_tipThree, "field 'tvTipThree'");
    target.tvTipThree = finder.castView(view, R.id.tv_tipThree, "field 'tvTipThree'");
  }

  /**
   * Nulls the fields in the same order bind set them. It touches only the activity's references,
   * not the views or their listeners.
   */
  @Override public void unbind(T target) {
    target.ivTagsBackground = null;
    target.llLabelBottom = null;
    target.tmFoodlabel = null;
    target.fllFoodlabel = null;
    target.etTagsEdit = null;
    target.rlInputServer = null;
    target.rlMainView = null;
    target.ivTapImg = null;
    target.tvTipOne = null;
    target.tvTipTwo = null;
    target.tvTipThree = null;
  }
}
