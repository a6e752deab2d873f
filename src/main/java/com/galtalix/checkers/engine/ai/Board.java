package com.galtalix.checkers.engine.ai;

import java.util.List;

/**
 * The 32 playable squares, numbered 1..32 row by row; row 0 is black's home row.
 */
public class Board {
    public enum PositionState { EMPTY, BLACK_MAN, BLACK_KING, WHITE_MAN, WHITE_KING }

    /**
     * NEIGHBOURS[s][d] is the square next to s in direction d, or 0 off the board. Directions 0
     * and 1 go toward higher rows, 2 and 3 toward lower rows.
     */
    private static final int[][] NEIGHBOURS = new int[33][4];

    static {
        for (int s = 1; s <= 32; s++) {
            for (int d = 0; d < 4; d++) {
                int r = row(s) + (d < 2 ? 1 : -1);
                int c = col(s) + (d % 2 == 0 ? -1 : 1);
                NEIGHBOURS[s][d] = (r >= 0 && r < 8 && c >= 0 && c < 8) ? square(r, c) : 0;
            }
        }
    }

    private final PositionState[] positions;

    /**
     * positions holds 32 entries, index s-1 for square s; the array is copied.
     */
    public Board(PositionState[] positions) {
        this.positions = positions.clone();
    }

    /**
     * what is on square pos, 1..32
     */
    public PositionState stateAt(int pos) {
        return positions[pos - 1];
    }

    static int row(int pos) {
        return (pos - 1) / 4;
    }

    static int col(int pos) {
        int i = (pos - 1) % 4;
        return row(pos) % 2 == 0 ? 2 * i + 1 : 2 * i;
    }

    static int square(int row, int col) {
        return row * 4 + col / 2 + 1;
    }

    static int neighbour(int pos, int dir) {
        return NEIGHBOURS[pos][dir];
    }

    /**
     * Returns a new board with the move played: captured pieces removed, a man on the far row
     * crowned.
     */
    Board apply(jMove m) {
        PositionState[] next = positions.clone();
        List<Integer> seq = m.getSequence();
        PositionState p = next[m.startPos() - 1];
        next[m.startPos() - 1] = PositionState.EMPTY;
        if (m.isJump()) {
            for (int k = 1; k < seq.size(); k++) {
                int a = seq.get(k - 1), b = seq.get(k);
                next[square((row(a) + row(b)) / 2, (col(a) + col(b)) / 2) - 1] = PositionState.EMPTY;
            }
        }
        int end = m.endPos();
        if (p == PositionState.BLACK_MAN && row(end) == 7) {
            p = PositionState.BLACK_KING;
        } else if (p == PositionState.WHITE_MAN && row(end) == 0) {
            p = PositionState.WHITE_KING;
        }
        next[end - 1] = p;
        return new Board(next);
    }
}
