package com.galtalix.checkers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.widget.TextView;

import com.agilengine.Base.GameActivity;
import com.agilengine.Base.engine.SoundEngine;
import com.galtalix.checkers.widgets.GameBox;
import com.galtalix.checkers.widgets.GameCell;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class GameFlowTest extends AppTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	private GameLayout layout() {
		return (GameLayout) ((GameActivity) main).manager.layouts.get(0);
	}

	private GameCell[][] cells() {
		return (GameCell[][]) field(field(field(layout(), "game"), "gameBox"), "cells");
	}

	/** Opens a game for 1 or 2 players from the menu. */
	private void open(int players) {
		startMain();
		tap(360, players == 1 ? 600 : 720);
		click(R.id.button_close);
	}

	/** Sets the board as newGame does: "w05" a white man at (0,5), "B70" a black king at (7,0). */
	private void set(String... pieces) {
		Object game = field(layout(), "game");
		GameBox box = (GameBox) field(game, "gameBox");
		GameCell[] white = (GameCell[]) field(game, "cellsWhite"), black = (GameCell[]) field(game, "cellsBlack");
		box.clear();
		for (int k = 0; k < 12; k++) {
			white[k].setVisible(false);
			black[k].setVisible(false);
		}
		int w = 0, b = 0;
		for (String p : pieces) {
			boolean isWhite = Character.toLowerCase(p.charAt(0)) == 'w';
			GameCell cell = isWhite ? white[w++] : black[b++];
			cell.setKing(Character.isUpperCase(p.charAt(0)));
			cell.setVisible(true);
			box.setCell(cell, p.charAt(1) - '0', p.charAt(2) - '0');
		}
	}

	private void move(int i, int j, int toI, int toJ) {
		tap(54 + 71 * i, 393 + 71 * j);
		tap(54 + 71 * toI, 393 + 71 * toJ);
	}

	private boolean black(int i, int j) {
		return cells()[i][j] != null && cells()[i][j].isBlack();
	}

	private static String title() {
		return ((TextView) dialog().findViewById(R.id.title)).getText().toString();
	}

	private String text(String sprite) {
		return (String) field(field(layout(), sprite), "text");
	}

	private int pieces() {
		int n = 0;
		for (GameCell[] column : cells())
			for (GameCell cell : column)
				if (cell != null && cell.isVisible())
					n++;
		return n;
	}

	private boolean menuShown() {
		return ((GameActivity) main).manager.layouts.get(1).isVisible;
	}

	// J8: at difficulty 3 (depth 4) NegamaxOrderingPlayer answers 16-20; depth 2 gives 15-18, depth 3 16-19.
	@Test
	public void deviceAnswersAtStoredDepth() {
		prefs().edit().putInt(Constants.DIFFICULTY, 3).commit();
		open(1);
		set("b43", "b63", "w05", "w65", "w41");
		idle(1000);
		move(0, 5, 1, 4);
		idle(1500);
		assertNull(cells()[6][3]);
		assertTrue(black(7, 4) && black(4, 3));
		assertFalse((Boolean) field(field(layout(), "game"), "blackMove"));
	}

	@Test
	public void devicePlaysCaptureChainToItsEnd() {
		open(1);
		set("b12", "w23", "w45", "w76");
		idle(1000);
		GameCell first = cells()[2][3], second = cells()[4][5];
		move(7, 6, 6, 5);
		idle(2500);
		assertTrue(cells()[2][3] == null && cells()[4][5] == null && black(5, 6));
		assertFalse(first.isVisible() || second.isVisible());
		assertFalse((Boolean) field(field(layout(), "game"), "blackMove"));
	}

	// J12
	@Test
	public void whiteTakesLastPieceAndWins() {
		open(2);
		set("w25", "b14");
		idle(1000);
		move(2, 5, 0, 3);
		idle(1500);
		assertEquals("Player 1 Wins", title());
		assertEquals("Player 1: 1", text("nameWhite"));
		assertTrue(played(R.raw.applause));
		assertTrue(ShadowLog.getLogsForTag("AFAds").stream().anyMatch(l -> l.msg.equals("showBannerFullscreen")));
		click(R.id.button_continue);
		idle(1000);
		assertEquals(24, pieces());
	}

	@Test
	public void deviceWinsGameOverThenHome() {
		open(1);
		set("b12", "w34");
		idle(1000);
		move(3, 4, 2, 3);
		idle(2000);
		assertEquals("Game Over", title());
		assertEquals("Device Medium: 1", text("nameBlack"));
		assertTrue(played(R.raw.game_over));
		assertFalse(played(R.raw.applause));
		click(R.id.button_home);
		assertTrue(menuShown());
	}

	// J13: two kings shuffle until 80 moves have gone without a capture.
	private void eightyQuietMoves() {
		open(2);
		set("W07", "B70");
		idle(1000);
		for (int k = 0; k < 20; k++) {
			move(0, 7, 1, 6);
			idle(400);
			move(7, 0, 6, 1);
			idle(400);
			move(1, 6, 0, 7);
			idle(400);
			move(6, 1, 7, 0);
			idle(400);
		}
		assertEquals(main.getString(R.string.draw_quest), title());
	}

	@Test
	public void drawContinuePlaysOn() {
		eightyQuietMoves();
		click(R.id.button_ok);
		assertFalse(dialog().isShowing());
		move(0, 7, 1, 6);
		idle(400);
		assertNotNull(cells()[1][6]);
	}

	@Test
	public void drawQuitEndsWithoutWinner() {
		eightyQuietMoves();
		click(R.id.button_cancel);
		idle(100);
		assertEquals("Game Over", title());
		assertEquals("Player 1: 0", text("nameWhite"));
		assertEquals("Player 2: 0", text("nameBlack"));
		assertTrue(played(R.raw.game_over));
	}

	// J14
	@Test
	public void homeCancelPlaysOnBackOkShowsMenu() {
		open(2);
		idle(1000);
		tap(50, 48);
		assertEquals(main.getString(R.string.exit_game), title());
		click(R.id.button_cancel);
		assertFalse(dialog().isShowing());
		move(0, 5, 1, 4);
		idle(400);
		assertNotNull(cells()[1][4]);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(100);
		assertTrue(dialog().isShowing());
		assertEquals(main.getString(R.string.exit_game), title());
		click(R.id.button_ok);
		assertTrue(menuShown());
	}

	@Test
	public void backWhileDeviceThinksThenCancelLetsItMove() throws Exception {
		prefs().edit().putInt(Constants.FIRST_MOVE, 2).putInt(Constants.DIFFICULTY, 3).commit();
		open(1);
		Object ai = field(field(field(layout(), "game"), "gameBox"), "ai");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The user presses Back on another thread while the device's search runs on the main one.
		Thread user = new Thread(() -> {
			while (field(ai, "player") == null)
				Thread.onSpinWait();
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		});
		user.setDaemon(true);
		user.start();
		idle(1000);
		user.join(5000);
		idle(100);
		assertEquals(main.getString(R.string.exit_game), title());
		assertTrue(black(1, 2) && black(3, 2) && black(5, 2) && black(7, 2));
		click(R.id.button_cancel);
		idle(1000);
		assertFalse(black(1, 2) && black(3, 2) && black(5, 2) && black(7, 2));
		assertFalse((Boolean) field(field(layout(), "game"), "blackMove"));
	}

	// J15
	@Test
	public void surfaceChangeMovesSpritesAndReshowsDialog() {
		ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
		main = controller.get();
		idle(1000);
		tap(360, 720);
		click(R.id.button_close);
		idle(1000);
		tap(50, 48);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(main.getResources().getConfiguration()));
		idle(1000);
		assertEquals(1280, view().getWidth());
		assertEquals(720, view().getHeight());
		assertTrue(dialog().isShowing());
		assertEquals(main.getString(R.string.exit_game), title());
		Object nameBlack = field(layout(), "nameBlack"), scoreBlack = field(layout(), "scoreBlack");
		assertEquals(1170f, (Float) field(nameBlack, "x"), 0);
		assertEquals(360f, (Float) field(nameBlack, "y"), 0);
		assertEquals(445f, (Float) field(scoreBlack, "y"), 0);
		assertEquals(394f + 71, cells()[1][0].x, 0);
		assertEquals(53f, cells()[1][0].y, 0);
	}

	// J16
	@Test
	public void moveAndNewGameSoundWhenOn() {
		prefs().edit().putBoolean(Constants.SOUND_ON, true).commit();
		open(2);
		idle(1000);
		assertTrue(played(R.raw.start_theme));
		move(0, 5, 1, 4);
		assertTrue(played(R.raw.swoosh));
	}

	@Test
	public void noSoundWhenOff() {
		prefs().edit().putBoolean(Constants.SOUND_ON, false).commit();
		open(2);
		idle(1000);
		move(0, 5, 1, 4);
		idle(400);
		assertFalse(played(R.raw.start_theme));
		assertFalse(played(R.raw.swoosh));
	}

	// J17
	@Test
	public void terminateReleasesSound() {
		SoundPool pool = (SoundPool) field(SoundEngine.getInstance(), "pool");
		// No AFServerLib instance exists, so onTerminate must pass it by.
		((App) RuntimeEnvironment.getApplication()).onTerminate();
		SoundPlayer.enabled = true;
		SoundPlayer.playClick();
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click));
	}
}
