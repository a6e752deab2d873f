package com.galtalix.checkers.engine.ai;

/**
 * Negamax with alpha-beta cut-offs; at each node the moves are tried best first, ordered by a
 * shallow search of orderingDepth plies.
 */
public class NegamaxOrderingPlayer extends AIPlayer {
    private final int depth;
    private final int orderingDepth;
    private volatile boolean stopped;

    public NegamaxOrderingPlayer(int depth, int orderingDepth) {
        this.depth = depth;
        this.orderingDepth = orderingDepth;
    }

    /**
     * Makes a running or later search throw IllegalStateException; it stays stopped.
     */
    @Override
    public void stopThinking() {
        stopped = true;
    }

    /**
     * Returns the best move for the side to move, or null when there is none.
     */
    @Override
    public jMove chooseMove(GameState theGame) {
        jMove best = null;
        double alpha = Double.NEGATIVE_INFINITY;
        for (jMove m : order(theGame, depth)) {
            double val = -negamax(theGame.apply(m), depth - 1, Double.NEGATIVE_INFINITY, -alpha);
            if (best == null || val > alpha) {
                best = m;
                alpha = val;
            }
        }
        return best;
    }

    /**
     * Value of state for its side to move, searched d plies; positive is good for that side.
     */
    private double negamax(GameState state, int d, double alpha, double beta) {
        if (stopped) {
            throw new IllegalStateException("search stopped");
        }
        searches++;
        if (d <= 0 || state.gameIsOver()) {
            evals++;
            double util = Utils.utilityOf(state);
            return state.playerToMove() == PlayerId.WHITE ? util : -util;
        }
        double best = Double.NEGATIVE_INFINITY;
        for (jMove m : order(state, d)) {
            double val = -negamax(state.apply(m), d - 1, -beta, -alpha);
            best = Math.max(best, val);
            alpha = Math.max(alpha, val);
            if (alpha >= beta) {
                break;
            }
        }
        return best;
    }

    /**
     * The legal moves, best first by a search of at most orderingDepth plies (no shallower than
     * d allows); unsorted when d is 1, since every child is then a leaf anyway.
     */
    private Iterable<jMove> order(GameState state, int d) {
        int shallow = Math.min(orderingDepth, d - 1);
        OrderedMoveList list = new OrderedMoveList();
        for (jMove m : state.legalMoves()) {
            double val = shallow <= 0 ? 0.0
                    : -negamax(state.apply(m), shallow - 1, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
            list.add(m, val);
        }
        return list;
    }
}
