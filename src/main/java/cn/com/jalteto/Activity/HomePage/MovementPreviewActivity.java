/*
 * Plays a list of sport videos handed over as JSON in the VideoUrls extra, starting at the
 * selectIndex position, with custom close, previous, next, mute, play-or-pause and menu controls.
 * initData parses the list, initVideoView loads the selected video and wires its buffering,
 * prepared and completion listeners, and onClick switches videos or changes playback state.
 * mSelectIndex, mVolume and mMediaPlayer are shared between these steps; the prepared listener
 * stores the player and reapplies the current volume for each video. The screen closes when a
 * video finishes playing.
 */
package cn.com.jalteto.Activity.HomePage;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.quareren.R;

import cn.com.jalteto.util.LoadingUtil;
import cn.com.jalteto.util.NotifyUtil;
import cn.com.ralratra.entity.HomePageEntity.ServiceWeekSportEntity;
import cn.com.ralratra.util.ETag;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MovementPreviewActivity extends Activity {
    @Bind(R.id.iv_videoClose)
    ImageView ivVideoClose;
    @Bind(R.id.tv_videoName)
    TextView tvVideoName;
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.iv_muteSound)
    ImageView ivMuteSound;
    @Bind(R.id.iv_onVideo)
    ImageView ivOnVideo;
    @Bind(R.id.iv_nextVideo)
    ImageView ivNextVideo;
    @Bind(R.id.ib_play_video)
    ImageButton ibPlayVideo;
    @Bind(R.id.rl_videoMemu)
    RelativeLayout rlVideoMemu;
    @Bind(R.id.rl_MainView)
    RelativeLayout rlMainView;

    /**
     * Filled once by initData; onCreate finishes the screen when it stays empty.
     */
    List<ServiceWeekSportEntity.ResultObject.SportVideosItem> mSportVideosItem = new ArrayList<>();
    private Uri mUri;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!videoView.isPlaying()) {
                LoadingUtil.getInstance().show(MovementPreviewActivity.this);
            } else {
                LoadingUtil.getInstance().dismiss();
            }
            handler.postDelayed(runnable, 500);//每500毫秒检查一次播放状态
        }
    };
    private String mVideoUrl;
    private int mSelectIndex = 0;
    /**
     * Player of the currently prepared video; null between a switch and the next prepare.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Either 1 or 0, flipped by the mute button and applied to both channels.
     */
    private float mVolume = 1;

    /**
     * Shows the loading indicator before parsing. If no videos are found it dismisses the
     * indicator and finishes, returning before initVideoView, which would index into the empty
     * list.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movement_preview);
        ButterKnife.bind(this);
        LoadingUtil.getInstance().show(this);
        initData();
        if (mSportVideosItem.isEmpty()) {
            LoadingUtil.getInstance().dismiss();
            finish();
            return;
        }
        initVideoView();
    }

    public void initData() {
        String VideoUrls = getIntent().getStringExtra("VideoUrls");
        // Defaults to the first video when the extra is absent.
        mSelectIndex = getIntent().getIntExtra("selectIndex", 0);

        Gson gson = new Gson();
        ServiceWeekSportEntity mServiceWeekSportEntity = gson.fromJson(VideoUrls, ServiceWeekSportEntity.class);
        mSportVideosItem.addAll(mServiceWeekSportEntity.getResultObject().getSportVideos());
    }

    /**
     * Loads the video at mSelectIndex; playback starts from the prepared listener, not here.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void initVideoView() {
        mVideoUrl = ETag.ticket(mSportVideosItem.get(mSelectIndex).getVideoUrl());
        mUri = Uri.parse(mVideoUrl);

        tvVideoName.setText(mSportVideosItem.get(mSelectIndex).getSportName());

        videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // The stock controller is attached but hidden, so only the custom buttons control
        // playback.
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        videoView.setVideoURI(mUri);
        videoView.setBackgroundColor(Color.TRANSPARENT);//设置背景为透明色
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Loading shows when buffering starts and is dismissed at buffering end only if
                // playback has resumed. Returning true marks the info event as handled.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    LoadingUtil.getInstance().show(MovementPreviewActivity.this);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mp.isPlaying()) {
                        LoadingUtil.getInstance().dismiss();
                    }
                }
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LoadingUtil.getInstance().dismiss();
                // Kept so the mute button can change the running video's volume. mVolume is
                // reapplied here so mute carries over: muting on one video and pressing next
                // prepares the next one at volume 0.
                mMediaPlayer = mp;
                mp.setVolume(mVolume, mVolume);
                videoView.start();
                LoadingUtil.getInstance().dismiss();
            }
        });
    }

    @OnClick({R.id.iv_videoClose, R.id.tv_videoName, R.id.iv_muteSound, R.id.iv_onVideo, R.id.iv_nextVideo, R.id.ib_play_video, R.id.rl_MainView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_videoClose:    //关闭
                this.finish();
                break;
            case R.id.iv_onVideo:   //上一个
                // Clamped at 0, so pressing previous on the first video reloads it from the start.
                mSelectIndex--;
                if (mSelectIndex < 0) {
                    mSelectIndex = 0;
                }
                LoadingUtil.getInstance().show(this);
                videoView.stopPlayback();
                // Cleared until the new video is prepared. A mute press in between only changes
                // mVolume, which the prepared listener then applies.
                mMediaPlayer = null;
                tvVideoName.setText(mSportVideosItem.get(mSelectIndex).getSportName());
                mVideoUrl = ETag.ticket(mSportVideosItem.get(mSelectIndex).getVideoUrl());
                mUri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(mUri);
                videoView.start();
                Log.v("视频地址", mVideoUrl);
                break;
            case R.id.iv_nextVideo: //下一个
                mSelectIndex++;
                // Clamped at the last index. With three videos, next at index 2 gives 3, which is
                // reset to 2 and reloads the same video.
                if (mSelectIndex > mSportVideosItem.size() - 1) {
                    mSelectIndex = mSportVideosItem.size() - 1;
                }
                LoadingUtil.getInstance().show(this);
                videoView.stopPlayback();
                mMediaPlayer = null;
                tvVideoName.setText(mSportVideosItem.get(mSelectIndex).getSportName());
                mVideoUrl = ETag.ticket(mSportVideosItem.get(mSelectIndex).getVideoUrl());
                mUri = Uri.parse(mVideoUrl);
                videoView.setVideoURI(mUri);
                videoView.start();
                Log.v("视频地址", mVideoUrl);
                break;
            case R.id.iv_muteSound: //静音
                // Toggles 1 to 0 and back; the selected state gives the button its muted look.
                mVolume = 1 - mVolume;
                ivMuteSound.setSelected(mVolume == 0);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setVolume(mVolume, mVolume);
                }
                break;
            case R.id.ib_play_video:    //暂停/播放
                // The play button's background is swapped to match the new state after each
                // toggle.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    ibPlayVideo.setBackgroundResource(R.mipmap.play_video);
                } else {
                    videoView.start();
                    ibPlayVideo.setBackgroundResource(R.mipmap.stop_video);
                }
                break;
            case R.id.rl_MainView:
                // Any visibility other than GONE becomes GONE, and GONE becomes VISIBLE. The video
                // name is also routed to this method but has no case, so tapping it does nothing.
                rlVideoMemu.setVisibility(rlVideoMemu.getVisibility() != View.GONE ? View.GONE : View.VISIBLE);
                break;

        }
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        /**
         * Closes the screen after a video ends instead of moving on to the next one.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            NotifyUtil.showToast("播放完成");
            MovementPreviewActivity.this.finish();
        }
    }
}
