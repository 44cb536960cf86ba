/*
 * Works as an alarm screen: it starts playing a bundled sound as soon as it opens and shows a
 * dialog that back presses cannot dismiss. The dialog's button stops the sound and closes the
 * screen.
 */
package cn.com.jalteto.Activity.MeModule;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import cc.quareren.R;

import cn.com.jalteto.Activity.BaseActivity;

public class ClockActivity extends BaseActivity {
    private MediaPlayer mediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
        mediaPlayer = MediaPlayer.create(this, R.drawable.ic_a);
        mediaPlayer.start();
        new AlertDialog.Builder(this).setTitle("闹钟").setMessage("小猪小猪快起床~").setCancelable(false).setPositiveButton("关闭闹铃,", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mediaPlayer.stop();
                finish();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player on every exit, including when the screen closes without the dialog
        // button being pressed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
