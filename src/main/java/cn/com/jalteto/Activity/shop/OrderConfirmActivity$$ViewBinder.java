/*
 * Connects each view in the order page layout to a field of an OrderConfirmActivity and sends
 * clicks on five of those views to the activity's onClick. bind looks up each id through the
 * Finder, casts the view to the field's type and, for clickable views, attaches a
 * DebouncingOnClickListener. unbind sets the same fields back to null. bind has to run before the
 * activity reads any of these fields, and the activity does that from onCreate through
 * ButterKnife.bind.
 */
package cn.com.jalteto.Activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

/**
 * The type parameter lets the same binder fill an OrderConfirmActivity or any subclass of it,
 * because every field is reached through target.
 */
public class OrderConfirmActivity$$ViewBinder<T extends cn.com.jalteto.Activity.shop.OrderConfirmActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is not found in source, so every id listed here must exist in
   * the layout. The quoted string names the field in that failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View local is reused for every lookup. It holds each result only long enough to cast it
    // and, for clickable views, to attach a listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_cost, "field 'tv_cost'");
    target.tv_cost = finder.castView(view, R.id.tv_cost, "field 'tv_cost'");
    view = finder.findRequiredView(source, R.id.tv_remaining_time, "field 'tv_remaining_time'");
    target.tv_remaining_time = finder.castView(view, R.id.tv_remaining_time, "field 'tv_remaining_time'");
    // The message names both the field and onClick because this view is stored and also clickable.
    // The listener goes on the same view object that was just found.
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'onClick'");
    target.tv_pay = finder.castView(view, R.id.tv_pay, "field 'tv_pay'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced. Each listener here passes the clicked view to target.onClick, which tells the
    // views apart with a switch on the view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_subtotal_title, "field 'tv_subtotal_title'");
    target.tv_subtotal_title = finder.castView(view, R.id.tv_subtotal_title, "field 'tv_subtotal_title'");
    view = finder.findRequiredView(source, R.id.tv_subtotal_value, "field 'tv_subtotal_value'");
    target.tv_subtotal_value = finder.castView(view, R.id.tv_subtotal_value, "field 'tv_subtotal_value'");
    view = finder.findRequiredView(source, R.id.view_top_has_address, "field 'view_top_has_address' and method 'onClick'");
    // Both address blocks are plain View fields, so the found view is stored without a cast.
    target.view_top_has_address = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_top_empty_address, "field 'view_top_empty_address' and method 'onClick'");
    target.view_top_empty_address = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rlayout_edit_info, "field 'rlayout_edit_info'");
    target.rlayout_edit_info = finder.castView(view, R.id.rlayout_edit_info, "field 'rlayout_edit_info'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_order_edit, "field 'tv_order_edit' and method 'onClick'");
    target.tv_order_edit = finder.castView(view, R.id.tv_order_edit, "field 'tv_order_edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fh_order_list, "field 'fh_order_list'");
    target.fh_order_list = finder.castView(view, R.id.fh_order_list, "field 'fh_order_list'");
    view = finder.findRequiredView(source, R.id.rlayout_coupon, "field 'rlayout_coupon' and method 'onClick'");
    target.rlayout_coupon = finder.castView(view, R.id.rlayout_coupon, "field 'rlayout_coupon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_coupon_value, "field 'tv_coupon_value'");
    target.tv_coupon_value = finder.castView(view, R.id.tv_coupon_value, "field 'tv_coupon_value'");
    view = finder.findRequiredView(source, R.id.rlayout_freight, "field 'rlayout_freight'");
    target.rlayout_freight = finder.castView(view, R.id.rlayout_freight, "field 'rlayout_freight'");
    view = finder.findRequiredView(source, R.id.tv_freight_value, "field 'tv_freight_value'");
    target.tv_freight_value = finder.castView(view, R.id.tv_freight_value, "field 'tv_freight_value'");
    view = finder.findRequiredView(source, R.id.edit_message, "field 'edit_message'");
    target.edit_message = finder.castView(view, R.id.edit_message, "field 'edit_message'");
    // From here on the field names are camel case while the ids stay snake case. The quoted text
    // names the field, not the id.
    view = finder.findRequiredView(source, R.id.ll_virtual, "field 'llVirtual'");
    target.llVirtual = finder.castView(view, R.id.ll_virtual, "field 'llVirtual'");
    view = finder.findRequiredView(source, R.id.iv_right_arrow, "field 'ivRightArrow'");
    target.ivRightArrow = finder.castView(view, R.id.iv_right_arrow, "field 'ivRightArrow'");
    view = finder.findRequiredView(source, R.id.iv_coupon_right_arrow, "field 'ivCouponRightArrow'");
    target.ivCouponRightArrow = finder.castView(view, R.id.iv_coupon_right_arrow, "field 'ivCouponRightArrow'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    // The id and the field are both named view. The field is a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  /**
   * Nulls every field that bind set, in the same order. Code that reads these fields after unbind
   * gets null, while listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_cost = null;
    target.tv_remaining_time = null;
    target.tv_pay = null;
    target.tv_name = null;
    target.tv_subtotal_title = null;
    target.tv_subtotal_value = null;
    target.view_top_has_address = null;
    target.view_top_empty_address = null;
    target.rlayout_edit_info = null;
    target.tv_address = null;
    target.tv_phone = null;
    target.tv_order_edit = null;
    target.fh_order_list = null;
    target.rlayout_coupon = null;
    target.tv_coupon_value = null;
    target.rlayout_freight = null;
    target.tv_freight_value = null;
    target.edit_message = null;
    target.llVirtual = null;
    target.ivRightArrow = null;
    target.ivCouponRightArrow = null;
    target.tvMessage = null;
    target.view = null;
  }
}
