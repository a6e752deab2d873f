/*
 * Declares the contract for a player: given a game state, choose a move. Copies are made with the
 * shallow Object.clone.
 */
package com.galtalix.checkers.engine.ai;

/**
 * Base class for a player.
 */
public abstract class Player implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public abstract jMove chooseMove(GameState theGame);

}
