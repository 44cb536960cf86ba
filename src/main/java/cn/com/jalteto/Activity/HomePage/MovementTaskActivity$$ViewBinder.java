/*
 * Wires the movement task screen's views for the view-binding library. bind looks up the coach
 * message text, the list and the start-training button in the source and stores them in the
 * activity's fields, failing if any is missing. It also routes start-training clicks to the
 * activity's onClick. unbind clears the same three fields so the activity no longer holds those
 * views.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class MovementTaskActivity$$ViewBinder<T extends MovementTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_coachLeaveMessage, "field 'tvCoachLeaveMessage'");
    target.tvCoachLeaveMessage = finder.castView(view, R.id.tv_coachLeaveMessage, "field 'tvCoachLeaveMessage'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_startTraining, "field 'tvStartTraining' and method 'onClick'");
    target.tvStartTraining = finder.castView(view, R.id.tv_startTraining, "field 'tvStartTraining'");
    // The debouncing listener drops clicks that arrive too close together, so one tap on start
    // training launches the preview only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvCoachLeaveMessage = null;
    target.listView = null;
    target.tvStartTraining = null;
  }
}
