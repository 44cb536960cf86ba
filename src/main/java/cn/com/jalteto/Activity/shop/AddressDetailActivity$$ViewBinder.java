/*
 * Connects the address-detail screen's layout views to its fields and click handling. `bind` looks
 * each view up in `source` by resource id, casts it into the matching field on `target`, and for
 * six of them attaches a debouncing listener that forwards the tap to `target.onClick`. `unbind`
 * clears the twelve field references and nothing else.
 */
package cn.com.jalteto.Activity.shop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class AddressDetailActivity$$ViewBinder<T extends AddressDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if the id is missing from `source`, and the description string
   * names the field in that error. The order here only decides which missing view is reported
   * first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The directory, area, default-address, delete, cancel and submit views all get the same kind
    // of listener. They all call one `onClick`, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rlayout_directories, "field 'rlayout_directories' and method 'onClick'");
    target.rlayout_directories = finder.castView(view, R.id.rlayout_directories, "field 'rlayout_directories'");
    // `DebouncingOnClickListener` drops a second tap that arrives before the first one has been
    // handled, so quick double taps reach `onClick` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that only display or collect input are cast into their fields and get no listener.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'edit_name'");
    target.edit_name = finder.castView(view, R.id.edit_name, "field 'edit_name'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'edit_phone'");
    target.edit_phone = finder.castView(view, R.id.edit_phone, "field 'edit_phone'");
    view = finder.findRequiredView(source, R.id.rlayout_area, "field 'rlayout_area' and method 'onClick'");
    target.rlayout_area = finder.castView(view, R.id.rlayout_area, "field 'rlayout_area'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.edit_address_detail, "field 'edit_address_detail'");
    target.edit_address_detail = finder.castView(view, R.id.edit_address_detail, "field 'edit_address_detail'");
    view = finder.findRequiredView(source, R.id.llayout_set_default_address, "field 'llayout_set_default_address' and method 'onClick'");
    target.llayout_set_default_address = finder.castView(view, R.id.llayout_set_default_address, "field 'llayout_set_default_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_default_address, "field 'iv_default_address'");
    target.iv_default_address = finder.castView(view, R.id.iv_default_address, "field 'iv_default_address'");
    view = finder.findRequiredView(source, R.id.rlayout_delete_address, "field 'rlayout_delete_address' and method 'onClick'");
    target.rlayout_delete_address = finder.castView(view, R.id.rlayout_delete_address, "field 'rlayout_delete_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The wheel container is bound here even though the wheels inside it are created later, at
    // runtime.
    view = finder.findRequiredView(source, R.id.llayout_wheelView_content, "field 'llayout_wheelView_content'");
    target.llayout_wheelView_content = finder.castView(view, R.id.llayout_wheelView_content, "field 'llayout_wheelView_content'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled. Listeners attached in `bind` stay on their views.
   */
  @Override public void unbind(T target) {
    target.rlayout_directories = null;
    target.edit_name = null;
    target.edit_phone = null;
    target.rlayout_area = null;
    target.tv_area = null;
    target.edit_address_detail = null;
    target.llayout_set_default_address = null;
    target.iv_default_address = null;
    target.rlayout_delete_address = null;
    target.llayout_wheelView_content = null;
    target.tv_cancel = null;
    target.tv_submit = null;
  }
}
