package com.agilengine.Sprites;

import android.graphics.Canvas;
import android.os.SystemClock;

import com.agilengine.Base.Texture;

/**
 * Stand-in for the agilengine animated sprite: it cycles its pictures, each for its own time in ms.
 */
public class AnimatedSprite extends SimpleSprite {
	private final long[] times;
	private final Texture[] frames;
	private long total;

	public AnimatedSprite(long[] times, Texture[] frames, float x, float y) {
		super(frames[0], x, y);
		this.times = times;
		this.frames = frames;
		for (long time : times)
			total += time;
	}

	@Override
	public void draw(Canvas canvas) {
		long now = SystemClock.uptimeMillis() % total;
		int frame = 0;
		while (now >= times[frame]) {
			now -= times[frame];
			frame++;
		}
		updateTexture(frames[frame]);
		super.draw(canvas);
	}
}
