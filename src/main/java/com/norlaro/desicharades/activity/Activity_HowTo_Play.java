/*
 * Plays the bundled how_to_play video with media controls as soon as the screen opens. Both the
 * end of playback and a tap on the back area go through onBackPressed. That finishes this screen
 * and starts Activity_Home with a slide transition.
 */
package com.norlaro.desicharades.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.norlaro.desicharades.R;

public class Activity_HowTo_Play extends Activity
{

	private TextView txt_back;
	private RelativeLayout relativ_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videopreviewplay);

		final VideoView videoView =  (VideoView)findViewById(R.id.videoView1);
		relativ_back = (RelativeLayout) findViewById(R.id.relativ_back);
		
		MediaController mediaController= new MediaController(this);
		// Anchoring to the VideoView places the play, pause and seek controls over the video.
		mediaController.setAnchorView(videoView);     

		//Location of Media File
		String videoPath = "android.resource://" +getPackageName() +"/raw/" + R.raw.how_to_play;
		Log.e("GET VIDEO PATH", "" + videoPath);
	
		Uri uri = Uri.parse(videoPath);

		//Setting MediaController and URI, then starting the videoView
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.start();

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Finishing playback leaves the screen the same way the back button does.
				onBackPressed();
				
			}
		});
		
		relativ_back.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View v) 
			{
				onBackPressed();			
			}
		});


	}

	@Override
	public void onBackPressed()
	{
		// The superclass finishes this activity, and Activity_Home is then started explicitly
		// instead of relying on the back stack.
		super.onBackPressed();
	
		Intent mainIntent = new Intent(Activity_HowTo_Play.this,Activity_Home.class);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
		finish();

	}
}
