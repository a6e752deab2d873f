package com.agilengine.Base.Animations;

/**
 * Stand-in for the agilengine animation listener.
 */
public interface AnimeListener {
	void onAnimeStart();

	void onAnimeFinish();
}
