/*
 * Activity that plays the video URI from its launching intent in a VideoView centred in a
 * full-width layout, with standard playback controls.
 */
package com.zendanor.video.localfile;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.zendanor.video.base.context.BaseActivity;

public class SimpleVideoViewActivity extends BaseActivity {

	private VideoView videoView;
	private MediaController mediaController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(this);
		videoView = new VideoView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(params);
		layout.addView(videoView);
		setContentView(layout);
		mediaController = new MediaController(this);
		// The view and controller are linked both ways, so the controls act on this view. Playback
		// starts right after the URI is set.
		videoView.setMediaController(mediaController);
		mediaController.setMediaPlayer(videoView);
		videoView.setVideoURI(getIntent().getData());
		videoView.start();

	}

}
