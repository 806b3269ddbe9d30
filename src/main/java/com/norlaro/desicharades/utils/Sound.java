package com.norlaro.desicharades.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import com.norlaro.desicharades.R;

/**
 * The round's countdown and game-over sounds. Nothing plays while the default preference
 * "CHECKBOX" (the mute box, checked by default) is set.
 */
public class Sound {

	private final Context context;

	public Sound(Context context) {
		this.context = context;
	}

	public boolean isSoundMuted() {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("CHECKBOX", true);
	}

	public void counterOneBackgroundSound() {
		play(R.raw.counter);
	}

	public void gameoverBackgoundSound() {
		play(R.raw.gameover);
	}

	private void play(int resId) {
		if (isSoundMuted()) {
			return;
		}
		// create returns null when the sound cannot be played.
		MediaPlayer mp = MediaPlayer.create(context, resId);
		if (mp == null) {
			return;
		}
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}
}
