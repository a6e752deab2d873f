package com.agilengine.Sprites;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.agilengine.Base.Texture;

/**
 * Stand-in for the agilengine picture sprite, drawn at its own size around its centre.
 */
public class SimpleSprite extends Sprite {
	public Texture mTexture;
	public Matrix matrix = new Matrix();
	public float scaleX = 1f;
	public float scaleY = 1f;
	public float angle;
	public float rotateCenterX = 0.5f;
	public float rotateCenterY = 0.5f;

	public SimpleSprite(Texture texture, float x, float y) {
		updateTexture(texture);
		setXY(x, y);
	}

	public void updateTexture(Texture texture) {
		mTexture = texture;
		width = texture.width;
		height = texture.height;
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setAlpha((int) (alpha * 255f));
		canvas.drawBitmap(mTexture.bitmap, x - width / 2, y - height / 2, paint);
	}
}
