/*
 * Names the two sides, each constant returning the other through opponent.
 */
package com.galtalix.checkers.engine.ai;

public enum PlayerId {
    BLACK {
        public PlayerId opponent() {
            return WHITE;
        }
    },
    WHITE {
        public PlayerId opponent() {
            return BLACK;
        }
    };

    public abstract PlayerId opponent();
}
