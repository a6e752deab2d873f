package com.galtalix.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.agilengine.Base.GameActivity;
import com.agilengine.Game.CommonLayout;
import com.agilengine.Sprites.Sprite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends AppTest {

	@Test
	public void launchGoesThroughSplashToMenu() {
		Activity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
		idle(1000);
		CommonLayout menu = ((GameActivity) main).manager.layouts.get(1);
		assertTrue(menu instanceof MenuLayout);
		assertTrue(menu.isVisible);
		for (Sprite sprite : menu.container)
			assertTrue(sprite.isVisible());
		assertFalse(ShadowLog.getLogsForTag("AFAds").isEmpty());
		System.out.println("view " + view().getWidth() + "x" + view().getHeight());
	}
}
