/*
 * Binds the views of MovementPreviewActivity by id into its fields and routes their clicks to its
 * onClick method. bind looks up each required view and casts it into the matching field. For seven
 * of the nine views it attaches a DebouncingOnClickListener that forwards the click, and unbind
 * sets all nine fields back to null.
 */
package cn.com.jalteto.Activity.HomePage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.quareren.R;

public class MovementPreviewActivity$$ViewBinder<T extends MovementPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from this description if the id is absent from
    // the layout, so each id here must exist in activity_movement_preview.
    view = finder.findRequiredView(source, R.id.iv_videoClose, "field 'ivVideoClose' and method 'onClick'");
    target.ivVideoClose = finder.castView(view, R.id.iv_videoClose, "field 'ivVideoClose'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_videoName, "field 'tvVideoName' and method 'onClick'");
    target.tvVideoName = finder.castView(view, R.id.tv_videoName, "field 'tvVideoName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The video view is bound without a click listener; the same holds for the menu layout below.
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.iv_muteSound, "field 'ivMuteSound' and method 'onClick'");
    target.ivMuteSound = finder.castView(view, R.id.iv_muteSound, "field 'ivMuteSound'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_onVideo, "field 'ivOnVideo' and method 'onClick'");
    target.ivOnVideo = finder.castView(view, R.id.iv_onVideo, "field 'ivOnVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_nextVideo, "field 'ivNextVideo' and method 'onClick'");
    target.ivNextVideo = finder.castView(view, R.id.iv_nextVideo, "field 'ivNextVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_play_video, "field 'ibPlayVideo' and method 'onClick'");
    target.ibPlayVideo = finder.castView(view, R.id.ib_play_video, "field 'ibPlayVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_videoMemu, "field 'rlVideoMemu'");
    target.rlVideoMemu = finder.castView(view, R.id.rl_videoMemu, "field 'rlVideoMemu'");
    // The root layout forwards its clicks too, which is how tapping the screen toggles the menu.
    view = finder.findRequiredView(source, R.id.rl_MainView, "field 'rlMainView' and method 'onClick'");
    target.rlMainView = finder.castView(view, R.id.rl_MainView, "field 'rlMainView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every bound field so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivVideoClose = null;
    target.tvVideoName = null;
    target.videoView = null;
    target.ivMuteSound = null;
    target.ivOnVideo = null;
    target.ivNextVideo = null;
    target.ibPlayVideo = null;
    target.rlVideoMemu = null;
    target.rlMainView = null;
  }
}
