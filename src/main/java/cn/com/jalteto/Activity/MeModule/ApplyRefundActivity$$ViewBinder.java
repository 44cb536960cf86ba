/*
 * Connects ApplyRefundActivity's layout to its fields and click handler. bind looks up each view
 * by id in source, casts it to the type of the matching field and stores it on target. Eight of
 * the ten views also get a listener that forwards clicks to target.onClick, where the view id
 * picks the action. unbind clears the same ten fields, so it pairs with an earlier bind on the
 * same target.
 */
package cn.com.jalteto.Activity.MeModule;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class ApplyRefundActivity$$ViewBinder<T extends ApplyRefundActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once the layout exists, and source is whatever the finder searches. Each findRequiredView
   * fails with its description string when the id is absent, so a layout missing any of these ids
   * stops binding at that lookup.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view local is reused: it holds each looked-up view only long enough to store it and
    // attach its listener, and then the next lookup overwrites it.
    view = finder.findRequiredView(source, R.id.bt_subimt, "field 'btSubimt' and method 'onClick'");
    target.btSubimt = finder.castView(view, R.id.bt_subimt, "field 'btSubimt'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on a bound view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_why, "field 'tvWhy' and method 'onClick'");
    target.tvWhy = finder.castView(view, R.id.tv_why, "field 'tvWhy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etDescribe gets the field but no click handler, so its lookup is cast inline without going
    // through view.
    target.etDescribe = finder.castView((View) finder.findRequiredView(source, R.id.et_describe, "field 'etDescribe'"), R.id.et_describe, "field 'etDescribe'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent' and method 'onClick'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_subimt, "field 'tvSubimt' and method 'onClick'");
    target.tvSubimt = finder.castView(view, R.id.tv_subimt, "field 'tvSubimt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_apply_refund, "field 'activityApplyRefund' and method 'onClick'");
    target.activityApplyRefund = finder.castView(view, R.id.activity_apply_refund, "field 'activityApplyRefund'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wheelView, "field 'rlWheelView' and method 'onClick'");
    target.rlWheelView = finder.castView(view, R.id.rl_wheelView, "field 'rlWheelView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvMoney is display-only and, like etDescribe, is bound without a listener.
    target.tvMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.llayout_WheelView, "field 'llayoutWheelView' and method 'onClick'");
    target.llayoutWheelView = finder.castView(view, R.id.llayout_WheelView, "field 'llayoutWheelView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields; the listeners attached in bind stay on the views and still point at
   * target.
   */
  @Override public void unbind(T target) {
    target.btSubimt = null;
    target.tvWhy = null;
    target.etDescribe = null;
    target.llContent = null;
    target.tvCancel = null;
    target.tvSubimt = null;
    target.activityApplyRefund = null;
    target.rlWheelView = null;
    target.tvMoney = null;
    target.llayoutWheelView = null;
  }
}
