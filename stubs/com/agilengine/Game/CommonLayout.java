package com.agilengine.Game;

import android.view.MotionEvent;

import com.agilengine.Base.Animations.Anime;
import com.agilengine.Base.GameActivity;
import com.agilengine.Base.GameSettings;
import com.agilengine.Sprites.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the agilengine layout: its sprites in drawing order, its touch areas and its running
 * animations.
 */
public class CommonLayout {
	public final int id;
	public GameActivity context;
	public GameSettings settings;
	public CommonLayoutManager manager;
	public boolean isVisible;
	public final List<Sprite> container = new ArrayList<Sprite>();

	private final List<Sprite> touchAreas = new ArrayList<Sprite>();
	private final List<Anime> animes = new ArrayList<Anime>();
	private Sprite touched;

	public CommonLayout(int id, GameActivity context, GameSettings settings, CommonLayoutManager manager) {
		this.id = id;
		this.context = context;
		this.settings = settings;
		this.manager = manager;
	}

	public void addSprite(Sprite sprite) {
		container.add(sprite);
	}

	public void addTouchArea(Sprite sprite) {
		touchAreas.add(sprite);
	}

	public void addAnime(Anime anime) {
		animes.add(anime);
	}

	public GameActivity getBaseContext() {
		return context;
	}

	public void onBeforeLoad() {
	}

	public void onAfterLoad() {
	}

	public void onSurfaceChanged(int format, int w, int h) {
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public boolean onKeyDown(int keyCode) {
		return false;
	}

	/**
	 * One frame: each animation moves on, and a sprite whose animations were cleared takes them
	 * again once none of them runs.
	 */
	public void update(long now) {
		for (Anime anime : new ArrayList<Anime>(animes)) {
			if (anime.update(now))
				animes.remove(anime);
		}
		for (Sprite sprite : container) {
			if (sprite.clearAnimation && !isAnimated(sprite))
				sprite.clearAnimation = false;
		}
	}

	private boolean isAnimated(Sprite sprite) {
		for (Anime anime : animes) {
			if (anime.sprite == sprite)
				return true;
		}
		return false;
	}

	/**
	 * A press goes to the topmost visible touch area under it; the moves and the release of that
	 * gesture go to the same area, and a release inside it is a click.
	 */
	public void onTouch(int action, float x, float y) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touched = null;
			for (int i = touchAreas.size() - 1; i >= 0 && touched == null; i--) {
				Sprite sprite = touchAreas.get(i);
				if (sprite.isVisible() && sprite.contains(x, y))
					touched = sprite;
			}
			if (touched != null)
				touched.onTouchDown(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touched != null)
				touched.onTouchMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			Sprite sprite = touched;
			touched = null;
			if (sprite != null) {
				sprite.onTouchUp(x, y);
				if (sprite.contains(x, y))
					sprite.onClick();
			}
			break;
		}
	}
}
