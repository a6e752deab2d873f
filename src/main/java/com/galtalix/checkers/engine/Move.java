/*
 * Records and replays the reversal of one turn on the board. Each Step pushed during play
 * remembers where a cell was and whether it was a king. undo pops the steps in reverse order, one
 * per call, and calls itself again only after the current step is placed. Nearby cells are placed
 * at once; distant ones are animated back first. The scores passed at construction are kept so a
 * caller can restore them when the undo finishes.
 */
package com.galtalix.checkers.engine;

import com.galtalix.checkers.Constants;
import com.galtalix.checkers.GameLayout;
import com.galtalix.checkers.animation.GameCellAnimeListener;
import com.galtalix.checkers.interfaces.IGameEvent;
import com.galtalix.checkers.widgets.GameBox;
import com.agilengine.Base.Animations.AnimeTransition;

import java.util.Stack;

public class Move {

    /**
     * Last-pushed step is undone first, so the board is rewound in reverse order of play.
     */
    private Stack<Step> steps = new Stack<>();
    private int whiteScore, blackScore;

    public Move(int whiteScore, int blackScore) {
        this.whiteScore = whiteScore;
        this.blackScore = blackScore;
    }

    public int getWhiteScore() {
        return whiteScore;
    }

    public int getBlackScore() {
        return blackScore;
    }

    public void push(Step step) {
        this.steps.push(step);
    }

    /**
     * Undoes one step, then recurses; the chain ends when the stack is empty. An animated step
     * continues only from onAnimeFinish, so the steps never overlap. When this move is done, the
     * listener is told and secondMove is undone with null as its own second move, so at most two
     * moves are chained.
     */
    public void undo(final GameLayout context, final IGameEvent listener, final GameBox gameBox, final Move secondMove) {
        if (!steps.isEmpty()) {
            final Step step = steps.pop();
            // Visual state is reset before moving, so a cell hidden or faded by a capture shows
            // again with its recorded king flag.
            if (step.cell != null) {
                step.cell.setKing(step.isKing);
                step.cell.clearAnimation();
                step.cell.setAlpha(1f);
                step.cell.setVisible(true);

                // Offset from the cell's current drawn position to the square it must return to.
                final int dX = (int) (gameBox.getXFor(step.i) - step.cell.x);
                final int dY = (int) (gameBox.getYFor(step.j) - step.cell.y);

                // Short distances are placed directly; longer ones are animated
                if (Math.abs(dX) <= 35 && Math.abs(dY) <= 35) {
                    gameBox.setCell(step.cell, step.i, step.j);
                    undo(context, listener, gameBox, secondMove);
                } else {
                    AnimeTransition trans = new AnimeTransition(step.cell, dX, dY, Constants.CELL_ANIME_DURATION);

                    trans.setAnimeListener(new GameCellAnimeListener() {
                        @Override
                        public void onAnimeStart() {
                            listener.onAnimeStart();
                        }

                        @Override
                        public void onAnimeFinish() {
                            listener.onAnimeFinish();

                            // Placement waits until the transition has finished, so the cell lands
                            // exactly on its square.
                            gameBox.setCell(step.cell, step.i, step.j);
                            Move.this.undo(context, listener, gameBox, secondMove);
                        }
                    });
                    context.addAnime(trans);

                }
            } else {
                // A step with no cell sets the square to null, clearing whatever now occupies it.
                gameBox.setCell(step.cell, step.i, step.j);
                undo(context, listener, gameBox, secondMove);
            }
        } else {
            // Fires once, from the call that finds the stack empty.
            listener.onFinishUndo(this);
            if (secondMove != null) {
                secondMove.undo(context, listener, gameBox, null);
            }
        }
    }

    public boolean isEmpty() {
        return steps.isEmpty();
    }

    public void clear() {
        steps.clear();
    }
}
