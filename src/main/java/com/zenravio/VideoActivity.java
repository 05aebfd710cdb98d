/*
 * Plays one video file and reports its state through the static Platform.videoEnd flag, which
 * other code can poll. Completion, a playback error and leaving the screen all go through end.
 */
package com.zenravio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.VideoView;

import com.zenravio.library_npc.R;

import platform.Platform;

/**
 * Plays gameBaseDir + the extra "videoName" full screen. Platform.videoEnd is 1 while it plays and
 * 2 once the video completes, fails or the screen is left.
 */
public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		Platform.videoEnd = 1;
		VideoView videoView = (VideoView) findViewById(R.id.VideoView_advView);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				end();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				end();
				return true;
			}
		});
		// gameBaseDir and the video name are joined with no separator added between them.
		videoView.setVideoPath(Platform._this.gameBaseDir + getIntent().getStringExtra("videoName"));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen counts as the end, so the video is never resumed after a pause.
		end();
	}

	private void end() {
		Platform.videoEnd = 2;
		// The guard stops a second finish, for example when completion is followed by the onPause
		// that finish itself causes.
		if (!isFinishing()) {
			finish();
		}
	}
}
