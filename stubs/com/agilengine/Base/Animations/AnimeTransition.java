package com.agilengine.Base.Animations;

import com.agilengine.Sprites.Sprite;

/**
 * Stand-in for the agilengine move: the sprite travels by dX, dY from where it stood when the
 * animation was made.
 */
public class AnimeTransition extends Anime {
	private final float fromX;
	private final float fromY;
	private final float dX;
	private final float dY;

	public AnimeTransition(Sprite sprite, float dX, float dY, int duration) {
		super(sprite, duration);
		fromX = sprite.x;
		fromY = sprite.y;
		this.dX = dX;
		this.dY = dY;
	}

	@Override
	public void onModify(float progress) {
		sprite.setXY(fromX + dX * progress, fromY + dY * progress);
	}
}
