/*
 * Connects ShoppingCartActivity's seven view fields to the inflated layout and sends clicks on the
 * settlement and select-all buttons to the activity's onClick. ButterKnife calls bind after
 * setContentView and unbind when the views are released. Both methods walk the same fields, so
 * adding a bound view means editing both.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class ShoppingCartActivity$$ViewBinder<T extends cn.com.jalteto.Activity.MeModule.ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids makes binding
   * fail with an error quoting the description string, instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.bt_settlement, "field 'btSettlement' and method 'onClick'");
        target.btSettlement = finder.castView(view, R.id.bt_settlement, "field 'btSettlement'");
        // The debouncing wrapper drops a click that comes too soon after another. It then hands
        // the view to the activity's onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_totalPrice, "field 'tvTotalPrice'");
        target.tvTotalPrice = finder.castView(view, R.id.tv_totalPrice, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'");
        target.rlBottom = finder.castView(view, R.id.rl_bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.bt_allSelect, "field 'btAllSelect' and method 'onClick'");
        target.btAllSelect = finder.castView(view, R.id.bt_allSelect, "field 'btAllSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_freightCosts, "field 'tvFreightCosts'");
        target.tvFreightCosts = finder.castView(view, R.id.tv_freightCosts, "field 'tvFreightCosts'");
    view = finder.findRequiredView(source, R.id.tv_combined, "field 'tvCombined'");
        target.tvCombined = finder.castView(view, R.id.tv_combined, "field 'tvCombined'");
  }

  /**
   * Clears every bound reference so the activity no longer holds views after unbinding. The click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.btSettlement = null;
    target.tvTotalPrice = null;
    target.rlBottom = null;
    target.btAllSelect = null;
    target.tvFreightCosts = null;
    target.tvCombined = null;
  }
}
