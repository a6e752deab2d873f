package com.agilengine.Base.Animations;

import com.agilengine.Sprites.Sprite;

/**
 * Stand-in for the agilengine animation: on each frame of its layout it gets the progress from 0
 * to 1; onAnimeStart comes at its first frame and onAnimeFinish after onModify(1).
 */
public class Anime {
	public Sprite sprite;
	private final int duration;
	private AnimeListener listener;
	private long start = -1;

	public Anime(Sprite sprite, int duration) {
		this.sprite = sprite;
		this.duration = duration;
	}

	public void setAnimeListener(AnimeListener listener) {
		this.listener = listener;
	}

	public void onModify(float progress) {
	}

	/**
	 * Called by the layout on each frame; true once the animation has finished.
	 */
	public boolean update(long now) {
		if (start < 0) {
			start = now;
			if (listener != null)
				listener.onAnimeStart();
		}
		float progress = duration > 0 ? Math.min(1f, (now - start) / (float) duration) : 1f;
		onModify(progress);
		if (progress < 1f)
			return false;
		if (listener != null)
			listener.onAnimeFinish();
		return true;
	}
}
