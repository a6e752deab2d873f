/*
 * Represents a move as the ordered list of squares it visits, at least a start and a next square,
 * plus whether a king moves. Subclasses say whether it is a jump. Text form, equality and hashing
 * are all built from the list and the king flag.
 */
package com.galtalix.checkers.engine.ai;

import java.util.ArrayList;

public abstract class jMove {
    /**
     * positions visited by this move, in order
     */
    protected ArrayList<Integer> sequence;

    /**
     * Fixed at construction; the sequence only tells which squares are visited.
     */
    private boolean movingKing;

    protected jMove(int startPos, int nextPos, boolean movingKing) {
        sequence = new ArrayList<Integer>(10);
        sequence.add(startPos);
        sequence.add(nextPos);
        this.movingKing = movingKing;
    }

    public abstract boolean isJump();

    /**
     * does this jMove move a king
     */
    public boolean movingKing() {
        return movingKing;
    }

    /**
     * what spot you start at
     */
    public int startPos() {
        return sequence.get(0);
    }

    /**
     * what spot you end at
     */
    public int endPos() {
        return sequence.get(sequence.size() - 1);
    }

    /**
     * Returns the internal list itself, so changes made by a caller alter this move.
     */
    public ArrayList<Integer> getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        // Example: a king jump through 9, 18 and 27 prints as K9x18x27; a plain man moving from 9
        // to 14 prints as 9-14.
        char delim;
        if (isJump())
            delim = 'x';
        else
            delim = '-';
        String ret = "";
        ret += movingKing ? "K" : "";
        ret += sequence.get(0).toString();
        for (int pos = 1; pos < sequence.size(); pos++) {
            ret += delim;
            ret += sequence.get(pos);
        }
        return ret;
    }

    @Override
    public boolean equals(Object other) {
        // The subclass is not compared, only the squares and the king flag.
        if (other instanceof jMove) {
            jMove otherMove = (jMove) other;
            return sequence.equals(otherMove.sequence)
                    && movingKing == otherMove.movingKing;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal moves hash alike.
        int hash = 1;
        hash = hash * 31 + sequence.hashCode();
        hash = hash * 31 + (movingKing ? 2 : 1);
        return hash;
    }

}
