package com.agilengine.Base;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.agilengine.Base.Backgrounds.PictureBackground;
import com.agilengine.Game.CommonLayout;
import com.agilengine.Game.CommonLayoutManager;
import com.agilengine.Sprites.Sprite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the agilengine game engine, which no registry serves. One full-window view shows
 * the background and the layouts' sprites; frames run on the main looper, advancing animations
 * and delayed tasks; touches go to the layout the manager shows.
 */
public class GameActivity extends Activity {
	private static final int FRAME_MS = 16;

	public GameActivity context;
	/**
	 * Set by CommonLayoutManager.setMenu; frames, drawing and touches go through it.
	 */
	public CommonLayoutManager manager;
	PictureBackground background;

	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private final List<Task> tasks = new ArrayList<Task>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded;
	private View view;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (manager != null) {
				for (CommonLayout layout : manager.layouts)
					layout.update(now);
			}
			for (Task task : new ArrayList<Task>(tasks)) {
				if (task.time <= now) {
					tasks.remove(task);
					task.run();
				}
			}
			view.invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		view = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				if (loaded)
					onSurfaceChanged(0, w, h);
			}

			@Override
			protected void onDraw(Canvas canvas) {
				if (background != null)
					background.draw(canvas);
				if (manager != null) {
					for (CommonLayout layout : manager.layouts)
						for (Sprite sprite : layout.container)
							if (sprite.isVisible())
								sprite.draw(canvas);
				}
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (manager != null)
					manager.onTouch(event.getActionMasked(), event.getX(), event.getY());
				return true;
			}
		};
		setContentView(view);
		OnBeforeLoad();
		OnAfterLoad();
		loaded = true;
		handler.post(frame);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(frame);
		super.onDestroy();
	}

	public void OnBeforeLoad() {
	}

	public void OnAfterLoad() {
	}

	public void onSurfaceChanged(int id, int w, int h) {
	}

	/**
	 * Decodes an asset picture once and keeps it by its path.
	 */
	public Texture loadTexture(String path) {
		Texture texture = textures.get(path);
		if (texture == null) {
			try (InputStream in = getAssets().open(path)) {
				texture = new Texture(BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				throw new IllegalArgumentException("no texture " + path, e);
			}
			textures.put(path, texture);
		}
		return texture;
	}

	/**
	 * The task runs on the first frame after its delay has passed.
	 */
	public void addTask(Task task) {
		task.time = SystemClock.uptimeMillis() + task.delay;
		tasks.add(task);
	}

	/**
	 * Moves the sprite to the end of its layout, so it is drawn over the others.
	 */
	public void bringToFront(Sprite sprite) {
		for (CommonLayout layout : manager.layouts) {
			if (layout.container.remove(sprite))
				layout.container.add(sprite);
		}
	}

	public void exitGame() {
		finish();
	}
}
