/*
 * Runs an 8x8 checkers board: it keeps the pieces in a grid indexed by column and row, turns
 * touches on invisible per-square touch areas into selection, dragging and moves, and plays AI
 * moves. Every move, whether tapped, dropped or chosen by the AI, goes through moveCellTo, which
 * checks it against the origin held in selectedI/selectedJ and, when not hypothetical, updates the
 * grid, records undo steps and reports captures to the listener. After a capture the piece stays
 * selected and canUnselect is cleared while a further jump exists, so the same piece must
 * continue. Callers set the board origin with onLayout and refresh forcedCells with
 * updateForcedCells so forced-capture mode knows which pieces may move.
 */
package com.galtalix.checkers.widgets;

import android.graphics.Canvas;
import android.graphics.Point;

import com.galtalix.checkers.Constants;
import com.galtalix.checkers.GameLayout;
import com.galtalix.checkers.SoundPlayer;
import com.galtalix.checkers.animation.GameCellAnimeListener;
import com.galtalix.checkers.engine.AI;
import com.galtalix.checkers.engine.AIMove;
import com.galtalix.checkers.engine.Step;
import com.galtalix.checkers.interfaces.IGameEvent;
import com.agilengine.Base.Animations.AnimeTransition;
import com.agilengine.Sprites.HiddenSprite;
import com.agilengine.Sprites.Sprite;

import java.util.ArrayList;

/**
 * The sprite acts as a controller: its size is fixed at 620 by 620 and its draw method is empty,
 * so pieces and touch areas are separate sprites.
 */
public class GameBox extends Sprite {
	
	/**
	 * Board grid: cells[i][j] holds the piece in column i and row j, or null for an empty square;
	 * black pieces advance toward higher j and white toward lower j.
	 */
	private GameCell[][] cells = new GameCell[8][8];
	/**
	 * One hidden touch area per square, tagged with its Point(i, j); these receive the touches,
	 * not the pieces.
	 */
	private HiddenSprite[][] emptyCells = new HiddenSprite[8][8];
	/**
	 * Piece currently picked by the player, or null; the animation callbacks read it, so it must
	 * stay set until a move animation ends.
	 */
	private GameCell selectedCell;
	private GameLayout context;
	/**
	 * Set by every moveCellTo call, hypothetical ones included, to whether the last accepted move
	 * was a capture; it is false after any rejected move.
	 */
	private boolean wasBeetMove;
	/**
	 * Board position of the piece being moved; moveCellTo reads its origin from here rather than
	 * from the piece, so every caller must set these first.
	 */
	private int selectedI, selectedJ;
	/**
	 * True once the finger has moved more than 10 pixels after selection, turning a tap into a
	 * drag.
	 */
	private boolean goSelected;
	/**
	 * Screen position of the piece at selection, used as the origin for the drag threshold.
	 */
	private int selectedX;
	private int selectedY;
	private IGameEvent listener;
	private int startX;
	private int startY;
	/**
	 * Shared scratch target for testMove and the AI moves; the AI animation callbacks read it when
	 * they finish.
	 */
	private Point uniPoint = new Point();
	/**
	 * False while a capture chain is in progress: the selected piece is locked and only a further
	 * capture is accepted.
	 */
	private boolean canUnselect = true;
	/**
	 * Pieces of the side to move that have a capture available, filled by updateForcedCells; a
	 * piece is added once per capture direction, so it can appear more than once.
	 */
	private ArrayList<GameCell> forcedCells = new ArrayList<GameCell>();
	private AI ai;
	
	/**
	 * Each touch area forwards down, up and move events to this board; the areas stay invisible
	 * but are registered with the layout so they still catch touches.
	 */
	public GameBox(GameLayout context, IGameEvent listener) {
		super();
		ai = new AI();
		this.context = context;
		this.width = 620;
		this.height = 620;
		this.listener = listener;
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++) {
				emptyCells[i][j] = new HiddenSprite(0, 0, GameCell.CELL_WIDTH, GameCell.CELL_HEIGHT){
					@Override
					public void onTouchDown(float x, float y) {
						GameBox.this.onTouchDown(this);
					}
					@Override
					public void onTouchUp(float x, float y) {
						GameBox.this.onTouchUp(this);
					}
					@Override
					public void onTouchMove(float x, float y) {
						GameBox.this.onTouchMove(x, y);
					}
				};
				// The tag is how the touch handlers learn which square was touched.
				Point p = new Point(i,j);
				emptyCells[i][j].setTag(p);
				emptyCells[i][j].setVisible(false);
				context.addTouchArea(emptyCells[i][j]);
			}
	}
	
	/**
	 * Empties the logical grid and resets selection state; the piece sprites themselves are not
	 * removed here.
	 */
	public void clear() {
		forcedCells.clear();
		canUnselect = true;
		selectedCell = null;
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
				cells[i][j] = null;
	}
	
	/**
	 * Stores the board's top-left screen corner and moves every piece and touch area onto its
	 * square; getXFor and getYFor depend on these values.
	 */
	public void onLayout(int startX, int startY) {
		this.startX = startX;
		this.startY = startY;
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++) {
				if (cells[i][j]!=null)
					cells[i][j].setXY(getXFor(i), getYFor(j));
				emptyCells[i][j].setXY(getXFor(i), getYFor(j));
			}
	}
	/**
	 * Placing a piece drops any current selection and ends a capture chain, so board setup cannot
	 * leave a stale lock; passing null clears the square.
	 */
	public void setCell(GameCell cell, int i, int j) {
		if (selectedCell!=null) {
			selectedCell.unselect();
			selectedCell = null;
		}
		wasBeetMove = false;
		canUnselect = true;
		this.cells[i][j] = cell;
		if (cell!=null)
			this.cells[i][j].setXY(getXFor(i), getYFor(j));
	}
	
	/**
	 * Square to screen mapping: with startX 100, column 3 sits at 100 + 3 * CELL_WIDTH.
	 */
	public int getXFor(int i) { return startX+i*GameCell.CELL_WIDTH; }
	public int getYFor(int j) { return startY+j*GameCell.CELL_HEIGHT; }
	
	@Override
	public void draw(Canvas canvas) {
	}
	
	/**
	 * Checks, and unless gipotetic is true performs, a move of cell from (selectedI, selectedJ) to
	 * p; p must already be on the board, as testMove ensures. Simple steps go one diagonal
	 * forward, captures two squares over an opposing piece, and kings may also go backward. For
	 * example a black piece at (2,2) can jump to (4,4) only if (3,3) holds a white piece, and that
	 * white piece is then removed.
	 */
	private boolean moveCellTo(GameCell cell, Point p, boolean gipotetic) {
		wasBeetMove = false;
		// Any occupied target is rejected at once.
		if (cells[p.x][p.y]==null) {
			if (cell.isBlack()) {
				// Black forward step: one row higher in j and one column either way, e.g. (2,5) to
				// (3,6).
				if (p.y-selectedJ==1 && Math.abs(p.x-selectedI)==1) {
					if (!gipotetic) {
						// Steps are recorded before the grid changes: origin then target for a
						// simple move, and captured piece, origin, target for a capture, each with
						// its prior content.
						listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
						listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
						cells[selectedI][selectedJ] = null;
						cells[p.x][p.y] = cell;
						SoundPlayer.playMove();
					}
					return true;
				}
				// Black forward capture: the jumped square lies between origin and target and must
				// hold a white piece.
				if (p.y-selectedJ==2) {
					if (selectedI-p.x==2 && cells[selectedI-1][selectedJ+1]!=null && !cells[selectedI-1][selectedJ+1].isBlack()) {
						if (!gipotetic) {
							listener.addStep(new Step(cells[selectedI-1][selectedJ+1], selectedI-1, selectedJ+1));
							listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
							listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
							GameCell beetCell = cells[selectedI-1][selectedJ+1];
							listener.beetCell(beetCell);
							cells[selectedI-1][selectedJ+1] = null;
							cells[selectedI][selectedJ] = null;
							cells[p.x][p.y] = cell;
							SoundPlayer.playMove();
						}
						wasBeetMove = true;
						return true;
					}
					if (p.x-selectedI==2 && cells[selectedI+1][selectedJ+1]!=null && !cells[selectedI+1][selectedJ+1].isBlack()) {
						if (!gipotetic) {
							listener.addStep(new Step(cells[selectedI+1][selectedJ+1], selectedI+1, selectedJ+1));
							listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
							listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
							GameCell beetCell = cells[selectedI+1][selectedJ+1];
							listener.beetCell(beetCell);
							cells[selectedI+1][selectedJ+1] = null;
							cells[selectedI][selectedJ] = null;
							cells[p.x][p.y] = cell;
							SoundPlayer.playMove();
						}
						wasBeetMove = true;
						return true;
					}
				}
				// Kings also move and capture in the opposite direction, mirroring the forward
				// cases.
				if (cell.isKing()) {
					if (selectedJ-p.y==1 && Math.abs(p.x-selectedI)==1) {
						if (!gipotetic) {
							listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
							listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
							cells[selectedI][selectedJ] = null;
							cells[p.x][p.y] = cell;
							SoundPlayer.playMove();
						}
						return true;
					}
					if (selectedJ-p.y==2) {
						if (selectedI-p.x==2 && cells[selectedI-1][selectedJ-1]!=null && !cells[selectedI-1][selectedJ-1].isBlack()) {
							if (!gipotetic) {
								listener.addStep(new Step(cells[selectedI-1][selectedJ-1], selectedI-1, selectedJ-1));
								listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
								listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
								GameCell beetCell = cells[selectedI-1][selectedJ-1];
								listener.beetCell(beetCell);
								cells[selectedI-1][selectedJ-1] = null;
								cells[selectedI][selectedJ] = null;
								cells[p.x][p.y] = cell;
								SoundPlayer.playMove();
							}
							wasBeetMove = true;
							return true;
						}
						if (p.x-selectedI==2 && cells[selectedI+1][selectedJ-1]!=null && !cells[selectedI+1][selectedJ-1].isBlack()) {
							if (!gipotetic) {
								listener.addStep(new Step(cells[selectedI+1][selectedJ-1], selectedI+1, selectedJ-1));
								listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
								listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
								GameCell beetCell = cells[selectedI+1][selectedJ-1];
								listener.beetCell(beetCell);
								cells[selectedI+1][selectedJ-1] = null;
								cells[selectedI][selectedJ] = null;
								cells[p.x][p.y] = cell;
								SoundPlayer.playMove();
							}
							wasBeetMove = true;
							return true;
						}
					}
				}
			}
			else {
				// White pieces mirror black: forward means a lower row, and the jumped piece must
				// be black.
				if (selectedJ-p.y==1 && Math.abs(p.x-selectedI)==1) {
					if (!gipotetic) {
						listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
						listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
						cells[selectedI][selectedJ] = null;
						cells[p.x][p.y] = cell;
						SoundPlayer.playMove();
					}
					return true;
				}
				if (selectedJ-p.y==2) {
					if (selectedI-p.x==2 && cells[selectedI-1][selectedJ-1]!=null && cells[selectedI-1][selectedJ-1].isBlack()) {
						if (!gipotetic) {
							listener.addStep(new Step(cells[selectedI-1][selectedJ-1], selectedI-1, selectedJ-1));
							listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
							listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
							GameCell beetCell = cells[selectedI-1][selectedJ-1];
							listener.beetCell(beetCell);
							cells[selectedI-1][selectedJ-1] = null;
							cells[selectedI][selectedJ] = null;
							cells[p.x][p.y] = cell;
							SoundPlayer.playMove();
						}
						wasBeetMove = true;
						return true;
					}
					if (p.x-selectedI==2 && cells[selectedI+1][selectedJ-1]!=null && cells[selectedI+1][selectedJ-1].isBlack()) {
						if (!gipotetic) {
							listener.addStep(new Step(cells[selectedI+1][selectedJ-1], selectedI+1, selectedJ-1));
							listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
							listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
							GameCell beetCell = cells[selectedI+1][selectedJ-1];
							listener.beetCell(beetCell);
							cells[selectedI+1][selectedJ-1] = null;
							cells[selectedI][selectedJ] = null;
							cells[p.x][p.y] = cell;
							SoundPlayer.playMove();
						}
						wasBeetMove = true;
						return true;
					}
				}
				// A white king may also step or jump toward higher rows.
				if (cell.isKing()) {
					if (p.y-selectedJ==1 && Math.abs(p.x-selectedI)==1) {
						if (!gipotetic) {
							listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
							listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
							cells[selectedI][selectedJ] = null;
							cells[p.x][p.y] = cell;
							SoundPlayer.playMove();
						}
						return true;
					}
					if (p.y-selectedJ==2) {
						if (selectedI-p.x==2 && cells[selectedI-1][selectedJ+1]!=null && cells[selectedI-1][selectedJ+1].isBlack()) {
							if (!gipotetic) {
								listener.addStep(new Step(cells[selectedI-1][selectedJ+1], selectedI-1, selectedJ+1));
								listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
								listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
								GameCell beetCell = cells[selectedI-1][selectedJ+1];
								listener.beetCell(beetCell);
								cells[selectedI-1][selectedJ+1] = null;
								cells[selectedI][selectedJ] = null;
								cells[p.x][p.y] = cell;
								SoundPlayer.playMove();
							}
							wasBeetMove = true;
							return true;
						}
						if (p.x-selectedI==2 && cells[selectedI+1][selectedJ+1]!=null && cells[selectedI+1][selectedJ+1].isBlack()) {
							if (!gipotetic) {
								listener.addStep(new Step(cells[selectedI+1][selectedJ+1], selectedI+1, selectedJ+1));
								listener.addStep(new Step(cells[selectedI][selectedJ], selectedI, selectedJ));
								listener.addStep(new Step(cells[p.x][p.y], p.x, p.y));
								GameCell beetCell = cells[selectedI+1][selectedJ+1];
								listener.beetCell(beetCell);
								cells[selectedI+1][selectedJ+1] = null;
								cells[selectedI][selectedJ] = null;
								cells[p.x][p.y] = cell;
								SoundPlayer.playMove();
							}
							wasBeetMove = true;
							return true;
						}
					}
				}
			}
		}
		// Reached for non-diagonal targets, longer distances, jumps over an empty square or an own
		// piece, and backward moves of non-kings.
		return false;
	}

	/**
	 * Handles a tap on a square: with a piece selected it first tries to move there; if that
	 * fails, or nothing was selected, it tries to select the piece on the tapped square.
	 */
	public void onTouchDown(HiddenSprite cell) {
		if (listener.gameEnabled()) {
			if (selectedCell!=null) {
				Point p = (Point) cell.getTag();
				// Hypothetical pre-check: during a chain only a capture is allowed, and in forced
				// mode a piece that must capture may not make a plain step. A rejected tap returns
				// and keeps the current selection.
				if(listener.isForcedEnabled()) {
					if(!canUnselect) {
						moveCellTo(selectedCell, p, true);
						if(!wasBeetMove) {
							return;
						}
					} else {
						if(moveCellTo(selectedCell, p, true)){
							if (forcedCells.contains(selectedCell) && !wasBeetMove) {
								return;
							}
						}
					}
				} else {
					if(!canUnselect) {
						moveCellTo(selectedCell, p, true);
						if(!wasBeetMove) {
							return;
						}
					}
				}
				// The move is applied to the grid now; the sprite then slides by the screen offset
				// from its current position to the target square.
				if (moveCellTo(selectedCell, p, false)) {
					float dX = getXFor(p.x)-selectedCell.x;
					float dY = getYFor(p.y)-selectedCell.y;
					AnimeTransition trans = new AnimeTransition(selectedCell, dX, dY, Constants.CELL_ANIME_DURATION);
					
					trans.setAnimeListener(new GameCellAnimeListener() {
						@Override
						public void onAnimeStart() {
							listener.onAnimeStart();
							selectedCell.unselect();
						}
						@Override
						public void onAnimeFinish() {
							listener.onAnimeFinish();
							// Promotion happens at the far row for each color: row 7 for black,
							// row 0 for white.
							try {
								selectedCell.select();
								selectedCell.setXY(getXFor(p.x), getYFor(p.y));
								if (selectedCell.isBlack() && p.y==7)
									selectedCell.upgrade();
								if (!selectedCell.isBlack() && p.y==0)
									selectedCell.upgrade();
								// After a capture the origin moves to the landing square and the
								// four jump targets are probed; the first that works locks the
								// piece, leaves it selected and asks the listener about
								// continuing.
								if (wasBeetMove) {
									selectedI = p.x;
									selectedJ = p.y;
									if (testMove(selectedI-2, selectedJ-2, selectedCell)) {
										canUnselect = false;
										listener.questAdditionalJump();
										return;
									}
									if (testMove(selectedI-2, selectedJ+2, selectedCell)) {
										canUnselect = false;
										listener.questAdditionalJump();
										return;
									}
									if (testMove(selectedI+2, selectedJ-2, selectedCell)) {
										canUnselect = false;
										listener.questAdditionalJump();
										return;
									}
									if (testMove(selectedI+2, selectedJ+2, selectedCell)) {
										canUnselect = false;
										listener.questAdditionalJump();
										return;
									}
								}
								selectedCell.unselect();
							} catch (NullPointerException ext) {
								ext.printStackTrace();
							}
							// No further capture: the selection is cleared and the turn handed
							// back to the listener.
							selectedCell = null;
							listener.moveComplete();
							canUnselect = true;
						}
					});
					
					context.addAnime(trans);
					return;
				}
				// The move failed, so the piece is put back on its square and deselected before
				// the tap is treated as a new selection.
				selectedCell.setXY(getXFor(selectedI), getYFor(selectedJ));
				selectedCell.unselect();
			}
			// During a chain canUnselect is false, so a tap cannot pick another piece.
			if (canUnselect){
				GameCell oldCell = selectedCell;
				Point p = (Point) cell.getTag();
				selectedCell = cells[p.x][p.y];
				if(listener.isCellCanMove(selectedCell)) {
					if (listener.isForcedEnabled()) {
						// In forced mode only a piece from forcedCells may be chosen when the list
						// is not empty; otherwise the listener is told and the previous selection,
						// if any, is restored.
						if (forcedCells.size() == 0 || forcedCells.contains(selectedCell)) {
							selectGameCell();
							
						} else {
							listener.onErrorForcedTouch();
							selectedCell = null;
							if (oldCell != null) {
								selectedCell = oldCell;
								selectGameCell();
								return;
							}
						}
					} else {
						selectGameCell();
					
					}
				} else {
					// A piece the listener refuses, or an empty square, cannot be selected; the
					// previous piece is kept if there was one.
					selectedCell = null;
					if (oldCell != null) {
						selectedCell = oldCell;
						selectGameCell();
						return;
					}
				}
				// The tapped square becomes the origin for the next move.
				selectedI = p.x;
				selectedJ = p.y;
			}
		}
		
	}
	
	/**
	 * Marks the piece, raises it above other sprites so a drag passes over them, and records its
	 * position as the start for the drag threshold.
	 */
	private void selectGameCell() {
		selectedCell.select();
		context.getBaseContext().bringToFront(selectedCell);
		goSelected = false;
		selectedX = (int)selectedCell.x;
		selectedY = (int)selectedCell.y;
	}

	/**
	 * Finishes a drag: the landing square comes from the piece's center, then the same checks and
	 * move as a tap apply.
	 */
	public void onTouchUp(HiddenSprite cell) {
		if (listener.gameEnabled()) {
			if (selectedCell!=null) {
				if (goSelected) {
					// Adding half a cell before dividing rounds to the nearest square: a piece
					// whose left edge is 2.6 cells right of startX gives 3.1, so column 3.
					int i = (int)((selectedCell.x-startX+GameCell.CELL_WIDTH/2)/GameCell.CELL_WIDTH);
					int j = (int)((selectedCell.y-startY+GameCell.CELL_HEIGHT/2)/GameCell.CELL_HEIGHT);
					// dropped outside the board: the piece goes back to its place
					if (i>=0 && i<8 && j>=0 && j<8) {
						Point p = (Point) emptyCells[i][j].getTag();
						// Same pre-check as onTouchDown; rejected drops snap the piece back to its
						// origin.
						if(listener.isForcedEnabled()) {
							if(!canUnselect) {
								moveCellTo(selectedCell, p, true);
								if(!wasBeetMove) {
									selectedCell.setXY(getXFor(selectedI), getYFor(selectedJ));
									return;
								}
							} else {
								if(moveCellTo(selectedCell, p, true)){
									if (forcedCells.contains(selectedCell) && !wasBeetMove) {
										selectedCell.setXY(getXFor(selectedI), getYFor(selectedJ));
										
										return;
									}
								}
							}
						} else {
							if(!canUnselect) {
								moveCellTo(selectedCell, p, true);
								if(!wasBeetMove) {
									selectedCell.setXY(getXFor(selectedI), getYFor(selectedJ));
									return;
								}
							}
						}
						if (moveCellTo(selectedCell, p, false)) {
							// Here the listener hears of the animation start before the transition
							// is queued, and of its end before questAdditionalJump or
							// moveComplete.
							listener.onAnimeStart();

							float dX = getXFor(p.x)-selectedCell.x;
							float dY = getYFor(p.y)-selectedCell.y;
							AnimeTransition trans = new AnimeTransition(selectedCell, dX, dY, Constants.CELL_ANIME_DURATION);
							
							trans.setAnimeListener(new GameCellAnimeListener() {
								@Override
								public void onAnimeStart() {
									selectedCell.unselect();
								}
								@Override
								public void onAnimeFinish() {
									try {
										selectedCell.select();
										selectedCell.setXY(getXFor(p.x), getYFor(p.y));
										if (selectedCell.isBlack() && p.y==7)
											selectedCell.upgrade();
										if (!selectedCell.isBlack() && p.y==0)
											selectedCell.upgrade();
										// Same chain check as the tap path.
										if (wasBeetMove) {
											selectedI = p.x;
											selectedJ = p.y;
											if (testMove(selectedI-2, selectedJ-2, selectedCell)) {
												canUnselect = false;
												listener.onAnimeFinish();
												listener.questAdditionalJump();
												return;
											}
											if (testMove(selectedI-2, selectedJ+2, selectedCell)) {
												canUnselect = false;
												listener.onAnimeFinish();
												listener.questAdditionalJump();
												return;
											}
											if (testMove(selectedI+2, selectedJ-2, selectedCell)) {
												canUnselect = false;
												listener.onAnimeFinish();
												listener.questAdditionalJump();
												return;
											}
											if (testMove(selectedI+2, selectedJ+2, selectedCell)) {
												canUnselect = false;
												listener.onAnimeFinish();
												listener.questAdditionalJump();
												return;
											}
										}
										selectedCell.unselect();
									} catch (NullPointerException ext) {
										ext.printStackTrace();
									}
									selectedCell = null;
									listener.onAnimeFinish();
									listener.moveComplete();
									canUnselect = true;
								}
							});
							
							context.addAnime(trans);
							return;
						}
					}
				}
				// Reached after a tap without drag, a drop off the board or a move that moveCellTo
				// refused, so the piece returns to its origin square.
				selectedCell.setXY(getXFor(selectedI), getYFor(selectedJ));
			}
		}
	}
	
	/**
	 * A drag begins once the finger is more than 10 pixels from the selection point on either
	 * axis, e.g. moving from (200, 300) to (205, 312); from then on the piece follows the touch
	 * coordinates.
	 */
	@Override
	public void onTouchMove(float x, float y) {
		if (listener.gameEnabled()) {
			if (selectedCell!=null) {
				if (goSelected) 
					selectedCell.setXY(x, y);
				else if (Math.abs(x-selectedX)>10 || Math.abs(y-selectedY)>10) {
					goSelected = true;
					selectedCell.setXY(x, y);
				}
			}
		}
	}
	
	/**
	 * The hidden touch areas follow the board's visibility.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
				emptyCells[i][j].setVisible(visible);
	}
	
	/**
	 * Hypothetical move from (selectedI, selectedJ) to (i, j); off-board targets are rejected
	 * before moveCellTo indexes the grid. It overwrites uniPoint and wasBeetMove.
	 */
	private boolean testMove(int i, int j, GameCell cell) {
		if (i<0 || i>=8 || j<0 || j>=8)
			return false;
		uniPoint.x = i; uniPoint.y = j;
		if (moveCellTo(cell, uniPoint, true))
			return true;
		return false;
	}
	
	/**
	 * True when any black piece has a step or capture; it probes four single steps and four jumps
	 * per piece, and leaves selectedI/selectedJ at the last piece checked.
	 */
	public boolean isBlackCanMove() {
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
				if (cells[i][j]!=null && cells[i][j].isBlack()) {
					selectedI = i; selectedJ = j;
					if (testMove(i-1, j-1, cells[i][j])) {
						return true;
					}
					if (testMove(i+1, j-1, cells[i][j])) {
						return true;
					}
					if (testMove(i-1, j+1, cells[i][j])) {
						return true;
					}
					if (testMove(i+1, j+1, cells[i][j])) {
						return true;
					}
					if (testMove(i-2, j-2, cells[i][j])) {
						return true;
					}
					if (testMove(i+2, j-2, cells[i][j])) {
						return true;
					}
					if (testMove(i-2, j+2, cells[i][j])) {
						return true;
					}
					if (testMove(i+2, j+2, cells[i][j])) {
						return true;
					}
				}
		return false;
	}
	
	/**
	 * Same scan for white pieces; the direction rules inside moveCellTo reject steps a non-king
	 * may not take.
	 */
	public boolean isWhiteCanMove() {
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
				if (cells[i][j]!=null && !cells[i][j].isBlack()) {
					selectedI = i; selectedJ = j;
					if (testMove(i-1, j-1, cells[i][j])) {
						return true;
					}
					if (testMove(i+1, j-1, cells[i][j])) {
						return true;
					}
					if (testMove(i-1, j+1, cells[i][j])) {
						return true;
					}
					if (testMove(i+1, j+1, cells[i][j])) {
						return true;
					}
					if (testMove(i-2, j-2, cells[i][j])) {
						return true;
					}
					if (testMove(i+2, j-2, cells[i][j])) {
						return true;
					}
					if (testMove(i-2, j+2, cells[i][j])) {
						return true;
					}
					if (testMove(i+2, j+2, cells[i][j])) {
						return true;
					}
				}
		return false;
	}
	
	/**
	 * Answer to questAdditionalJump: yes keeps the chain lock so the next tap must be a capture;
	 * no ends the turn and unlocks selection.
	 */
	public void applyAdditionalJump(boolean yes) {
		if(yes) {
			canUnselect = false;
		} else {
			canUnselect = true;
			
			if(selectedCell!=null) {
				selectedCell.unselect();
			}
			selectedCell = null;
			listener.moveComplete();
		}
	}
	
	/**
	 * Rebuilds forcedCells for one side by probing the four jump targets of each of its pieces. It
	 * changes selectedI/selectedJ and wasBeetMove as a side effect.
	 */
	public void updateForcedCells(boolean forBlack)
	{
		forcedCells.clear();
		if (forBlack) {
			for (int i=0; i<8; i++)
				for (int j=0; j<8; j++) {
					GameCell cell = cells[i][j];
					if (cell!=null && cell.isBlack()) {
						selectedI = i;
						selectedJ = j;
						if (testMove(i-2, j-2, cell)) {
							forcedCells.add(cell);
						}
						if (testMove(i+2, j-2, cell)) {
							forcedCells.add(cell);
						}
						if (testMove(i-2, j+2, cell)) {
							forcedCells.add(cell);
						}
						if (testMove(i+2, j+2, cell)) {
							forcedCells.add(cell);
						}
				}
			}
		} else {
			for (int i=0; i<8; i++)
				for (int j=0; j<8; j++) {
					GameCell cell = cells[i][j];
					if (cell!=null && !cell.isBlack()) {
						selectedI = i; selectedJ = j;
						if (testMove(i-2, j-2, cells[i][j])) {
							forcedCells.add(cell);
						}
						if (testMove(i+2, j-2, cells[i][j])) {
							forcedCells.add(cell);
						}
						if (testMove(i-2, j+2, cells[i][j])) {
							forcedCells.add(cell);
						}
						if (testMove(i+2, j+2, cells[i][j])) {
							forcedCells.add(cell);
						}
					}
				}
		}
	}
	
	/**
	 * Performs an AI chain move already chosen, animates it, and on finish searches again at the
	 * same depth; the recursion stops when the search returns null, which then ends the turn.
	 */
	private void animeAiMove(AIMove move, int maxDepth, boolean forBlack) {
		final GameCell cell = cells[move.fromI][move.fromJ];
		uniPoint.x = move.toI;
		uniPoint.y = move.toJ;
		selectedI = move.fromI;
		selectedJ = move.fromJ;
		// The grid is updated before the animation, so the next search already sees the new board.
		moveCellTo(cell, uniPoint, false);
		float dX = getXFor(uniPoint.x)-cell.x;
		float dY = getYFor(uniPoint.y)-cell.y;
		AnimeTransition trans = new AnimeTransition(cell, dX, dY, Constants.CELL_ANIME_DURATION);
		
		trans.setAnimeListener(new GameCellAnimeListener() {
			@Override
			public void onAnimeStart() {
				listener.onAnimeStart();
			}
			@Override
			public void onAnimeFinish() {
				listener.onAnimeFinish();
				AIMove move = null;
				try {
					cell.setXY(getXFor(uniPoint.x), getYFor(uniPoint.y));
					if (cell.isBlack() && uniPoint.y==7)
						cell.upgrade();
					if (!cell.isBlack() && uniPoint.y==0)
						cell.upgrade();
					// Searched with the flag true against the current forcedCells, unlike the
					// first search in aiMove.
					move = ai.getBestAiMove(cells, forcedCells, maxDepth, true, forBlack);
				} catch (NullPointerException ext) {
					ext.printStackTrace();
				}
				if (move != null)
					animeAiMove(move, maxDepth, forBlack);
				else
					listener.moveComplete();
			}
		});
		
		context.addAnime(trans);
	}
	
	public void stopThinking() {
		ai.stopThinking();
	}
	
	/**
	 * Asks the AI for a move for one side at the given search depth, applies it to the grid at
	 * once and animates it. If the search returns null nothing is animated and moveComplete is not
	 * called here.
	 */
	public void aiMove(int maxDepth, boolean forBlack) {
		AIMove move = ai.getBestAiMove(cells, forcedCells, maxDepth, false, forBlack);
			
		if (move != null) {
			final GameCell cell = cells[move.fromI][move.fromJ];
			// Raised so the piece slides over the others.
			context.getBaseContext().bringToFront(cell);
			selectedI = move.fromI;
			selectedJ  = move.fromJ;
			uniPoint.x = move.toI;
			uniPoint.y = move.toJ;
			moveCellTo(cell, uniPoint, false);
			float dX = getXFor(uniPoint.x)-cell.x;
			float dY = getYFor(uniPoint.y)-cell.y;
			AnimeTransition trans = new AnimeTransition(cell, dX, dY, Constants.CELL_ANIME_DURATION);
			
			trans.setAnimeListener(new GameCellAnimeListener() {
				@Override
				public void onAnimeStart() {
					listener.onAnimeStart();
				}
				@Override
				public void onAnimeFinish() {
					try {
						cell.setXY(getXFor(uniPoint.x), getYFor(uniPoint.y));
						if (cell.isBlack() && uniPoint.y==7)
							cell.upgrade();
						if (!cell.isBlack() && uniPoint.y==0)
							cell.upgrade();
					} catch (NullPointerException ext) {
						ext.printStackTrace();
					}
					// After an AI capture, forcedCells is narrowed to the capturing piece so the
					// search can only continue its chain. The continuation is searched at depth 2
					// for the same side.
					if (wasBeetMove && cell != null) {
						forcedCells.clear();
						forcedCells.add(cell);
						AIMove move = ai.getBestAiMove(cells, forcedCells, 2, true, forBlack);
						if (move != null) {
							listener.onAnimeFinish();
							animeAiMove(move, 2, forBlack);
						} else {
							listener.onAnimeFinish();
							listener.moveComplete();
						}
					} else {
						listener.onAnimeFinish();
						listener.moveComplete();
					}
				}
			});
			
			context.addAnime(trans);
		}
	}

	/**
	 * Counts the pieces of one color still on the board; a king counts as one, like any piece.
	 */
	public int getScore(boolean forBlack) {
		int res = 0;
		for (int i=0; i<8; i++)
			for (int j=0; j<8; j++)
				if (cells[i][j]!=null && cells[i][j].isBlack() == forBlack)
					res++;
		return res;
	}
}
