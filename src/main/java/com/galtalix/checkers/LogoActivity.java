/*
 * Splash screen that sets up the shared sound engine with the game's effects once loading ends,
 * then opens MainScreen.
 */
package com.galtalix.checkers;

import com.galtalix.aflogo.LogoSplashActivity;
import com.agilengine.Base.engine.SoundEngine;

public class LogoActivity extends LogoSplashActivity
{
	@Override
	public void OnAfterLoad()
	{
		SoundEngine.getInstance().initialize(getApplicationContext(), Constants.SFX, 10, 10, 0);
	}

	@Override
	protected void onDone()
	{
		startMainActivity(MainScreen.class);
	}
}
