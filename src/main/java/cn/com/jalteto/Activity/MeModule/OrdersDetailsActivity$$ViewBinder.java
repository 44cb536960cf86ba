/*
 * Wires the six view fields of the order-detail screen to their layout views, and clears them
 * again. bind looks up each id with findRequiredView, which throws naming the quoted field when
 * the id is absent, then casts the view to the field's declared type. unbind nulls the same six
 * fields so the views can be released.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cc.quareren.R;

public class OrdersDetailsActivity$$ViewBinder<T extends cn.com.jalteto.Activity.MeModule.OrdersDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair writes a distinct field, so their order does not matter, but every
   * id must exist in the inflated layout or binding fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.rl_orderSubimt, "field 'rlOrderSubimt'");
    target.rlOrderSubimt = finder.castView(view, R.id.rl_orderSubimt, "field 'rlOrderSubimt'");
    view = finder.findRequiredView(source, R.id.activity_orders_details, "field 'activityOrdersDetails'");
    target.activityOrdersDetails = finder.castView(view, R.id.activity_orders_details, "field 'activityOrdersDetails'");
    view = finder.findRequiredView(source, R.id.bt_payAndDeleteOrder, "field 'btPayAndDeleteOrder'");
    target.btPayAndDeleteOrder = finder.castView(view, R.id.bt_payAndDeleteOrder, "field 'btPayAndDeleteOrder'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'btCancel'");
    target.btCancel = finder.castView(view, R.id.bt_cancel, "field 'btCancel'");
    view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'tvRemainingTime'");
    target.tvRemainingTime = finder.castView(view, R.id.tv_remaining_time, "field 'tvRemainingTime'");
  }

  /**
   * Resets every field that bind filled; a field added to bind needs a matching null line here.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.rlOrderSubimt = null;
    target.activityOrdersDetails = null;
    target.btPayAndDeleteOrder = null;
    target.btCancel = null;
    target.tvRemainingTime = null;
  }
}
