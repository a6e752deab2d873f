package com.agilengine.Base;

import android.util.Log;

import com.agilengine.Base.Backgrounds.PictureBackground;

/**
 * Stand-in for the agilengine menu activity. The maker's feedback button and cross-promotion are
 * services that are not rebuilt: nothing is sent, and openMoreGames only leaves a log line.
 */
public class BaseMenuActivity extends GameActivity {

	public void setBackground(PictureBackground background) {
		this.background = background;
	}

	public void setFeedBackButtonGravity(int gravity) {
	}

	public void openMoreGames() {
		Log.i("BaseMenuActivity", "openMoreGames: cross-promotion is not available here");
	}
}
