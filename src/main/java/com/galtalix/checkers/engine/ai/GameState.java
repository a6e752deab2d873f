package com.galtalix.checkers.engine.ai;

import com.galtalix.checkers.engine.ai.Board.PositionState;

import java.util.ArrayList;
import java.util.List;

/**
 * A board, the side to move and the beet square (1-based square of a piece that must keep
 * jumping, or 0).
 */
public class GameState {
    private static final int[] UP = {0, 1};
    private static final int[] DOWN = {2, 3};
    private static final int[] ALL = {0, 1, 2, 3};

    private final PlayerId toMove;
    private final int beet;
    private final Board board;
    private List<jMove> moves;

    public GameState(PlayerId toMove, int beet, Board board) {
        this.toMove = toMove;
        this.beet = beet;
        this.board = board;
    }

    public PlayerId playerToMove() {
        return toMove;
    }

    public Board getBoard() {
        return board;
    }

    /**
     * true when the side to move has no legal move
     */
    public boolean gameIsOver() {
        return legalMoves().isEmpty();
    }

    /**
     * Legal moves of the side to move: only jumps when any jump exists, and only the beet piece's
     * jumps when beet is set. Computed once and shared.
     */
    public List<jMove> legalMoves() {
        if (moves == null) {
            List<jMove> jumps = new ArrayList<jMove>();
            List<jMove> steps = new ArrayList<jMove>();
            for (int s = 1; s <= 32; s++) {
                PositionState p = board.stateAt(s);
                if ((beet != 0 && s != beet) || !isOwn(p, toMove)) {
                    continue;
                }
                List<Integer> path = new ArrayList<Integer>();
                path.add(s);
                addJumps(path, p, new boolean[33], jumps);
                if (beet == 0 && jumps.isEmpty()) {
                    for (int d : directions(p)) {
                        int to = Board.neighbour(s, d);
                        if (to != 0 && board.stateAt(to) == PositionState.EMPTY) {
                            steps.add(new SimpleMove(s, to, isKing(p)));
                        }
                    }
                }
            }
            moves = (beet != 0 || !jumps.isEmpty()) ? jumps : steps;
        }
        return moves;
    }

    /**
     * The state after m: the other side to move and beet 0.
     */
    public GameState apply(jMove m) {
        return new GameState(toMove.opponent(), 0, board.apply(m));
    }

    /**
     * Extends the chain in path with every open jump; adds a move for each chain that ends.
     */
    private void addJumps(List<Integer> path, PositionState p, boolean[] taken, List<jMove> out) {
        int from = path.get(path.size() - 1);
        boolean extended = false;
        for (int d : directions(p)) {
            int over = Board.neighbour(from, d);
            int to = over == 0 ? 0 : Board.neighbour(over, d);
            if (to == 0 || taken[over] || !isOwn(board.stateAt(over), toMove.opponent())
                    || (board.stateAt(to) != PositionState.EMPTY && to != path.get(0))) {
                continue;
            }
            extended = true;
            taken[over] = true;
            path.add(to);
            if (!isKing(p) && Board.row(to) == (p == PositionState.BLACK_MAN ? 7 : 0)) {
                out.add(new JumpMove(path, false));
            } else {
                addJumps(path, p, taken, out);
            }
            path.remove(path.size() - 1);
            taken[over] = false;
        }
        if (!extended && path.size() > 1) {
            out.add(new JumpMove(path, isKing(p)));
        }
    }

    private static int[] directions(PositionState p) {
        switch (p) {
            case BLACK_MAN:
                return UP;
            case WHITE_MAN:
                return DOWN;
            default:
                return ALL;
        }
    }

    private static boolean isKing(PositionState p) {
        return p == PositionState.BLACK_KING || p == PositionState.WHITE_KING;
    }

    private static boolean isOwn(PositionState p, PlayerId side) {
        if (side == PlayerId.BLACK) {
            return p == PositionState.BLACK_MAN || p == PositionState.BLACK_KING;
        }
        return p == PositionState.WHITE_MAN || p == PositionState.WHITE_KING;
    }
}
