package com.agilengine.Base.Backgrounds;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.agilengine.Base.Texture;

/**
 * Stand-in for the agilengine background: one picture stretched over the whole view.
 */
public class PictureBackground {
	private Texture texture;

	public PictureBackground(Texture texture) {
		this.texture = texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public void draw(Canvas canvas) {
		if (texture != null)
			canvas.drawBitmap(texture.bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
	}
}
