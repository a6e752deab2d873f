/*
 * Plays whole turns through the user interface and checks what follows: device replies at the
 * stored difficulty, capture chains, the win, loss and draw dialogs, the Home and Back prompts,
 * screen rotation and sound. Each test opens a game from the menu and often replaces the starting
 * position with position(). It waits for the first turn, then taps moves and lets the looper clock
 * run so that animations and device answers finish before the asserts.
 */
package com.galtalix.checkers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.agilengine.Base.engine.SoundEngine;
import com.galtalix.checkers.widgets.GameBox;
import com.galtalix.checkers.widgets.GameCell;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class GameFlowTest extends AppTest {

	/**
	 * True only when square (column i, row j) holds a piece and that piece is black; an empty
	 * square also gives false, so !black does not mean a white piece is there.
	 */
	private boolean black(int i, int j) {
		return cells()[i][j] != null && cells()[i][j].isBlack();
	}

	/**
	 * Counts the grid cells that are both present and visible; a freshly started game gives 24.
	 */
	private int pieces() {
		int n = 0;
		for (GameCell[] column : cells())
			for (GameCell cell : column)
				if (cell != null && cell.isVisible())
					n++;
		return n;
	}

	// At difficulty 3 (depth 4) NegamaxOrderingPlayer answers 16-20; depth 2 gives 15-18, depth 3 16-19.
	@Test
	public void deviceAnswersAtStoredDepth() {
		settings().edit().putInt(Constants.DIFFICULTY, 3).commit();
		openGame(1);
		// Black men stand on (4,3) and (6,3) and white men on (0,5), (6,5) and (4,1); white moves
		// first.
		position("b43", "b63", "w05", "w65", "w41");
		idle(1000);
		move(0, 5, 1, 4);
		idle(1500);
		// The expected reply is the man on (6,3) stepping to (7,4) while (4,3) stays put, after
		// which the turn is back with white.
		assertNull(cells()[6][3]);
		assertTrue(black(7, 4) && black(4, 3));
		assertFalse(blackMove());
	}

	@Test
	public void devicePlaysCaptureChainToItsEnd() {
		openGame(1);
		position("b12", "w23", "w45", "w76");
		idle(1000);
		// The two white men the chain should take are kept, so the test can check they are hidden
		// and not just gone from the grid.
		GameCell first = cells()[2][3], second = cells()[4][5];
		move(7, 6, 6, 5);
		idle(2500);
		// In one device turn the black man from (1,2) jumps (2,3) to land on (3,4), then jumps
		// (4,5) to land on (5,6).
		assertTrue(cells()[2][3] == null && cells()[4][5] == null && black(5, 6));
		assertFalse(first.isVisible() || second.isVisible());
		assertFalse(blackMove());
	}

	// With the device on the white side: aiMove goes on with white's chain, not black's.
	@Test
	public void whiteSideDeviceContinuesItsChain() {
		openGame(2);
		// White at (5,6) can jump (4,5) to reach (3,4), then jump (2,3) to reach (1,2); the black
		// king on (7,0) takes no part in the chain.
		position("w56", "b45", "b23", "b70");
		idle(1000);
		((GameBox) field(game(), "gameBox")).aiMove(2, false);
		// The wait covers both hops before the test checks that both black men are gone and a
		// white piece stands on (1,2).
		idle(1500);
		assertTrue(cells()[4][5] == null && cells()[2][3] == null);
		assertTrue(cells()[1][2] != null && !black(1, 2));
	}

	@Test
	public void whiteTakesLastPieceAndWins() {
		openGame(2);
		position("w25", "b14");
		idle(1000);
		// White at (2,5) jumps the only black man, on (1,4), and lands on (0,3), which leaves
		// black with no pieces.
		move(2, 5, 0, 3);
		idle(1500);
		// A win shows the win dialog, raises white's score to 1, plays applause and logs a
		// fullscreen ad request under the AFAds tag.
		assertEquals("Player 1 Wins", title());
		assertEquals("Player 1: 1", text("nameWhite"));
		assertTrue(played(R.raw.applause));
		assertTrue(ShadowLog.getLogsForTag("AFAds").stream().anyMatch(l -> l.msg.equals("showBannerFullscreen")));
		// Continue starts a new game, which again holds all 24 pieces.
		click(R.id.button_continue);
		idle(1000);
		assertEquals(24, pieces());
	}

	@Test
	public void deviceWinsGameOverThenHome() {
		openGame(1);
		position("b12", "w34");
		idle(1000);
		// White steps onto (2,3), right in front of the black man, which the device then jumps,
		// leaving white with nothing.
		move(3, 4, 2, 3);
		idle(2000);
		// A device win shows Game Over with the game-over sound and no applause, and it adds a
		// point to black's name line.
		assertEquals("Game Over", title());
		assertEquals("Device Medium: 1", text("nameBlack"));
		assertTrue(played(R.raw.game_over));
		assertFalse(played(R.raw.applause));
		// Home closes the game, and the menu layout, index 1, becomes visible.
		click(R.id.button_home);
		assertTrue(layout(1).isVisible);
	}

	// Two kings shuffle until 80 moves have gone without a capture.
	private void eightyQuietMoves() {
		openGame(2);
		position("W07", "B70");
		idle(1000);
		// Each pass makes four moves and returns both kings to their corners, so 20 passes make
		// the 80 moves without a capture.
		for (int k = 0; k < 20; k++) {
			move(0, 7, 1, 6);
			move(7, 0, 6, 1);
			move(1, 6, 0, 7);
			move(6, 1, 7, 0);
		}
		// The draw question must be showing once the count is reached.
		assertEquals(main.getString(R.string.draw_quest), title());
	}

	@Test
	public void drawContinuePlaysOn() {
		eightyQuietMoves();
		// OK answers the draw question by playing on: the dialog closes and white can still move
		// its king.
		click(R.id.button_ok);
		assertFalse(dialog().isShowing());
		move(0, 7, 1, 6);
		assertNotNull(cells()[1][6]);
	}

	@Test
	public void drawQuitEndsWithoutWinner() {
		eightyQuietMoves();
		// Cancel ends the game as Game Over, and neither score is raised.
		click(R.id.button_cancel);
		idle(100);
		assertEquals("Game Over", title());
		assertEquals("Player 1: 0", text("nameWhite"));
		assertEquals("Player 2: 0", text("nameBlack"));
		assertTrue(played(R.raw.game_over));
	}

	@Test
	public void homeCancelPlaysOnBackOkShowsMenu() {
		openGame(2);
		idle(1000);
		// The top-left point (50, 48) is the Home button, which asks before leaving the game.
		tap(50, 48);
		assertEquals(main.getString(R.string.exit_game), title());
		click(R.id.button_cancel);
		assertFalse(dialog().isShowing());
		move(0, 5, 1, 4);
		assertNotNull(cells()[1][4]);
		// Back raises the same exit question as Home, and OK on that question returns to the menu.
		back();
		idle(100);
		assertTrue(dialog().isShowing());
		assertEquals(main.getString(R.string.exit_game), title());
		click(R.id.button_ok);
		assertTrue(layout(1).isVisible);
	}

	@Test
	public void backCancelWhileDeviceMoveAnimatesMovesItOnce() {
		openGame(1);
		position("w05", "w76", "b12");
		idle(1000);
		tap(x(0), y(5));
		tap(x(1), y(4));
		// Only 300 ms pass here, less than move() waits, so the Back press comes while the
		// device's reply is still under way.
		idle(300);
		back();
		idle(100);
		click(R.id.button_cancel);
		idle(1500);
		// After Cancel the black man from (1,2) has stepped once, to (0,3) or (2,3), and no piece
		// was lost or added, so three remain.
		assertTrue(black(0, 3) || black(2, 3));
		assertEquals(3, pieces());
		assertFalse(blackMove());
	}

	@Test
	public void backWhileDeviceThinksThenCancelLetsItMove() throws Exception {
		// First move 2 lets the device, black, open the game at difficulty 3, so its search begins
		// as soon as the game opens.
		settings().edit().putInt(Constants.FIRST_MOVE, 2).putInt(Constants.DIFFICULTY, 3).commit();
		openGame(1);
		Object ai = field(field(game(), "gameBox"), "ai");
		// The user presses Back on another thread while the device's search runs on the main one.
		Thread user = new Thread(() -> {
			// The user thread spins until the ai holder's player field is set, so that Back comes
			// after the device has begun.
			while (field(ai, "player") == null)
				Thread.onSpinWait();
			back();
		});
		// As a daemon, the thread cannot keep the test process alive if it never sees the field
		// set.
		user.setDaemon(true);
		user.start();
		idle(1000);
		// join waits at most 5 s; the exit question must then be showing, with all four black
		// front-row men still in place.
		user.join(5000);
		idle(100);
		assertEquals(main.getString(R.string.exit_game), title());
		assertTrue(black(1, 2) && black(3, 2) && black(5, 2) && black(7, 2));
		// Cancelling lets the device finish its turn: one front man has moved, and the turn passes
		// to white.
		click(R.id.button_cancel);
		idle(1000);
		assertFalse(black(1, 2) && black(3, 2) && black(5, 2) && black(7, 2));
		assertFalse(blackMove());
	}

	@Test
	public void surfaceChangeMovesSpritesAndReshowsDialog() {
		openGame(2);
		idle(1000);
		tap(50, 48);
		// After the turn the view measures 1024 by 600, and the exit dialog that was open before
		// the turn is showing again.
		turnToLandscape();
		assertEquals(1024, view().getWidth());
		assertEquals(600, view().getHeight());
		assertTrue(dialog().isShowing());
		assertEquals(main.getString(R.string.exit_game), title());
		// Black's name and score sprites move to x 914, and square (1,0) sits at x 266 + 71, y 53,
		// so in landscape column 0 is at x 266, row 0 at y 53, and each column adds 71 pixels.
		Object nameBlack = field(layout(0), "nameBlack"), scoreBlack = field(layout(0), "scoreBlack");
		assertEquals(914f, (Float) field(nameBlack, "x"), 0);
		assertEquals(300f, (Float) field(nameBlack, "y"), 0);
		assertEquals(385f, (Float) field(scoreBlack, "y"), 0);
		assertEquals(266f + 71, cells()[1][0].x, 0);
		assertEquals(53f, cells()[1][0].y, 0);
	}

	@Test
	public void moveAndNewGameSoundWhenOn() {
		// With sound on, opening a game plays the start theme and a move plays the swoosh.
		settings().edit().putBoolean(Constants.SOUND_ON, true).commit();
		openGame(2);
		idle(1000);
		assertTrue(played(R.raw.start_theme));
		move(0, 5, 1, 4);
		assertTrue(played(R.raw.swoosh));
	}

	@Test
	public void noSoundWhenOff() {
		// With sound off, neither the start theme nor the move swoosh is played.
		settings().edit().putBoolean(Constants.SOUND_ON, false).commit();
		openGame(2);
		idle(1000);
		move(0, 5, 1, 4);
		assertFalse(played(R.raw.start_theme));
		assertFalse(played(R.raw.swoosh));
	}

	@Test
	public void terminateReleasesSound() {
		SoundPool pool = (SoundPool) field(SoundEngine.getInstance(), "pool");
		// No AFServerLib instance exists, so onTerminate must pass it by.
		((App) RuntimeEnvironment.getApplication()).onTerminate();
		// SoundPlayer is switched on again after terminate, so a silent click shows that the pool
		// was released and not merely that sound was off.
		SoundPlayer.enabled = true;
		SoundPlayer.playClick();
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.click));
	}
}
