/*
 * Connects MeFragment to its inflated layout: bind looks up seventeen views by id in the given
 * source, casts each into the matching target field, and gives ten of them a debounced click
 * listener that forwards to the target's single onClick(View). unbind clears the same seventeen
 * fields. ButterKnife.bind(this, view) in the fragment's view creation runs bind, and
 * ButterKnife.unbind(this) in onDestroyView runs unbind.
 */
package cn.com.jalteto.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the layout root the fragment passes in. findRequiredView throws when an id is
   * absent from it, so a layout that drops any of these ids fails here at bind time instead of
   * later with a null field. The quoted strings are used only in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    // The same view reference is used for both the field and the listener, so the field and the
    // click target are always the same widget.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts after each
    // accepted click has run, so a quick double tap opens only one activity. Every listener passes
    // the view to onClick, which dispatches by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onClick'");
    target.tvFocus = finder.castView(view, R.id.tv_focus, "field 'tvFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onClick'");
    target.tvFans = finder.castView(view, R.id.tv_fans, "field 'tvFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener, such as this header container and the two icons below, are
    // only read or styled by the fragment.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rlHead'");
    target.rlHead = finder.castView(view, R.id.rl_head, "field 'rlHead'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_ic_next, "field 'ivIcNext'");
    target.ivIcNext = finder.castView(view, R.id.iv_ic_next, "field 'ivIcNext'");
    view = finder.findRequiredView(source, R.id.rlyout_mynews, "field 'rlyoutMynews' and method 'onClick'");
    target.rlyoutMynews = finder.castView(view, R.id.rlyout_mynews, "field 'rlyoutMynews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_newFans, "field 'btNewFans' and method 'onClick'");
    target.btNewFans = finder.castView(view, R.id.bt_newFans, "field 'btNewFans'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_praise, "field 'btPraise' and method 'onClick'");
    target.btPraise = finder.castView(view, R.id.bt_praise, "field 'btPraise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_praise, "field 'rlPraise'");
    target.rlPraise = finder.castView(view, R.id.rl_praise, "field 'rlPraise'");
    view = finder.findRequiredView(source, R.id.bt_comments, "field 'btComments' and method 'onClick'");
    target.btComments = finder.castView(view, R.id.bt_comments, "field 'btComments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_notice, "field 'btNotice' and method 'onClick'");
    target.btNotice = finder.castView(view, R.id.bt_notice, "field 'btNotice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list and the scroll view get no listener here; the fragment sets the adapter, the item
    // clicks and the touch handling on them itself.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_workCenter, "field 'tvWorkCenter' and method 'onClick'");
    target.tvWorkCenter = finder.castView(view, R.id.tv_workCenter, "field 'tvWorkCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind set but leaves the click listeners on the views. The fragment's
   * receiver treats a null tvName as a sign that the view is gone.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivHead = null;
    target.ivSetting = null;
    target.tvFocus = null;
    target.tvFans = null;
    target.rlHead = null;
    target.ivLeft = null;
    target.ivIcNext = null;
    target.rlyoutMynews = null;
    target.btNewFans = null;
    target.btPraise = null;
    target.rlPraise = null;
    target.btComments = null;
    target.btNotice = null;
    target.listview = null;
    target.scrollView = null;
    target.tvWorkCenter = null;
  }
}
