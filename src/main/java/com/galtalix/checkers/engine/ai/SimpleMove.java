/*
 * A single diagonal step whose isJump is always false, so Board.apply removes no pieces for it.
 */
package com.galtalix.checkers.engine.ai;

/**
 * A plain one-square diagonal step.
 */
public class SimpleMove extends jMove {

    public SimpleMove(int startPos, int nextPos, boolean movingKing) {
        super(startPos, nextPos, movingKing);
    }

    @Override
    public boolean isJump() {
        return false;
    }
}
