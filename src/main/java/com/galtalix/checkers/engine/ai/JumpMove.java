package com.galtalix.checkers.engine.ai;

import java.util.List;

/**
 * A whole jump chain: the start square, then each landing square.
 */
public class JumpMove extends jMove {

    /**
     * path holds at least the start and the first landing square; it is copied.
     */
    public JumpMove(List<Integer> path, boolean movingKing) {
        super(path.get(0), path.get(1), movingKing);
        sequence.addAll(path.subList(2, path.size()));
    }

    @Override
    public boolean isJump() {
        return true;
    }
}
