/*
 * Callback contract the board code uses to ask whether play, forced mode and a cell's move are
 * allowed, and to report steps, finished moves, animations, undo and errors.
 */
package com.galtalix.checkers.interfaces;

import com.galtalix.checkers.engine.Move;
import com.galtalix.checkers.engine.Step;
import com.galtalix.checkers.widgets.GameCell;

public interface IGameEvent {

    boolean gameEnabled();

    boolean isForcedEnabled();

    void moveComplete();

    void addStep(Step step);

    boolean isCellCanMove(GameCell cell);

    void beetCell(GameCell cell);

    void onAnimeStart();

    void onAnimeFinish();

    void questAdditionalJump();

    void onErrorForcedTouch();

    void onFinishUndo(Move move);

}
