/*
 * Base for computer players, adding counters for searches and evaluations that subclasses update.
 */
package com.galtalix.checkers.engine.ai;

public abstract class AIPlayer extends Player {
    protected int searches;

    protected int evals;

    public int getSearches() {
        return searches;
    }

    public int getEvals() {
        return evals;
    }

    /**
     * Does nothing here; a subclass can override it to end a search.
     */
    public void stopThinking() {
    }
}
