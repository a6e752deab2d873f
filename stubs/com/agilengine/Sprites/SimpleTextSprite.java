package com.agilengine.Sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.agilengine.Base.Font;

/**
 * Stand-in for the agilengine text sprite: one line centred on x, y.
 */
public class SimpleTextSprite extends Sprite {
	private String text;

	public SimpleTextSprite(Font font, String text, int size, int color, float x, float y) {
		this.text = text;
		paint.setTypeface(font.typeface);
		paint.setTextSize(size);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
		setXY(x, y);
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setAlpha((int) (alpha * 255f));
		canvas.drawText(text, x, y + paint.getTextSize() / 3, paint);
	}
}
