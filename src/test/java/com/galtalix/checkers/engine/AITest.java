package com.galtalix.checkers.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.agilengine.Base.Texture;
import com.galtalix.checkers.AppTest;
import com.galtalix.checkers.widgets.GameCell;

import org.junit.Test;

import java.util.ArrayList;

/**
 * AppTest runs it under Robolectric and gives the started MainScreen whose textures GameCell takes.
 */
public class AITest extends AppTest {

	/** An 8x8 grid indexed [column][row]: "b12" a black man at (1,2), "w23" a white man at (2,3). */
	private GameCell[][] grid(String... pieces) {
		Texture t = startMain().loadTexture("game/black_simple.png");
		GameCell[][] cells = new GameCell[8][8];
		for (String p : pieces)
			cells[p.charAt(1) - '0'][p.charAt(2) - '0'] = new GameCell(t, t, t, t, p.charAt(0) == 'b');
		return cells;
	}

	@Test
	public void deviceAnswersWithFirstHopOfItsCapture() {
		// Black must take both white men, (1,2) over (2,3) to (3,4) then over (4,5) to (5,6).
		GameCell[][] cells = grid("b12", "b70", "w23", "w45", "w76");
		AIMove move = new AI().getBestAiMove(cells, new ArrayList<GameCell>(), 3, false, true);
		assertEquals(1, move.fromI);
		assertEquals(2, move.fromJ);
		assertEquals(3, move.toI);
		assertEquals(4, move.toJ);
	}

	@Test
	public void stopThinkingEndsSearchWithNull() {
		GameCell[][] cells = grid("b12", "b70", "w45", "w76");
		AI ai = new AI();
		// AI reads the forced list once its player exists, so stopping from there stops that search.
		ArrayList<GameCell> forced = new ArrayList<GameCell>() {
			@Override
			public boolean contains(Object o) {
				ai.stopThinking();
				return false;
			}
		};
		forced.add(cells[1][2]);
		assertNull(ai.getBestAiMove(cells, forced, 12, true, true));
	}
}
