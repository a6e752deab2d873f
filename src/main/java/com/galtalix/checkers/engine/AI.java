/*
 * Converts the on-screen 8x8 grid of pieces into the 32-square board that the negamax search uses,
 * runs the search, and maps the result back to grid column and row. The searching player is kept
 * in a field for the length of the search, so stopThinking can interrupt it while it runs.
 */
package com.galtalix.checkers.engine;

import com.galtalix.checkers.engine.ai.AIPlayer;
import com.galtalix.checkers.engine.ai.Board;
import com.galtalix.checkers.engine.ai.Board.PositionState;
import com.galtalix.checkers.engine.ai.GameState;
import com.galtalix.checkers.engine.ai.NegamaxOrderingPlayer;
import com.galtalix.checkers.engine.ai.PlayerId;
import com.galtalix.checkers.engine.ai.jMove;
import com.galtalix.checkers.widgets.GameCell;

import java.util.ArrayList;

public class AI
{
	/**
	 * Piece weights as returned by GameCell.getWeight: the sign gives the colour, and a magnitude
	 * of 2 marks a king.
	 */
	public static final int BLACK = 1;
	public static final int BLACK_KING = 2;
	public static final int WHITE = -1;
	public static final int WHITE_KING = -2;
	int[][] initCells = new int[8][8];
	int[][] movingCells = new int[8][8];

	public AI()
	{
	}

	AIPlayer player;

	public void stopThinking()
	{
		if (player != null)
		{
			player.stopThinking();
		}
	}

	/**
	 * Returns only the first hop of the engine's move, or null when there is no move or the search
	 * throws IllegalStateException. The search runs for the side that blackTurn names, and
	 * the result is tagged with it.
	 */
	public AIMove getBestAiMove(GameCell[][] cells, ArrayList<GameCell> cellList, int depth, boolean useBeetArrays, boolean blackTurn)
	{
		player = new NegamaxOrderingPlayer(depth, 2);
		PositionState[] positions = new PositionState[32];
		int beet = 0;
		for (int j = 0;j < 8;j++)
		{
			for (int i = 0;i < 4;i++)
			{
				PositionState p;
				// Only dark squares are used: on even rows j these are the odd columns, and on odd
				// rows the even ones. For example, j = 0 and i = 2 give column 5, while j = 1 and
				// i = 2 give column 4.
				int cellI = (j % 2 == 0) ? (i* 2 + 1) : (i * 2);
				GameCell cell = cells[cellI][j];
				if (cell != null)
				{					
					switch (cell.getWeight())
					{
						case WHITE_KING:
							p = PositionState.WHITE_KING;
							break;
						case WHITE:
							p = PositionState.WHITE_MAN;
							break;
						case BLACK_KING:
							p = PositionState.BLACK_KING;
							break;
						case BLACK:
							p = PositionState.BLACK_MAN;
							break;
						default:
							p = PositionState.EMPTY;
							break;
					}
				}
				else
				{
					p = PositionState.EMPTY;
				}
				int bpos = ijToPos(i, j);
				// beet holds the 1-based position of a piece found in cellList, and 0 means none;
				// if several pieces match, the last one scanned wins.
				if (useBeetArrays && !cellList.isEmpty() && cellList.contains(cell))
				{
					beet = bpos + 1;
				}
				positions[bpos] = p;
			}
		}

		Board board = new Board(positions);

		GameState state = new GameState(blackTurn ? PlayerId.BLACK : PlayerId.WHITE, beet, board);
		try
		{
			jMove bestMove = player.chooseMove(state);
			player = null;
			if (bestMove != null)
			{
				AIMove ret = new AIMove(blackTurn);
				// Engine positions are 1-based, so 1 is subtracted before converting back to
				// column and row.
				ret.fromI = posToI(bestMove.startPos() - 1);
				ret.fromJ = posToJ(bestMove.startPos() - 1);
				ret.toI = posToI(bestMove.getSequence().get(1) - 1);
				ret.toJ = posToJ(bestMove.getSequence().get(1) - 1);
				return ret;
			}
		}
		catch (IllegalStateException ise)
		{
			return null;
		}
		return null;
	}

	private int posToI(int pos)
	{
		// Reverses ijToPos and then applies the dark-square column rule. For example, pos 9 gives
		// row 2, index 1 and column 3.
		int j = pos / 4;
		int i = (pos - j * 4);
		int cellI = (j % 2 == 0) ? (i* 2 + 1) : (i * 2);
		return cellI;
	}

	private int posToJ(int pos)
	{
		return pos / 4;
	}

	private int ijToPos(int i, int j)
	{
		return j * 4 + i;
	}
}
