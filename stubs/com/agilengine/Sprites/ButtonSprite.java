package com.agilengine.Sprites;

import com.agilengine.Base.Texture;

/**
 * Stand-in for the agilengine button: it shows its down picture while pressed.
 */
public class ButtonSprite extends SimpleSprite {
	private final Texture up;
	private final Texture down;

	public ButtonSprite(Texture up, Texture down, float x, float y) {
		super(up, x, y);
		this.up = up;
		this.down = down;
	}

	@Override
	public void onTouchDown(float x, float y) {
		updateTexture(down);
	}

	@Override
	public void onTouchUp(float x, float y) {
		updateTexture(up);
	}
}
