package com.galtalix.checkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.agilengine.Base.engine.SoundEngine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

	@Before
	public void setUpSound() {
		SoundEngine.getInstance().initialize(RuntimeEnvironment.getApplication(), Constants.SFX, 10, 10, 0);
	}

	protected MainScreen startMain() {
		main = Robolectric.buildActivity(MainScreen.class).setup().get();
		idle(1000);
		return main;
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
