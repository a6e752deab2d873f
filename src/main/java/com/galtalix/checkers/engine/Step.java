/*
 * Holds one board position of one cell, with its king flag captured when the step is made. undo
 * restores that state right away, without animation.
 */
package com.galtalix.checkers.engine;

import com.galtalix.checkers.GameLayout;
import com.galtalix.checkers.interfaces.IGameEvent;
import com.galtalix.checkers.widgets.GameBox;
import com.galtalix.checkers.widgets.GameCell;

public class Step {
    public int i, j;
    public GameCell cell;
    public boolean isKing;

    public Step(GameCell cell, int i, int j) {
        this.i = i;
        this.j = j;
        this.cell = cell;
        // A null cell marks a square to be emptied; isKing then stays false.
        if (cell != null) {
            this.isKing = cell.isKing();
        }
    }

    public void undo(final GameLayout context, final IGameEvent listener, final GameBox gameBox) {
        if (cell != null) {
            cell.setKing(isKing);
            cell.clearAnimation();
            cell.setAlpha(1f);
            cell.setVisible(true);
        }
        // Runs for a null cell too, clearing square i, j.
        gameBox.setCell(cell, i, j);
    }
}
