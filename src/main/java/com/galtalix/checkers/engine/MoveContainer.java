/*
 * Groups steps into moves and keeps finished moves on a stack for undo. Steps are added to a
 * pending move, push commits it if it has any steps, and pop commits the pending move first and
 * then hands back the most recent one.
 */
package com.galtalix.checkers.engine;

import java.util.Stack;

public class MoveContainer {

    private Stack<Move> moves = new Stack<>();
    private Move currentMove = null;

    public void clear() {
        currentMove = null;
        if (!moves.isEmpty()) {
            // Only the top move is emptied before the whole stack is dropped.
            moves.pop().clear();
        }
        moves.clear();
    }

    public void newMove(int whiteScore, int blackScore) {
        currentMove = new Move(whiteScore, blackScore);
    }

    public void addStep(Step step) {
        if (currentMove == null) {
            // A step arriving without newMove starts a move with both scores at 0.
            currentMove = new Move(0, 0);
        }
        currentMove.push(step);
    }

    public void push() {
        // Empty moves are discarded rather than stacked.
        if (currentMove != null && !currentMove.isEmpty()) {
            moves.push(currentMove);
        }
        currentMove = null;
    }

    public int size() {
        return moves.size();
    }

    public Move pop() {
        push();
        // Returns null when there is nothing to undo.
        return !moves.isEmpty() ? moves.pop() : null;
    }
}
