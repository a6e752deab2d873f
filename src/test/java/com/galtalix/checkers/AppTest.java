package com.galtalix.checkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.agilengine.Base.GameActivity;
import com.agilengine.Base.engine.SoundEngine;
import com.agilengine.Game.CommonLayout;
import com.galtalix.checkers.engine.Game;
import com.galtalix.checkers.widgets.GameBox;
import com.galtalix.checkers.widgets.GameCell;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Drives the app as a user does: MainScreen created as the splash starts it, the engine's frames
 * run by the main looper's clock, touches on its view, clicks in its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected MainScreen main;
	private ActivityController<MainScreen> controller;

	@Before
	public void setUpSound() {
		SoundEngine.getInstance().initialize(RuntimeEnvironment.getApplication(), Constants.SFX, 10, 10, 0);
	}

	protected MainScreen startMain() {
		controller = Robolectric.buildActivity(MainScreen.class).setup();
		main = controller.get();
		idle(1000);
		return main;
	}

	/**
	 * Turns the screen as a user does; MainScreen handles the change itself.
	 */
	protected void turnToLandscape() {
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle(1000);
	}

	/**
	 * Opens a game for 1 or 2 players from the menu; its first turn starts 600 ms later.
	 */
	protected void openGame(int players) {
		startMain();
		tap(300, players == 1 ? 600 : 720);
		click(R.id.button_close);
	}

	protected static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	/**
	 * 0 is the game layout, 1 the menu.
	 */
	protected CommonLayout layout(int index) {
		return ((GameActivity) main).manager.layouts.get(index);
	}

	protected Game game() {
		return (Game) field(layout(0), "game");
	}

	protected GameCell[][] cells() {
		return (GameCell[][]) field(field(game(), "gameBox"), "cells");
	}

	protected boolean blackMove() {
		return (Boolean) field(game(), "blackMove");
	}

	/**
	 * Sets the board as Game.newGame does: "w05" a white man at column 0, row 5, "B70" a black king
	 * at column 7, row 0.
	 */
	protected void position(String... pieces) {
		GameBox box = (GameBox) field(game(), "gameBox");
		GameCell[] white = (GameCell[]) field(game(), "cellsWhite"), black = (GameCell[]) field(game(), "cellsBlack");
		box.clear();
		for (int k = 0; k < 12; k++) {
			white[k].setVisible(false);
			black[k].setVisible(false);
		}
		int w = 0, b = 0;
		for (String p : pieces) {
			GameCell cell = Character.toLowerCase(p.charAt(0)) == 'w' ? white[w++] : black[b++];
			cell.setKing(Character.isUpperCase(p.charAt(0)));
			cell.setVisible(true);
			box.setCell(cell, p.charAt(1) - '0', p.charAt(2) - '0');
		}
	}

	/**
	 * The centre of a board square on the 600x1024 screen.
	 */
	protected static int x(int i) {
		return 54 + 71 * i;
	}

	protected static int y(int j) {
		return 265 + 71 * j;
	}

	/**
	 * Taps a piece, then the square it goes to, and lets the move end.
	 */
	protected void move(int i, int j, int toI, int toJ) {
		tap(x(i), y(j));
		tap(x(toI), y(toJ));
		idle(400);
	}

	/**
	 * The text of one of the game layout's text sprites.
	 */
	protected String text(String sprite) {
		return (String) field(field(layout(0), sprite), "text");
	}

	protected static String title() {
		return ((TextView) dialog().findViewById(R.id.title)).getText().toString();
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected View view() {
		return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(100);
	}

	/**
	 * Presses Back as the activity receives it.
	 */
	protected void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static void click(int id) {
		dialog().findViewById(id).performClick();
		idle(100);
	}

	protected static boolean played(int rawId) {
		SoundPool pool = (SoundPool) field(SoundEngine.getInstance(), "pool");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	/**
	 * A private field of the program's own objects, read as it stands.
	 */
	protected static Object field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
