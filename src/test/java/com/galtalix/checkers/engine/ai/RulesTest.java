/*
 * Checks the move rules and the negamax search on small hand-built positions. Each position is a
 * short piece string, and legal moves are compared as sorted strings, so no test depends on the
 * order legalMoves returns.
 */
package com.galtalix.checkers.engine.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtalix.checkers.engine.ai.Board.PositionState;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class RulesTest {

    /**
     * Builds a state from tokens such as "b9 W14": b/w a black/white man, B/W a king, then the
     * square.
     */
    private static GameState state(PlayerId toMove, int beet, String pieces) {
        PositionState[] p = new PositionState[32];
        // Every square the tokens do not name stays EMPTY.
        Arrays.fill(p, PositionState.EMPTY);
        for (String t : pieces.split(" ")) {
            int sq = Integer.parseInt(t.substring(1));
            // Squares are 1-based, so "b9" fills index 8; any letter other than b, B or w gives a
            // white king.
            p[sq - 1] = switch (t.charAt(0)) {
                case 'b' -> PositionState.BLACK_MAN;
                case 'B' -> PositionState.BLACK_KING;
                case 'w' -> PositionState.WHITE_MAN;
                default -> PositionState.WHITE_KING;
            };
        }
        // beet is passed through as given; the tests use 0 where any piece may move and a square
        // number to hold the side to that piece's jumps.
        return new GameState(toMove, beet, new Board(p));
    }

    private static GameState black(String pieces) {
        return state(PlayerId.BLACK, 0, pieces);
    }

    /**
     * The legal moves as sorted strings.
     */
    private static String moves(GameState s) {
        // The TreeSet sorts as text, so "11x20" comes before "9x18", and equal strings collapse
        // into one.
        TreeSet<String> set = new TreeSet<String>();
        for (jMove m : s.legalMoves()) {
            set.add(m.toString());
        }
        return set.toString();
    }

    @Test
    public void menMoveForwardKingsBothWays() {
        assertEquals("[14-17, 14-18]", moves(black("b14 w32")));
        assertEquals("[19-15, 19-16]", moves(state(PlayerId.WHITE, 0, "b1 w19")));
        assertEquals("[K14-10, K14-17, K14-18, K14-9]", moves(black("B14 w32")));
    }

    @Test
    public void jumpsRemoveCapturedPiecesAndChain() {
        assertEquals("[9x18]", moves(black("b9 w14")));
        GameState s = black("b9 w14 w23 w32");
        assertEquals("[9x18x27]", moves(s));
        // The chain is the only legal move, so get(0) is 9x18x27; the man leaves 9, both jumped
        // men on 14 and 23 go, and 18 is only passed through.
        Board after = s.apply(s.legalMoves().get(0)).getBoard();
        for (int sq : new int[] {9, 14, 18, 23}) {
            assertEquals(PositionState.EMPTY, after.stateAt(sq));
        }
        assertEquals(PositionState.BLACK_MAN, after.stateAt(27));
        assertEquals(PositionState.WHITE_MAN, after.stateAt(32));
    }

    @Test
    public void captureIsCompulsory() {
        // b2 has plain steps, yet only the jump of b9 is listed.
        assertEquals("[9x18]", moves(black("b2 b9 w14 w30")));
    }

    @Test
    public void beetAllowsOnlyThatPiecesJumps() {
        // With beet 11, only the piece on 11 may move, so 9x18 is left out.
        assertEquals("[11x18]", moves(state(PlayerId.BLACK, 11, "b9 b11 w14 w15")));
        // The piece on 2 has no jump, so black has no move at all and the game counts as over.
        GameState stuck = state(PlayerId.BLACK, 2, "b2 b9 w14");
        assertEquals("[]", moves(stuck));
        assertTrue(stuck.gameIsOver());
    }

    @Test
    public void crowningEndsTheMove() {
        // 22x31 reaches the far row; the man is crowned and stops there, so w27 survives.
        GameState s = black("b22 w26 w27");
        assertEquals("[22x31]", moves(s));
        Board after = s.apply(s.legalMoves().get(0)).getBoard();
        assertEquals(PositionState.BLACK_KING, after.stateAt(31));
        assertEquals(PositionState.WHITE_MAN, after.stateAt(27));
        // a king already crowned goes on jumping from the same square
        assertEquals("[K22x31x24]", moves(black("B22 w26 w27")));
    }

    @Test
    public void gameIsOverWhenBlockedOrWithoutPieces() {
        // Black has a man but no legal move, so the game is over and chooseMove returns null; with
        // white to move the same position is still open.
        GameState blocked = black("b5 w9 w14");
        assertTrue(blocked.gameIsOver());
        assertNull(new NegamaxOrderingPlayer(2, 2).chooseMove(blocked));
        assertFalse(state(PlayerId.WHITE, 0, "b5 w9 w14").gameIsOver());
        // Black to move with no pieces left also ends the game.
        assertTrue(black("w20").gameIsOver());
    }

    @Test
    public void searchTakesTheFreePiece() {
        // 9x18 is recaptured by 23x14; 11x20 wins a piece outright
        GameState s = black("b5 b9 b11 w14 w16 w23 w27");
        assertEquals("[11x20, 9x18]", moves(s));
        // At two plies the search sees that 23x14 wins back the man after 9x18, so it picks 11x20.
        assertEquals("11x20", new NegamaxOrderingPlayer(2, 2).chooseMove(s).toString());
    }

    @Test
    public void depthFourAvoidsALossDepthTwoCannotSee() {
        GameState s = black("b15 w30");
        jMove shallow = new NegamaxOrderingPlayer(2, 2).chooseMove(s);
        assertEquals("15-18", shallow.toString());
        // after 15-18 30-26 every black step is captured: the loss lies at ply 4
        GameState after = s.apply(shallow).apply(new NegamaxOrderingPlayer(3, 2).chooseMove(s.apply(shallow)));
        for (jMove reply : after.legalMoves()) {
            // Captures are compulsory, so a jump at index 0 means black is forced to give up a
            // piece after every step.
            assertTrue(after.apply(reply).legalMoves().get(0).isJump());
        }
        assertEquals("15-19", new NegamaxOrderingPlayer(4, 2).chooseMove(s).toString());
    }

    @Test(expected = IllegalStateException.class)
    public void stopThinkingMakesTheSearchThrow() {
        NegamaxOrderingPlayer player = new NegamaxOrderingPlayer(4, 2);
        // Stopping before the search starts still counts: chooseMove ends with
        // IllegalStateException instead of returning a move.
        player.stopThinking();
        player.chooseMove(black("b9 b10 b11 b12 w21 w22 w23 w24"));
    }
}
