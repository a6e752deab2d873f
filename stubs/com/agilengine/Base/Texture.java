package com.agilengine.Base;

import android.graphics.Bitmap;

/**
 * Stand-in for the agilengine texture: a decoded picture and its size.
 */
public class Texture {
	public Bitmap bitmap;
	public int width;
	public int height;

	Texture(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}
}
