package com.agilengine.Sprites;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Stand-in for the agilengine sprite: x, y is its centre and width, height its box. Sprites start
 * hidden; a layout shows them.
 */
public class Sprite {
	public float x;
	public float y;
	public float z;
	public float width;
	public float height;
	public float alpha = 1f;
	public boolean visible;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public int scale_type;
	/**
	 * Set by clearAnimation(): the running animations no longer hide the sprite. The layout clears
	 * the flag once none of them runs.
	 */
	public boolean clearAnimation;

	private Object tag;
	private int id;

	public void setXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void clearAnimation() {
		clearAnimation = true;
	}

	public boolean contains(float x, float y) {
		return Math.abs(x - this.x) <= width / 2 && Math.abs(y - this.y) <= height / 2;
	}

	public void draw(Canvas canvas) {
	}

	public void onTouchDown(float x, float y) {
	}

	public void onTouchMove(float x, float y) {
	}

	public void onTouchUp(float x, float y) {
	}

	public void onClick() {
	}
}
