/*
 * Static helper that plays named sound effects through the shared sound engine, and each call does
 * nothing while the enabled flag is false. The flag starts false until MainScreen sets it from the
 * stored sound setting.
 */
package com.galtalix.checkers;

import com.agilengine.Base.engine.SoundEngine;

public class SoundPlayer
{
	public static boolean enabled = false;

	public static void playClick()
	{
		if (enabled)
			SoundEngine.getInstance().playSFX(R.raw.click);
	}

	public static void playNewGame()
	{
		if (enabled)
			SoundEngine.getInstance().playSFX(R.raw.start_theme);
	}

	public static void playSettings()
	{
		if (enabled)
			SoundEngine.getInstance().playSFX(R.raw.settings_switch);
	}

	public static void playWin()
	{
		if (enabled)
			SoundEngine.getInstance().playSFX(R.raw.applause);
	}
	
	public static void playGameOver()
	{
		if (enabled)
			SoundEngine.getInstance().playSFX(R.raw.game_over);		
	}
	
	public static void playMove()
	{
		if (enabled)
			SoundEngine.getInstance().playSFX(R.raw.swoosh);		
	}
}
