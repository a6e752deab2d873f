package com.agilengine.Base.Animations;

import com.agilengine.Sprites.Sprite;

/**
 * Stand-in for the agilengine fade: alpha goes from one value to the other.
 */
public class AnimeAlpha extends Anime {
	private final float from;
	private final float to;

	public AnimeAlpha(Sprite sprite, float from, float to, int duration) {
		super(sprite, duration);
		this.from = from;
		this.to = to;
	}

	@Override
	public void onModify(float progress) {
		sprite.alpha = from + (to - from) * progress;
	}
}
