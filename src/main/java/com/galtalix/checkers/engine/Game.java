/*
 * Runs a checkers match on top of GameBox: it sets up two sets of twelve pieces, alternates turns,
 * keeps the scores, records moves for undo, and ends a game by win or draw. onBeforeShow reads the
 * settings, and newGame places the pieces and schedules the first turn. GameBox reports back
 * through the IGameEvent callbacks: moveComplete, beetCell, addStep, and animation start and
 * finish. Each finished move is pushed to the history, and turnMove then flips the side, checks
 * for game over and, in one-player mode, schedules the AI on black's turn. The isFinished and
 * isAnimated flags gate touch input, undo and the AI.
 */
package com.galtalix.checkers.engine;

import com.galtalix.checkers.Constants;
import com.galtalix.checkers.GameLayout;
import com.galtalix.checkers.SoundPlayer;
import com.galtalix.checkers.animation.GameCellAnime;
import com.galtalix.checkers.animation.GameCellAnimeListener;
import com.galtalix.checkers.interfaces.IGameEvent;
import com.galtalix.checkers.widgets.GameBox;
import com.galtalix.checkers.widgets.GameCell;
import com.galtalix.checkers.widgets.ScoreSprite;
import com.agilengine.Base.GameSettings;
import com.agilengine.Base.RND;
import com.agilengine.Base.Task;
import com.agilengine.Base.Texture;
import com.agilengine.Sprites.SimpleSprite;

public class Game implements IGameEvent
{
	/**
	 * Move history for undo. Each record collects the Steps that GameBox adds, along with the
	 * scores at the start of that move.
	 */
	private MoveContainer moveContainer = new MoveContainer();

	private int firstMove;
	private int playerCount;
	private int difficulty;
	private int depth;

	private int whiteScore;
	private int blackScore;
	private int totalScore;
	/**
	 * Size of the history at the last change in the total piece count; a draw is called 80 moves
	 * after it.
	 */
	private int lastResultMove;

	private boolean forcedJumpEnabled;
	private boolean blackMove;
	private boolean whiteWins;
	private boolean blackWins;
	/**
	 * Set and cleared by onAnimeStart and onAnimeFinish, and blocks input, undo and resuming the
	 * AI while true.
	 */
	private boolean isAnimated;
	/**
	 * Delayed tasks check this flag, so they do nothing once the layout has been hidden.
	 */
	private boolean isVisible;

	public boolean isFinished;

	private GameLayout context;
	private GameSettings settings;

	private SimpleSprite whiteTurnIcon;
	private SimpleSprite blackTurnIcon;

	private GameBox gameBox;
	/**
	 * Twelve pieces per colour, created once here and reused by every new game.
	 */
	private GameCell[] cellsBlack;
	private GameCell[] cellsWhite;

	public Game(GameLayout context, GameSettings settings)
	{
		this.context = context;
		this.settings = settings;
		Texture black = context.context.loadTexture("game/black_simple.png");
		Texture black_select = context.context.loadTexture("game/black_simple_select.png");
		Texture black_king = context.context.loadTexture("game/black_king.png");
		Texture black_king_select = context.context.loadTexture("game/black_king_select.png");
		Texture white = context.context.loadTexture("game/white_simple.png");
		Texture white_select = context.context.loadTexture("game/white_simple_select.png");
		Texture white_king = context.context.loadTexture("game/white_king.png");
		Texture white_king_select = context.context.loadTexture("game/white_king_select.png");

		gameBox = new GameBox(context, this);
		context.addSprite(gameBox);

		cellsBlack = new GameCell[12];
		for (int i = 0;i < cellsBlack.length;i++)
		{
			cellsBlack[i] = new GameCell(black, black_select, black_king, black_king_select, true);
			cellsBlack[i].setVisible(false);
			context.addSprite(cellsBlack[i]);
		}

		cellsWhite = new GameCell[12];
		for (int i = 0;i < cellsWhite.length;i++)
		{
			cellsWhite[i] = new GameCell(white, white_select, white_king, white_king_select, false);
			cellsWhite[i].setVisible(false);
			context.addSprite(cellsWhite[i]);
		}

		whiteTurnIcon = new ScoreSprite(context.context.loadTexture("game/white.png"), 0, 0);
		whiteTurnIcon.setVisible(false);
		whiteTurnIcon.scale_type = 2;
		context.addSprite(whiteTurnIcon);

		blackTurnIcon = new ScoreSprite(context.context.loadTexture("game/black.png"), 0, 0);
		blackTurnIcon.setVisible(false);
		blackTurnIcon.scale_type = 2;
		context.addSprite(blackTurnIcon);
	}

	public void onBeforeShow()
	{
		isVisible = true;
		// settings
		firstMove = settings.getInt(Constants.FIRST_MOVE, Constants.DEF_FIRST_MOVE);
		playerCount = settings.getInt(Constants.PLAYER_COUNT, 0);
		difficulty = settings.getInt(Constants.DIFFICULTY, Constants.DEF_DIFFICULTY);
		forcedJumpEnabled = settings.getBoolean(Constants.FORCE_JUMP, Constants.DEF_FORCE_JUMP);
		// Search depth follows the difficulty: easy 2, medium 3, hard 4, and any other value 1.
		switch (difficulty)
		{
			case Constants.DIFFICULTY_EASY:
				depth = 2;
				break;
			case Constants.DIFFICULTY_MEDIUM:
				depth = 3;
				break;
			case Constants.DIFFICULTY_HARD:
				depth = 4;
				break;
			default:
				depth = 1;
				break;
		}
	}

	public void onHide()
	{
		isFinished = true;
		isVisible = false;
	}

	public void stopThinking()
	{
		gameBox.stopThinking();
	}

	public void continueGame()
	{
		// Black is always the AI in one-player mode, so the search resumes only on black's turn,
		// and not while its move is still animating.
		if (blackMove && playerCount == Constants.PLAYER_COUNT_ONE && !isAnimated)
		{
			context.getBaseContext().addTask(new Task(50)
			{
				@Override
				public void run()
				{
					gameBox.aiMove(depth, true);
				}
			});
		}
	}

	public void beforeNewGame()
	{
		// Shows all 24 pieces at full alpha again, reversing the fade given to captured pieces.
		for (int i = 0;i < 12;i++)
		{
			cellsBlack[i].setVisible(true);
			cellsBlack[i].alpha = 1;
		}

		for (int i = 0;i < 12;i++)
		{
			cellsWhite[i].setVisible(true);
			cellsWhite[i].alpha = 1;
		}
	}

	public void newGame()
	{
		SoundPlayer.playNewGame();
		moveContainer.clear();
		for (int i = 0;i < 12;i++)
		{
			cellsBlack[i].reset();
		}
		for (int i = 0;i < 12;i++)
		{
			cellsWhite[i].reset();
		}

		// The board is cleared only after every piece is reset. Pieces then go on dark squares,
		// black on rows 0 to 2 and white on rows 5 to 7.
		gameBox.clear();

		gameBox.setCell(cellsBlack[0], 1, 0);
		gameBox.setCell(cellsBlack[1], 3, 0);
		gameBox.setCell(cellsBlack[2], 5, 0);
		gameBox.setCell(cellsBlack[3], 7, 0);
		gameBox.setCell(cellsBlack[4], 0, 1);
		gameBox.setCell(cellsBlack[5], 2, 1);
		gameBox.setCell(cellsBlack[6], 4, 1);
		gameBox.setCell(cellsBlack[7], 6, 1);
		gameBox.setCell(cellsBlack[8], 1, 2);
		gameBox.setCell(cellsBlack[9], 3, 2);
		gameBox.setCell(cellsBlack[10], 5, 2);
		gameBox.setCell(cellsBlack[11], 7, 2);

		gameBox.setCell(cellsWhite[0], 0, 5);
		gameBox.setCell(cellsWhite[1], 2, 5);
		gameBox.setCell(cellsWhite[2], 4, 5);
		gameBox.setCell(cellsWhite[3], 6, 5);
		gameBox.setCell(cellsWhite[4], 1, 6);
		gameBox.setCell(cellsWhite[5], 3, 6);
		gameBox.setCell(cellsWhite[6], 5, 6);
		gameBox.setCell(cellsWhite[7], 7, 6);
		gameBox.setCell(cellsWhite[8], 0, 7);
		gameBox.setCell(cellsWhite[9], 2, 7);
		gameBox.setCell(cellsWhite[10], 4, 7);
		gameBox.setCell(cellsWhite[11], 6, 7);

		// totalScore tracks the pieces left so turnMove can spot captures, and a lastResultMove of
		// 0 restarts the draw count.
		whiteScore = 12;
		blackScore = 12;
		updateScore();
		totalScore = 24;
		lastResultMove = 0;

		isAnimated = false;

		// If firstMove matches none of the three cases, blackMove keeps its value from the
		// previous game.
		switch (firstMove)
		{
			case Constants.FIRST_MOVE_WHITE:
				blackMove = false;
				break;
			case Constants.FIRST_MOVE_BLACK:
				blackMove = true;
				break;
			case Constants.FIRST_MOVE_RANDOM:
				blackMove = RND.getRandomBoolean();
				break;
		}

		// The first turn starts after a 600 delay, and only if the layout is still visible;
		// isFinished is cleared there rather than here.
		context.getBaseContext().addTask(new Task(600)
		{
			@Override
			public void run()
			{
				if (isVisible)
				{
					isFinished = false;
					turnMove(false);
				}
			}
		});
	}

	private void turnMove(boolean in_game)
	{
		// A fresh move record with the current scores is opened at the start of every turn,
		// including the first, so the steps GameBox adds collect into it.
		moveContainer.newMove(whiteScore, blackScore);
		// in_game is false only for the opening turn, which keeps the side chosen in newGame.
		if (in_game)
		{
			blackMove = !blackMove;
			if (checkGameOver())
			{
				isFinished = true;
				if (blackWins || whiteWins)
				{
					context.getBaseContext().addTask(new Task(750)
					{
						@Override
						public void run()
						{
							if (isVisible)									
								context.showGameOverDialog(blackWins, whiteWins);
						}
					});
				}
				else
				{
					// For a draw the side flip is reverted, so the flip in continueGameAfterDraw
					// gives the turn back to the same player.
					blackMove = !blackMove;
					context.getBaseContext().addTask(new Task(50)
					{
						@Override
						public void run()
						{
							if (isVisible)									
								context.showDrawDialog();
						}
					});
				}
				return;
			}

		}

		if (blackMove)
		{
			whiteTurnIcon.updateTexture(context.context.loadTexture("game/white.png"));
			blackTurnIcon.updateTexture(context.context.loadTexture("game/black_turn.png"));
			whiteTurnIcon.setAlpha(Constants.INACTIVE_ALFA);
			blackTurnIcon.setAlpha(1.0f);
		}
		else
		{
			whiteTurnIcon.updateTexture(context.context.loadTexture("game/white_turn.png"));
			blackTurnIcon.updateTexture(context.context.loadTexture("game/black.png"));
			whiteTurnIcon.setAlpha(1.0f);
			blackTurnIcon.setAlpha(Constants.INACTIVE_ALFA);
		}
		context.highlightTurn(blackMove);
		gameBox.updateForcedCells(blackMove);
		// Any capture changes the sum of the scores, and the draw count then restarts from the
		// current history size.
		if (whiteScore + blackScore != totalScore)
		{
			totalScore = whiteScore + blackScore;
			lastResultMove = moveContainer.size();
		}

		// The AI is scheduled the same way as in continueGame, but without the isAnimated check.
		if (blackMove && playerCount == Constants.PLAYER_COUNT_ONE)
		{
			context.getBaseContext().addTask(new Task(50)
			{
				@Override
				public void run()
				{
					gameBox.aiMove(depth, true);
				}
			});
		}

	}

	public void onOrientationChange(int w, int h)
	{
		// Portrait lays out the board from half the height with the turn icons along the bottom,
		// and landscape uses half the width with an icon on each side. For example, portrait
		// 480x800 gives onLayout(54, 153).
		if (w < h)
		{
			int size = h / 2;
			gameBox.onLayout(54, size - 282 + 35);
			whiteTurnIcon.setXY(150, h - 70);
			blackTurnIcon.setXY(w - 150, h - 70);
		}
		else
		{
			int size = w / 2;
			gameBox.onLayout(size - 281 + 35, 53);
			whiteTurnIcon.setXY(110, h / 2 + 85);
			blackTurnIcon.setXY(w - 110, h / 2 + 85);
		}
		gameBox.setXY(w / 2, h / 2);
	}

	public void undo()
	{
		// Undo is refused while a game is over or a piece is animating.
		if (isFinished || isAnimated)
			return;

		// In two-player mode one move is undone. If pop returns null, a new record with the
		// current scores is opened, as turnMove does at the start of a turn.
		if (playerCount == Constants.PLAYER_COUNT_TWO)
		{
			Move move = moveContainer.pop();
			if (move != null)
			{
				move.undo(context, this, gameBox, null);
			}
			else
			{
				moveContainer.newMove(whiteScore, blackScore);
			}
		}
		else
		{
			Move move = moveContainer.pop();
			// Any running AI search is stopped before the board is rolled back.
			gameBox.stopThinking();
			if (blackMove) // black (AI) is to move: undo only the last white move
			{
				if (move != null)
				{
					move.undo(context, this, gameBox, null);
				}
				else
				{
					moveContainer.newMove(whiteScore, blackScore);
				}
			}
			else
			{
				// White is to move, so a second record is popped and passed to undo together with
				// the first.
				if (move != null)
				{
					move.undo(context, this, gameBox, moveContainer.pop());
				}					
				else					
				{
					moveContainer.newMove(whiteScore, blackScore);
				}	
			}
		}

	}

	@Override
	public boolean isCellCanMove(GameCell cell)
	{
		boolean result = false;

		if (isFinished || isAnimated)
			return result;

		if (cell != null)
		{
			// Black pieces can be picked by touch only in two-player mode, while white pieces can
			// be picked on white's turn in either mode.
			if (blackMove && cell.isBlack() && playerCount == Constants.PLAYER_COUNT_TWO)
			{
				result = true;
			}
			else if (!blackMove && !cell.isBlack())
			{
				result = true;
			}
		}
		return result;
	}

	@Override
	public void moveComplete()
	{
		// After a 100 delay, the finished move is pushed to the history and turnMove(true) hands
		// over the turn.
		context.getBaseContext().addTask(new Task(100)
		{
			@Override
			public void run()
			{
				moveContainer.push();
				turnMove(true);
			}
		});
	}

	@Override
	public void beetCell(final GameCell cell)
	{
		// A captured piece lowers its colour's score and fades from alpha 1 to 0. It is hidden at
		// the end unless its clearAnimation flag is set by then.
		if (cell.isBlack())
			blackScore--;
		else
			whiteScore--;

		updateScore();
		GameCellAnime anime = new GameCellAnime(cell, 1, 0, Constants.CELL_ANIME_DURATION);
		anime.setAnimeListener(new GameCellAnimeListener()
		{
			@Override
			public void onAnimeFinish()
			{
				if (!cell.clearAnimation)
					cell.setVisible(false);
			}
		});
		context.addAnime(anime);
	}

	private void updateScore()
	{
		context.updateScore(whiteScore, blackScore);
	}

	public void continueGameAfterDraw()
	{
		// Continuing after a draw restarts the 80-move count, and turnMove then flips the side
		// again.
		lastResultMove = moveContainer.size();
		isFinished = false;
		turnMove(true);
	}

	private boolean checkGameOver()
	{
		// A draw is called after 80 recorded moves without a change in the piece count. For
		// example, a capture at move 10 makes move 90 a draw.
		final int DRAW = 80;
		boolean result = false;
		whiteWins = false;
		blackWins = false;
		// Only the side about to move is checked, and if it has no legal move it loses.
		if (blackMove)
		{
			if (!gameBox.isBlackCanMove())
			{
				result = true;
				whiteWins = true;
				return result;
			}
		}
		else
		{
			if (!gameBox.isWhiteCanMove())
			{
				result = true;
				blackWins = true;
				return result;
			}
		}

		// A draw leaves both win flags false, which turnMove uses to show the draw dialog instead
		// of the game-over dialog.
		if (moveContainer.size() - lastResultMove >= DRAW)
		{
			result = true;
		}

		return result;
	}

	@Override
	public void questAdditionalJump()
	{
		// With forced jumps off, the player is asked whether to continue the jump. isFinished
		// blocks input until the question appears after a 750 delay.
		if (!forcedJumpEnabled)
		{
			isFinished = true;
			context.getBaseContext().addTask(new Task(750)
			{
				@Override
				public void run()
				{
					if (isVisible)		
					{
						isFinished = false;
						context.showQuestionJump();
					}
				}
			});
		}
	}

	public void applyAdditionalJump(boolean action)
	{
		// Passes the player's answer to the question from questAdditionalJump on to GameBox.
		gameBox.applyAdditionalJump(action);
	}

	@Override
	public boolean gameEnabled()
	{
		return !isFinished && !isAnimated;
	}

	@Override
	public boolean isForcedEnabled()
	{
		return forcedJumpEnabled;
	}

	@Override
	public void addStep(Step step)
	{
		moveContainer.addStep(step);
	}

	@Override
	public void onErrorForcedTouch()
	{
		context.showForcedError();
	}

	@Override
	public void onAnimeFinish()
	{
		isAnimated = false;
	}

	@Override
	public void onAnimeStart()
	{
		isAnimated = true;
	}

	@Override
	public void onFinishUndo(Move move)
	{
		if (move != null)
		{
			// If a stored score is 0 or less, both scores are recounted from the pieces on the
			// board instead.
			if (move.getWhiteScore() <= 0 || move.getBlackScore() <= 0 )
			{
				whiteScore = gameBox.getScore(false);
				blackScore = gameBox.getScore(true);
				updateScore();
			}
			else
			{
				whiteScore = move.getWhiteScore();
				blackScore = move.getBlackScore();
				updateScore();
			}
		}
		// A two-player undo always goes back through turnMove, which flips the side back. In
		// one-player mode this happens only when black was to move, since undoing two moves
		// already leaves white to play.
		if (playerCount == Constants.PLAYER_COUNT_TWO)
		{
			turnMove(true);
		}			
		else if (blackMove)
			turnMove(true);
	}
}
