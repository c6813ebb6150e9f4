package com.gm.zwyx.tools;

import com.gm.zwyx.Board;
import com.gm.zwyx.Direction;
import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.dawg.Dawg;
import com.gm.zwyx.utils.SolutionsList;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Positions as game files write them, and the move finder on small boards and word lists, its
 * best moves worked out by hand.
 */
public class PointToolsTest {

    @Test
    public void aPositionIsAcrossFromItsRowLetterAndDownFromItsColumnNumber() {
        SquareMove across = SquareMove.parseFromStringPosition("H10");
        SquareMove down = SquareMove.parseFromStringPosition("10h");
        assertEquals(Direction.HORIZONTAL, across.getDirection());
        assertEquals(Direction.VERTICAL, down.getDirection());
        assertEquals(7, down.getRow());
        assertEquals(9, down.getCol());
        assertEquals("10H", down.toStringPosition());
    }

    @Test
    public void firstMoveGoesAcrossThroughTheCentreWithTheBonusAndTheJokerWorthNothing() {
        SolutionsList solutions = PointTools.findSolutions(new Board(), new HandLetters("ABRITE ", 7), NewGameMode.NORMAL,
                new Dawg(Arrays.asList("ABRITES")));

        // the 7 places of row H through H8; from H3, B is on the doubled letter H4 and E on the
        // doubled word H8: (1 + 3 x 2 + 1 + 1 + 1 + 1 + 0) x 2 + 50
        assertEquals(7, solutions.size());
        assertEquals("ABRITEs H3 72", solutions.get(0).toStringDecorated());
        assertEquals(68, solutions.get(1).getPoints());
        assertEquals(66, solutions.get(6).getPoints());
    }

    @Test
    public void movesScoreTheirCrossWordsAndOnlyTheNewPremiumSquares() {
        Board board = new Board();
        SquareMove square = new SquareMove(7, 3, Direction.HORIZONTAL);
        for (char letter : "ZEN".toCharArray()) {
            board.addUserLetter(letter, false, new SquareMove(square));
            square.goNext();
        }
        board.validateNewLetters();

        SolutionsList solutions = PointTools.findSolutions(board, new HandLetters("SE", 7), NewGameMode.NORMAL,
                new Dawg(Arrays.asList("ZEN", "ZENS", "SE", "ES", "EN", "NE")));

        assertEquals(11, solutions.size());
        // E on the doubled letter G7 and S making ZENS, whose Z doesn't count its doubled letter
        // again: 2 + 1 + 13
        assertEquals("ES 7G 16", solutions.get(0).toStringDecorated());
        assertEquals("SE 7H 16", solutions.get(1).toStringDecorated());
        assertEquals("ZENS H4 13", solutions.get(2).toStringDecorated());
        // across above E and N: SE, with the cross words SE and EN
        assertEquals("SE G5 6", solutions.get(3).toStringDecorated());
        // a single letter making a word down only
        assertEquals("SE 5G 2", solutions.get(10).toStringDecorated());
    }
}
