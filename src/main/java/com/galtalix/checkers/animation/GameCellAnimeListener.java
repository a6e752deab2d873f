/*
 * Animation listener with empty callbacks, for subclasses to override as needed.
 */
package com.galtalix.checkers.animation;

import com.agilengine.Base.Animations.AnimeListener;

public class GameCellAnimeListener implements AnimeListener
{

	@Override
	public void onAnimeStart()
	{

	}

	@Override
	public void onAnimeFinish()
	{
	}
}
