/*
 * Drives the launch and the menu: the splash leading to the main screen, the one- and two-player
 * setup dialogs with their stored name, first move and difficulty, the options dialog, the ad
 * sprite, the exit question, the landscape layout and the menu click sound. Dialog state is read
 * through the drawables Robolectric records for each view, and saved choices through the settings
 * preferences.
 */
package com.galtalix.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.agilengine.Base.engine.SoundEngine;
import com.agilengine.Sprites.Sprite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MenuTest extends AppTest {

	/**
	 * Resource id of the drawable shown by an ImageView in the latest dialog, used to tell a
	 * pressed image from a plain one.
	 */
	private static int imageOf(int id) {
		return shadowOf(((ImageView) dialog().findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The same check as imageOf, made on a view's background.
	 */
	private static int backgroundOf(int id) {
		return shadowOf(dialog().findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Opens the editor by clicking the name, sets the text, then sends keyCode as a key press.
	 */
	private static void type(int nameId, int editId, String text, int keyCode) {
		click(nameId);
		EditText edit = (EditText) dialog().findViewById(editId);
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void launchGoesThroughSplashToMenu() {
		// Sound is released first, and the applause check at the end shows that launching through
		// the splash sets it up again.
		SoundEngine.getInstance().release();
		Activity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// After 3 s the splash has started MainScreen and is finishing.
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// MainScreen is built from the splash's intent, the same way a real launch builds it.
		main = Robolectric.buildActivity(MainScreen.class, next).setup().get();
		idle(1000);
		assertTrue(layout(1) instanceof MenuLayout);
		assertTrue(layout(1).isVisible);
		assertFalse(layout(0).isVisible);
		for (Sprite sprite : layout(1).container)
			assertTrue(sprite.isVisible());
		assertFalse(ShadowLog.getLogsForTag("AFAds").isEmpty());
		SoundPlayer.playWin();
		assertTrue(played(R.raw.applause));
	}

	@Test
	public void onePlayerDialogSavesNameFirstMoveAndDifficulty() {
		// The stored name appears when the dialog opens, and by default the first first-move image
		// and the medium difficulty are shown pressed.
		settings().edit().putString("player_one", "Ann").commit();
		startMain();
		tap(300, 600);
		TextView name = (TextView) dialog().findViewById(R.id.name1);
		assertEquals("Ann", name.getText().toString());
		assertEquals(R.drawable.first_move1_press, imageOf(R.id.first_move1));
		assertEquals(R.drawable.medium_button1_press, backgroundOf(R.id.diff2));

		// A key code of -3 leaves both the shown name and the saved name unchanged; Enter saves
		// the new one.
		type(R.id.name1, R.id.edit1, "Zed", -3);
		assertEquals("Ann", name.getText().toString());
		assertEquals("Ann", settings().getString("player_one", null));
		type(R.id.name1, R.id.edit1, "Bea", KeyEvent.KEYCODE_ENTER);
		assertEquals("Bea", settings().getString("player_one", null));

		// Picking the second first move and difficulty 3 stores 2 and 3 and moves the pressed
		// images to them.
		click(R.id.first_move2);
		click(R.id.diff3);
		assertEquals(2, settings().getInt("first_move", 0));
		assertEquals(3, settings().getInt("difficulty", 0));
		assertEquals(R.drawable.first_move1, imageOf(R.id.first_move1));
		assertEquals(R.drawable.first_move2_press, imageOf(R.id.first_move2));
		assertEquals(R.drawable.medium_button1, backgroundOf(R.id.diff2));
		assertEquals(R.drawable.hard_easy_button_press, backgroundOf(R.id.diff3));

		// Closing the dialog starts a one-player game, with the chosen name for white and the
		// device, now hard, for black.
		click(R.id.button_close);
		assertEquals(1, settings().getInt("player_count", 0));
		assertTrue(layout(0).isVisible);
		assertEquals("Bea: 0", text("nameWhite"));
		assertEquals("Device Hard: 0", text("nameBlack"));
	}

	@Test
	public void twoPlayerDialogSavesBothNames() {
		startMain();
		tap(300, 720);
		// Ann is typed into the first editor without any key press, and the test expects it saved
		// once the second name is confirmed with Enter and the dialog is closed.
		click(R.id.name1);
		((EditText) dialog().findViewById(R.id.edit1)).setText("Ann");
		type(R.id.name2, R.id.edit2, "Bob", KeyEvent.KEYCODE_ENTER);
		click(R.id.button_close);
		assertEquals(2, settings().getInt("player_count", 0));
		assertEquals("Ann", settings().getString("player_one", null));
		assertEquals("Bob", settings().getString("player_two", null));
		assertTrue(layout(0).isVisible);
		assertEquals("Ann: 0", text("nameWhite"));
		assertEquals("Bob: 0", text("nameBlack"));
	}

	@Test
	public void optionsSwitchSoundAndForcedJumps() {
		startMain();
		// The point (300, 840) is the options button.
		tap(300, 840);
		// Three presses turn sound off, on and off again, each change reaching the setting and
		// SoundPlayer.enabled; after that the force option is switched on.
		click(R.id.settings_sound);
		assertFalse(settings().getBoolean("sound_on", true));
		assertFalse(SoundPlayer.enabled);
		assertEquals(View.GONE, dialog().findViewById(R.id.sound_on_icon).getVisibility());
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.sound_off_icon).getVisibility());
		click(R.id.settings_sound);
		assertTrue(SoundPlayer.enabled);
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.sound_on_icon).getVisibility());
		click(R.id.settings_sound);
		click(R.id.settings_force);
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.force_on_icon).getVisibility());
		click(R.id.button_close);
		assertFalse(dialog().isShowing());

		// Opening the main screen again sets SoundPlayer.enabled from the stored setting, so it
		// reads off again.
		SoundPlayer.enabled = true;
		startMain();
		assertFalse(SoundPlayer.enabled);
		assertTrue(settings().getBoolean("force_jump", false));
	}

	@Test
	public void adSpriteOpensMoreGames() {
		startMain();
		// Tapping the ad sprite at (540, 979) leaves a log entry under the BaseMenuActivity tag.
		tap(540, 979);
		assertFalse(ShadowLog.getLogsForTag("BaseMenuActivity").isEmpty());
	}

	@Test
	public void backAsksBeforeExit() {
		startMain();
		// Cancel on the exit question keeps the activity running, while OK finishes it.
		back();
		click(R.id.button_cancel);
		assertFalse(main.isFinishing());
		back();
		click(R.id.button_ok);
		assertTrue(main.isFinishing());
	}

	@Test
	public void landscapePutsMenuButtonsInARow() {
		startMain();
		tap(300, 840);
		Dialog options = dialog();
		// Turning the screen lays the menu buttons in one row at y 460, closes the options dialog
		// and gives the background the texture loadTexture returns for the landscape image.
		turnToLandscape();
		assertEquals(1024, view().getWidth());
		Sprite one = (Sprite) field(layout(1), "buttonOnePlayer");
		Sprite options3 = (Sprite) field(layout(1), "buttonOptions");
		assertEquals(192f, one.x, 0);
		assertEquals(832f, options3.x, 0);
		assertEquals(460f, one.y, 0);
		assertFalse(options.isShowing());
		assertSame(main.loadTexture("gfx/background_landscape.jpg"), field(field(main, "background"), "texture"));
	}

	@Test
	public void menuClickSoundFollowsTheSetting() {
		startMain();
		// Opening options plays the click; once sound is switched off and the engine is set up
		// again, the same tap is silent.
		tap(300, 840);
		assertTrue(played(R.raw.click));
		click(R.id.settings_sound);
		click(R.id.button_close);
		setUpSound();
		tap(300, 840);
		assertFalse(played(R.raw.click));
	}
}
