/*
 * Checks how the human moves pieces: taps and drags, refused moves, captures and crowning, the
 * extra-jump question, forced jumps and undo. grid is read once when the game opens, and it is the
 * same array the game goes on changing, so later reads see each move.
 */
package com.galtalix.checkers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galtalix.checkers.widgets.GameCell;

import org.junit.Test;

public class GameMovesTest extends AppTest {
	private GameCell[][] grid;

	/**
	 * Stores the forced-jump option before the game opens, then keeps the cell grid.
	 */
	private void start(int players, boolean forced) {
		settings().edit().putBoolean(Constants.FORCE_JUMP, forced).commit();
		openGame(players);
		grid = cells();
	}

	/**
	 * Reads the game's private whiteScore or blackScore field; in these tests blackScore drops by
	 * one for each black piece taken.
	 */
	private int score(String side) { return (Integer) field(game(), side + "Score"); }

	/**
	 * The cell must be in the grid at column i, row j, and drawn within half a pixel of that
	 * square's centre.
	 */
	private void assertAt(GameCell c, int i, int j) {
		assertSame(c, grid[i][j]);
		assertEquals(x(i), c.x, 0.5f);
		assertEquals(y(j), c.y, 0.5f);
	}

	@Test
	public void tapAndDragMoveAndPassTheTurn_wrongMovesAreRefused() {
		start(2, false);
		idle(1000);
		assertFalse(blackMove());
		GameCell w = grid[2][5];
		move(2, 5, 3, 4);
		assertNull(grid[2][5]);
		assertAt(w, 3, 4);
		assertTrue(blackMove());

		// Black's move is a drag from (5,2) to (4,3) in five steps rather than two taps.
		GameCell b = grid[5][2];
		touch(MotionEvent.ACTION_DOWN, x(5), y(2));
		for (int k = 1; k <= 5; k++)
			touch(MotionEvent.ACTION_MOVE, x(5) - 71 * k / 5, y(2) + 71 * k / 5);
		touch(MotionEvent.ACTION_UP, x(4), y(3));
		idle(500);
		assertNull(grid[5][2]);
		assertAt(b, 4, 3);
		assertFalse(blackMove());

		// Both moves are refused, because a white man cannot step back to (2,5) and (3,4) is
		// already taken; nothing moves and it stays white's turn.
		move(3, 4, 2, 5); // backwards
		GameCell other = grid[4][5];
		move(4, 5, 3, 4); // taken
		assertAt(w, 3, 4);
		assertAt(other, 4, 5);
		assertNull(grid[2][5]);
		assertFalse(blackMove());
	}

	@Test
	public void captureRemovesPiece_farRowCrownsAndKingMovesBack() {
		start(2, false);
		position("w32", "b21", "b61");
		idle(1000);
		GameCell w = grid[3][2], taken = grid[2][1];
		int before = score("black");
		// White at (3,2) jumps the black man at (2,1) and lands on (1,0) in row 0, the far row,
		// where it is crowned.
		move(3, 2, 1, 0);
		assertNull(grid[2][1]);
		assertFalse(taken.isVisible());
		assertEquals(before - 1, score("black"));
		assertTrue(w.isKing());
		// After black plays, the new king moves backwards to (2,1), which a man could not do.
		move(6, 1, 7, 2);
		move(1, 0, 2, 1);
		assertAt(w, 2, 1);
		assertTrue(blackMove());
	}

	private int before;

	/**
	 * White at (4,5) jumps (3,4) to reach (2,3) and could then jump (3,2) to reach (4,1), so the
	 * game asks whether to go on; before keeps black's score for the two tests.
	 */
	private GameCell extraJump() {
		start(2, false);
		position("w45", "b34", "b32", "b70");
		idle(1000);
		GameCell w = grid[4][5];
		before = score("black");
		move(4, 5, 2, 3);
		idle(1000);
		assertEquals(main.getString(R.string.jump_title), title());
		return w;
	}

	@Test
	public void extraJumpYesCapturesAgain() {
		GameCell w = extraJump();
		// Yes lets the second capture be played as an ordinary move; two black pieces are then
		// gone, and black is to move.
		click(R.id.button_ok);
		move(2, 3, 4, 1);
		assertAt(w, 4, 1);
		assertNull(grid[3][2]);
		assertEquals(before - 2, score("black"));
		assertTrue(blackMove());
	}

	@Test
	public void extraJumpNoEndsTurn() {
		GameCell w = extraJump();
		// No ends white's turn at once and leaves the second black man in place.
		click(R.id.button_cancel);
		idle(500);
		assertTrue(blackMove());
		assertAt(w, 2, 3);
		assertTrue(grid[3][2].isBlack());
	}

	@Test
	public void forcedJumpRefusesOtherPieceAndPlainMove() {
		// With forced jumps on, tapping the man at (0,5) while (4,5) can capture brings up a
		// forced-jump notice that has only an OK button.
		start(2, true);
		position("w45", "w05", "b34");
		idle(1000);
		tap(x(0), y(5));
		assertEquals(main.getString(R.string.force_title), title());
		assertNull(dialog().findViewById(R.id.button_cancel));
		click(R.id.button_ok);
		// A plain step by the man that can capture is refused as well.
		move(4, 5, 5, 4);
		assertAt(grid[4][5], 4, 5);
		assertNull(grid[5][4]);
		assertFalse(blackMove());
	}

	@Test
	public void undoTakesBackLastMove_nothingToUndoChangesNothing() {
		start(2, false);
		position("w32", "b21", "b61");
		idle(1000);
		GameCell w = grid[3][2], b = grid[2][1];
		int black = score("black");
		// Tapping the undo button at (550, 48) before any move has been made changes nothing.
		tap(550, 48);
		idle(500);
		assertAt(w, 3, 2);
		assertFalse(blackMove());
		move(3, 2, 1, 0);
		// Undoing the capture puts back the man uncrowned, shows the taken piece again on (2,1)
		// and restores black's score.
		tap(550, 48);
		idle(1000);
		assertAt(w, 3, 2);
		assertFalse(w.isKing());
		assertAt(b, 2, 1);
		assertTrue(b.isVisible());
		assertNull(grid[1][0]);
		assertEquals(black, score("black"));
		assertFalse(blackMove());
	}

	@Test
	public void undoInOnePlayerTakesBackDeviceAnswerAndPlayerMove() {
		// In one-player mode, one undo takes back both the device's reply and the player's move
		// and restores every starting square.
		start(1, false);
		idle(1000);
		// Each column is copied to keep the opening layout, because grid itself changes with play.
		GameCell[][] start = new GameCell[8][];
		for (int i = 0; i < 8; i++)
			start[i] = grid[i].clone();
		move(2, 5, 3, 4);
		idle(2000);
		assertFalse(blackMove());
		boolean answered = false;
		// Some black man must have reached row 3 as the device's answer.
		for (int i = 0; i < 8; i++)
			answered |= grid[i][3] != null && grid[i][3].isBlack();
		assertTrue(answered);
		tap(550, 48);
		idle(2000);
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 8; j++)
				if (start[i][j] != null)
					assertAt(start[i][j], i, j);
				else
					assertNull(grid[i][j]);
		assertFalse(blackMove());
	}
}
