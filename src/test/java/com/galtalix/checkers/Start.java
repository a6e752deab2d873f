/*
 * Launches the app under Robolectric and reports what comes up, asserting nothing. It resolves the
 * launcher activity from the package manager and sets it up. It then idles the main looper until
 * that activity starts another, sets the started one up as MainScreen, and prints each layout of
 * its manager with its visibility.
 */
package com.galtalix.checkers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.agilengine.Base.GameActivity;
import com.agilengine.Game.CommonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start in Robolectric, the Android host here: what the launcher does, and no test.
 * Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// When the package declares no launcher activity, launch is null and this line throws a
		// NullPointerException.
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		System.out.println("launcher started " + splash.getClass().getSimpleName());

		Intent next = null;
		while (next == null) {
			// Each pass moves the main looper's clock on by 100 ms, running the posted and delayed
			// work that is due, until the splash has started its next activity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		MainScreen main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
		// A second of idling lets posted work and frames run before the layouts are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		System.out.println("activity up: " + main.getClass().getSimpleName());
		for (CommonLayout layout : ((GameActivity) main).manager.layouts)
			System.out.println("layout " + layout.id + " (" + layout.getClass().getSimpleName() + ") "
					+ (layout.isVisible ? "shown" : "hidden"));
	}
}
