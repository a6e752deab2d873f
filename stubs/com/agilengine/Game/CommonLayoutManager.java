package com.agilengine.Game;

import com.agilengine.Base.BaseMenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the agilengine layout manager: it hands the load and surface calls to every layout
 * and shows one layout at a time, which gets the keys and touches.
 */
public class CommonLayoutManager {
	public final List<CommonLayout> layouts = new ArrayList<CommonLayout>();
	private BaseMenuActivity menu;
	private CommonLayout shown;

	/**
	 * The switch time is the engine's own; layouts switch at once here.
	 */
	public CommonLayoutManager(int switchTime) {
	}

	public void setMenu(BaseMenuActivity menu, int menuId) {
		this.menu = menu;
		menu.manager = this;
	}

	public BaseMenuActivity getMenu() {
		return menu;
	}

	public void add(CommonLayout layout) {
		layouts.add(layout);
	}

	public void onBeforeLoad() {
		for (CommonLayout layout : layouts)
			layout.onBeforeLoad();
	}

	public void onAfterLoad() {
		for (CommonLayout layout : layouts)
			layout.onAfterLoad();
	}

	public void onSurfaceChanged(int id, int w, int h) {
		for (CommonLayout layout : layouts)
			layout.onSurfaceChanged(id, w, h);
	}

	public void show(int id) {
		if (shown != null)
			shown.onHide();
		for (CommonLayout layout : layouts) {
			if (layout.id == id)
				shown = layout;
		}
		shown.onShow();
	}

	public boolean onKeyDown(int keyCode) {
		return shown != null && shown.onKeyDown(keyCode);
	}

	public void onTouch(int action, float x, float y) {
		if (shown != null)
			shown.onTouch(action, x, y);
	}
}
