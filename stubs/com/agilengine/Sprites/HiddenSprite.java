package com.agilengine.Sprites;

/**
 * Stand-in for the agilengine touch area: a box that is never drawn.
 */
public class HiddenSprite extends Sprite {

	public HiddenSprite(float x, float y, float width, float height) {
		this.width = width;
		this.height = height;
		setXY(x, y);
	}
}
