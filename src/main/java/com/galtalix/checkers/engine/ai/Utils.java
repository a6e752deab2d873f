/*
 * Scores a position for search. The score is positive when white is ahead and negative when black
 * is ahead.
 */
package com.galtalix.checkers.engine.ai;

public class Utils {

    /**
     * Returns an extra score for a king on square pos. Squares 15 and 18 earn 30; 10, 11, 14, 19,
     * 22 and 23 earn 20; 6 to 9, 16, 17 and 24 to 27 earn 10; any other square earns 0.
     */
    public static int bonusForPosition(int pos) {
        int bonus = 0;
        switch (pos) {
            case 6:
            case 16:
                bonus = 10;
                break;
            case 7:
            case 17:
                bonus = 10;
                break;
            case 8:
            case 24:
                bonus = 10;
                break;
            case 25:
                bonus = 10;
                break;
            case 9:
            case 26:
                bonus = 10;
                break;
            case 27:
                bonus = 10;
                break;
            case 10:
            case 19:
                bonus = 20;
                break;
            case 11:
            case 22:
                bonus = 20;
                break;
            case 14:
            case 23:
                bonus = 20;
                break;
            case 15:
            case 18:
                bonus = 30;
                break;
        }
        return bonus;
    }

    /**
     * Counts material over squares 1 to 32: 100 per man, and 200 plus the square bonus per king.
     * It then adds a term that grows with the share of material the leader holds.
     */
    public static double utilityOf(GameState state) {
        if (!state.gameIsOver()) {
            Board gameBoard = state.getBoard();
            int white = 0, black = 0;

            for (int pos = 1; pos <= 32; pos++) {
                Board.PositionState ps = gameBoard.stateAt(pos);

                switch (ps) {
                    case BLACK_MAN:
                        black += 100;
                        break;
                    case BLACK_KING:
                        black += 200 + bonusForPosition(pos);
                        break;
                    case WHITE_MAN:
                        white += 100;
                        break;
                    case WHITE_KING:
                        white += 200 + bonusForPosition(pos);
                        break;
                    default:
                        break;
                }
            }
            int util = white - black;
            // Integer arithmetic. Example: white 300 and black 200 give 100 + 250 * 100 / 500 =
            // 150.
            util += 250 * (white - black) / (white + black);
            return util;
        } else {
            // In a finished game the side to move has lost: -10000 if white is to move, 10000 if
            // black is.
            return (state.playerToMove() == PlayerId.WHITE) ? -10000 : 10000;
        }
    }

}
