/*
 * Wires the goods details screen's tv_yuanjian view into the target's tvYuanjian field: bind looks
 * up the required view and casts it, and unbind sets the field back to null.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class GoodsDetailsActivity$$ViewBinder<T extends GoodsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_yuanjian, "field 'tvYuanjian'");
    target.tvYuanjian = finder.castView(view, R.id.tv_yuanjian, "field 'tvYuanjian'");
  }

  @Override public void unbind(T target) {
    target.tvYuanjian = null;
  }
}
