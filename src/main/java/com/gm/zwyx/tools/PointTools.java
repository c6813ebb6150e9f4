/*
 * Scores words placed on the board and searches every move a hand can make. Scoring and search
 * share one rule: a letter placed this round takes its square's letter and word multipliers, a
 * letter already on the board counts at face value, a joker counts 0, and using 7 or more hand
 * letters adds 50. findSolutions builds a MoveFinder, which copies the board into a grid read
 * along the searched direction. It finds anchors and cross checks line by line, then grows words
 * through the Dawg, taking letters from a rack of counts.
 */
package com.gm.zwyx.tools;

import com.gm.zwyx.Board;
import com.gm.zwyx.BoardLetter;
import com.gm.zwyx.Direction;
import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.Points;
import com.gm.zwyx.Square;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.activities.BoardActivity;
import com.gm.zwyx.dawg.Dawg;
import com.gm.zwyx.utils.SolutionsList;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Scores of the words placed on the board, and the search of every word a hand can place.
 */
public class PointTools {

    /**
     * 50 points for a word that uses 7 letters of the hand (or 8).
     */
    private static int getBonus(int usedFromHandLettersNumber) {
        return usedFromHandLettersNumber >= 7 ? 50 : 0;
    }

    private static int getLetterPoints(BoardLetter letter) {
        // A joker scores 0 wherever it lies, even on a letter premium square.
        return letter.isJoker() ? 0 : Points.getLetterPoints(letter.getChar());
    }

    /**
     * The first square of the run of letters that ends just before {@code square} or holds it.
     */
    private static SquareMove getRunStart(Board board, SquareMove square) {
        SquareMove start = new SquareMove(square);
        // goBack steps until it leaves the board or meets a free square, then goNext steps forward
        // once. With letters on 3 to 5 and square 5, it stops at 2 and returns 3.
        do {
            start.goBack();
        } while (start.isValid() && !board.isFree(start));
        start.goNext();
        return start;
    }

    /**
     * The letters placed this round touch a letter of the board, or cover the centre on the
     * first round.
     */
    public static boolean isWordCorrectlyAnchored(Board board, SquareMove startSquare) {
        // On the first round only a new letter on the centre square counts; later, a new letter
        // must touch a letter from an earlier round, since letters placed this round do not anchor
        // each other.
        boolean firstRound = board.isFirstRound();
        for (int row = 0; row < Board.SIZE; row++) {
            for (int col = 0; col < Board.SIZE; col++) {
                if (board.getLetterAt(new Square(row, col)).isNewlyAdded()
                        && (firstRound ? row == Board.CENTER && col == Board.CENTER : touchesBoardLetter(board, row, col))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean touchesBoardLetter(Board board, int row, int col) {
        // Only the four orthogonal neighbours count; a diagonal letter does not anchor a word.
        int[][] neighbours = {{row - 1, col}, {row + 1, col}, {row, col - 1}, {row, col + 1}};
        for (int[] neighbour : neighbours) {
            // A neighbour for which SquareMove.isValid is false is skipped before the board is
            // read there.
            if (new SquareMove(neighbour[0], neighbour[1], Direction.HORIZONTAL).isValid()) {
                BoardLetter letter = board.getLetterAt(new Square(neighbour[0], neighbour[1]));
                if (!letter.isEmpty() && !letter.isNewlyAdded()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isOneLetterLengthWord(Board board, SquareMove startSquare) {
        int length = 0;
        // Counts the run of letters through startSquare in its direction; true when the run holds
        // just one letter.
        for (SquareMove square = getRunStart(board, startSquare); square.isValid() && !board.isFree(square); square.goNext()) {
            length++;
        }
        return length == 1;
    }

    /**
     * The word read from {@code startSquare} in its direction, scored with the premium squares
     * of the letters placed this round, the cross words they form and the bonus.
     *
     * @param notExistingWords filled with the words formed that are not in the word list
     */
    public static NewWord computeScore(BoardActivity activity, Board board, SquareMove startSquare, ArrayList<String> notExistingWords,
                                       NewGameMode newGameMode, boolean useOds8) {
        // Reading begins at the start of the run through startSquare, so any square of the word
        // can be passed.
        SquareMove wordStart = getRunStart(board, startSquare);
        StringBuilder word = new StringBuilder();
        ArrayList<Integer> jokerIndices = new ArrayList<>();
        int points = 0, wordMultiplier = 1, crossWordsPoints = 0, usedLetters = 0;
        for (SquareMove square = new SquareMove(wordStart); square.isValid() && !board.isFree(square); square.goNext()) {
            BoardLetter letter = board.getLetterAt(square);
            if (letter.isJoker()) {
                // Joker positions are indices in the word, taken before the letter is appended.
                jokerIndices.add(word.length());
            }
            word.append(letter.getChar());
            if (letter.isNewlyAdded()) {
                usedLetters++;
                // A new letter gets its face value times the square's letter multiplier. Its word
                // multiplier applies to the whole word, and the same letter score and multiplier
                // feed its cross word.
                int letterPoints = getLetterPoints(letter) * Board.getLetterMultiplier(square.getRow(), square.getCol());
                int squareWordMultiplier = Board.getWordMultiplier(square.getRow(), square.getCol());
                points += letterPoints;
                wordMultiplier *= squareWordMultiplier;
                crossWordsPoints += computeCrossWordPoints(board, square.getOrthogonalSquare(), letterPoints, squareWordMultiplier, notExistingWords);
            } else {
                // Letters from earlier rounds get no premium.
                points += getLetterPoints(letter);
            }
        }
        checkWord(word.toString(), notExistingWords);
        // Example: a new letter worth 2 on a double-letter square, a new letter worth 1 on a
        // double-word square and an old letter worth 3 give (4 + 1 + 3) × 2 = 16, plus cross
        // words, plus 50 only when 7 or more letters were placed.
        return new NewWord(word.toString(), wordStart, jokerIndices, usedLetters, points * wordMultiplier + crossWordsPoints + getBonus(usedLetters));
    }

    private static int computeCrossWordPoints(Board board, SquareMove newLetterSquare, int newLetterPoints, int wordMultiplier,
                                              ArrayList<String> notExistingWords) {
        StringBuilder word = new StringBuilder();
        int points = 0;
        // Walks the whole run through the new letter, in the orthogonal direction.
        for (SquareMove square = getRunStart(board, newLetterSquare); square.isValid() && !board.isFree(square); square.goNext()) {
            word.append(board.getLetterAt(square).getChar());
            // Only the new letter carries its premium; the other letters of the cross word count
            // at face value.
            points += square.equals(newLetterSquare) ? newLetterPoints : getLetterPoints(board.getLetterAt(square));
        }
        // A run of one letter is the new letter alone: no cross word, no points and no check.
        if (word.length() < 2) {
            return 0;
        }
        checkWord(word.toString(), notExistingWords);
        // The cross word takes only the word multiplier of the new letter's square: letters worth
        // 1 and 1 plus a new 3 on a triple-word square give 15.
        return points * wordMultiplier;
    }

    private static void checkWord(String word, ArrayList<String> notExistingWords) {
        // Every invalid word formed is recorded, the main word and each cross word alike, so one
        // move can add several entries.
        if (!WordsList.isValid(word)) {
            notExistingWords.add(word);
        }
    }

    /**
     * The points of the first word of a game placed from {@code firstSquare}: every letter is
     * new.
     */
    public static int computeFirstWordRoundPoints(String word, ArrayList<Integer> jokerIndices, SquareMove firstSquare, NewGameMode newGameMode) {
        SquareMove square = new SquareMove(firstSquare);
        int points = 0, wordMultiplier = 1;
        for (int i = 0; i < word.length(); i++, square.goNext()) {
            // jokerIndices holds positions in word, so a joker at index 0 scores 0 there.
            int letterPoints = jokerIndices.contains(i) ? 0 : Points.getLetterPoints(word.charAt(i));
            points += letterPoints * Board.getLetterMultiplier(square.getRow(), square.getCol());
            wordMultiplier *= Board.getWordMultiplier(square.getRow(), square.getCol());
        }
        // The bonus counts every letter of the word, since on the first round all come from the
        // hand.
        return points * wordMultiplier + getBonus(word.length());
    }

    /**
     * Every word the hand can place on the board (a joker, a space in the hand, standing for any
     * letter), each with its score, best first. The first word goes across through the centre.
     */
    public static SolutionsList findSolutions(Board board, HandLetters hand, NewGameMode gameMode, Dawg dawg) {
        // The highest number of hand letters a move may use comes from the game mode.
        MoveFinder finder = new MoveFinder(board, hand, NewGameMode.getMaxWordLettersNumber(gameMode), dawg);
        finder.find(Direction.HORIZONTAL);
        // On the first round only words across are searched, through the centre.
        if (!finder.firstRound) {
            finder.find(Direction.VERTICAL);
        }
        // Sorting follows NewWord's natural order.
        Collections.sort(finder.solutions);
        SolutionsList solutionsList = new SolutionsList();
        for (NewWord solution : finder.solutions) {
            solutionsList.add(solution, solution.getPoints());
        }
        return solutionsList;
    }

    /**
     * The search of Appel and Jacobson: from each anchor (an empty square touching a letter), a
     * left part made of hand letters or of the letters before it, then the letters on its right,
     * walking the word graph and keeping to the letters the cross words allow. The board is read
     * line by line in the direction searched.
     */
    private static class MoveFinder {
        /**
         * Index of the joker count in rack, after the 26 counts for A to Z.
         */
        private static final int JOKER = 26;
        /**
         * The 26 low bits set: every letter allowed on a square.
         */
        private static final int ALL_LETTERS = (1 << 26) - 1;

        private final Dawg dawg;
        private final int maxUsedLetters;
        private final boolean firstRound;
        /**
         * Counts of hand letters at index letter - 'A', with jokers at JOKER; each recursive step
         * decrements a count and restores it afterwards.
         */
        private final int[] rack = new int[27];
        /**
         * The board copied so that grid[line][position] reads along the searched direction; 0
         * marks a free square.
         */
        private final char[][] grid = new char[Board.SIZE][Board.SIZE];
        private final boolean[][] gridJokers = new boolean[Board.SIZE][Board.SIZE];
        private final Board board;
        final ArrayList<NewWord> solutions = new ArrayList<>();

        /**
         * Search state shared by the recursive methods: the current line and anchor, and the
         * number of hand letters on the word being built.
         */
        private Direction direction;
        private int line;
        private int anchor;
        private int usedLetters;
        private final boolean[] anchors = new boolean[Board.SIZE];
        /**
         * In crossMasks, bit n allows letter 'A' + n on that square of the current line.
         */
        private final int[] crossMasks = new int[Board.SIZE];
        /** Points of the letters of the cross word at each square, -1 when it has none. */
        private final int[] crossPoints = new int[Board.SIZE];
        /**
         * The word being built, indexed by position in the line; entries outside the current
         * start..end are left over from other branches.
         */
        private final char[] word = new char[Board.SIZE];
        private final boolean[] wordJokers = new boolean[Board.SIZE];

        MoveFinder(Board board, HandLetters hand, int maxUsedLetters, Dawg dawg) {
            this.board = board;
            this.dawg = dawg;
            this.maxUsedLetters = maxUsedLetters;
            this.firstRound = board.isFirstRound();
            for (int i = 0; i < hand.getOverallSize(); i++) {
                Character letter = hand.getLetterAt(i);
                if (letter != null) {
                    // A space is a joker and null slots are skipped: a hand 'A','B','E',' ' sets
                    // rack[0], rack[1], rack[4] and rack[26] to 1.
                    rack[letter == ' ' ? JOKER : letter - 'A']++;
                }
            }
        }

        private int getRow(int position) {
            // In a horizontal search a line is a row and a position a column; in a vertical search
            // it is the reverse.
            return direction == Direction.HORIZONTAL ? line : position;
        }

        private int getCol(int position) {
            return direction == Direction.HORIZONTAL ? position : line;
        }

        void find(Direction direction) {
            this.direction = direction;
            // line is the field, not a local, because getRow and getCol read it while the grid is
            // filled.
            for (line = 0; line < Board.SIZE; line++) {
                for (int position = 0; position < Board.SIZE; position++) {
                    BoardLetter letter = board.getLetterAt(new Square(getRow(position), getCol(position)));
                    grid[line][position] = letter.isEmpty() ? 0 : letter.getChar();
                    gridJokers[line][position] = letter.isJoker();
                }
            }
            // The whole grid is filled before any line is searched, because cross checks read the
            // lines above and below.
            for (line = 0; line < Board.SIZE; line++) {
                findInLine();
            }
        }

        private void findInLine() {
            char[] cells = grid[line];
            for (int position = 0; position < Board.SIZE; position++) {
                computeCrossCheck(position);
                // An anchor is a free square that is the centre on the first round, or later has a
                // letter above or below it, or a letter next to it in the line.
                anchors[position] = cells[position] == 0 && (firstRound
                        ? line == Board.CENTER && position == Board.CENTER
                        : crossPoints[position] >= 0 || (position > 0 && cells[position - 1] != 0)
                        || (position < Board.SIZE - 1 && cells[position + 1] != 0));
            }
            for (anchor = 0; anchor < Board.SIZE; anchor++) {
                if (!anchors[anchor]) {
                    continue;
                }
                // A letter just before the anchor fixes the left part as the run of board letters,
                // followed through the Dawg; if the run is not a prefix of any word, node becomes
                // -1 and the anchor gives nothing.
                if (anchor > 0 && cells[anchor - 1] != 0) {
                    int start = anchor - 1;
                    while (start > 0 && cells[start - 1] != 0) {
                        start--;
                    }
                    int node = dawg.getRoot();
                    for (int position = start; position < anchor && node != -1; position++) {
                        node = dawg.getChild(node, cells[position]);
                        word[position] = cells[position];
                        wordJokers[position] = gridJokers[line][position];
                    }
                    if (node != -1) {
                        extendRight(node, anchor, start);
                    }
                } else {
                    int limit = 0;
                    // Otherwise the left part may cover the free squares before the anchor but
                    // stops at an earlier anchor, which already produced the words starting there,
                    // so each move is found once.
                    for (int position = anchor - 1; position >= 0 && cells[position] == 0 && !anchors[position]; position--) {
                        limit++;
                    }
                    // One hand letter is kept for the anchor, hence maxUsedLetters - 1: 4 free
                    // squares with 7 letters allowed give up to 4 letters on the left, and with 3
                    // allowed, up to 2.
                    leftPart(dawg.getRoot(), 0, Math.min(limit, maxUsedLetters - 1), new char[Board.SIZE], new boolean[Board.SIZE]);
                }
            }
        }

        /**
         * Which letters may go on an empty square of the line, given the letters above and below
         * it, and the points of those letters.
         */
        private void computeCrossCheck(int position) {
            int top = line, bottom = line;
            while (top > 0 && grid[top - 1][position] != 0) {
                top--;
            }
            while (bottom < Board.SIZE - 1 && grid[bottom + 1][position] != 0) {
                bottom++;
            }
            // An occupied square, or a free one with no letter above or below, is not restricted.
            if (grid[line][position] != 0 || (top == line && bottom == line)) {
                crossMasks[position] = ALL_LETTERS;
                crossPoints[position] = -1;
                return;
            }
            int points = 0;
            for (int other = top; other <= bottom; other++) {
                // Sums the face values of the cross word's board letters, jokers counting 0;
                // addSolution adds the placed letter later.
                if (other != line && !gridJokers[other][position]) {
                    points += Points.getLetterPoints(grid[other][position]);
                }
            }
            crossPoints[position] = points;
            int node = dawg.getRoot();
            // Follows the letters above, then, for each candidate, that letter and the letters
            // below; a bit is set when the whole column run ends on a word node. With C above and
            // T below, bit 0 is set if CAT is a word.
            for (int other = top; other < line && node != -1; other++) {
                node = dawg.getChild(node, grid[other][position]);
            }
            int mask = 0;
            // When the letters above are not a prefix, node is -1, the loop is skipped and the
            // mask stays 0, so nothing may go there.
            for (int letter = 0; letter < 26 && node != -1; letter++) {
                int child = dawg.getChild(node, (char) ('A' + letter));
                for (int other = line + 1; other <= bottom && child != -1; other++) {
                    child = dawg.getChild(child, grid[other][position]);
                }
                if (child != -1 && dawg.isWord(child)) {
                    mask |= 1 << letter;
                }
            }
            crossMasks[position] = mask;
        }

        /**
         * The left parts of hand letters put on the free squares before the anchor.
         */
        private void leftPart(int node, int length, int limit, char[] prefix, boolean[] prefixJokers) {
            // The prefix is stored from index 0 and copied so its last letter sits just before the
            // anchor: with length 2, prefix[0] and prefix[1] go to anchor - 2 and anchor - 1.
            for (int i = 0; i < length; i++) {
                word[anchor - length + i] = prefix[i];
                wordJokers[anchor - length + i] = prefixJokers[i];
            }
            // Every left part, the empty one included, is extended rightward from the anchor, with
            // start set to its first square.
            extendRight(node, anchor, anchor - length);
            if (length >= limit) {
                return;
            }
            for (int letter = 0; letter < 26; letter++) {
                // A letter is tried only if the hand holds it or a joker and the Dawg has that
                // edge; left-part squares get no cross check.
                int child = rack[letter] > 0 || rack[JOKER] > 0 ? dawg.getChild(node, (char) ('A' + letter)) : -1;
                if (child == -1) {
                    continue;
                }
                prefix[length] = (char) ('A' + letter);
                // the letter of the hand, then a joker
                for (int rackIndex = letter; rackIndex <= JOKER; rackIndex += JOKER - letter) {
                    if (rack[rackIndex] > 0) {
                        rack[rackIndex]--;
                        usedLetters++;
                        prefixJokers[length] = rackIndex == JOKER;
                        leftPart(child, length + 1, limit, prefix, prefixJokers);
                        // Undone after the call, so sibling branches see the rack and count as
                        // before.
                        usedLetters--;
                        rack[rackIndex]++;
                    }
                }
            }
        }

        private void extendRight(int node, int position, int start) {
            char[] cells = grid[line];
            // A board letter must be followed; if the Dawg has no edge for it, this branch ends.
            if (position < Board.SIZE && cells[position] != 0) {
                int child = dawg.getChild(node, cells[position]);
                if (child != -1) {
                    word[position] = cells[position];
                    wordJokers[position] = gridJokers[line][position];
                    extendRight(child, position + 1, start);
                }
                return;
            }
            // A word is kept only past the anchor, so the anchor holds a hand letter. At this
            // point the next square is free or off the board, so the word ends there.
            if (position > anchor && dawg.isWord(node)) {
                addSolution(start, position);
            }
            // Stops at the board's end, or once the number of hand letters allowed is used.
            if (position >= Board.SIZE || usedLetters >= maxUsedLetters) {
                return;
            }
            for (int letter = 0; letter < 26; letter++) {
                // A letter needs the cross check's permission and a copy in the hand or a joker.
                if ((crossMasks[position] & (1 << letter)) == 0 || (rack[letter] == 0 && rack[JOKER] == 0)) {
                    continue;
                }
                int child = dawg.getChild(node, (char) ('A' + letter));
                if (child == -1) {
                    continue;
                }
                word[position] = (char) ('A' + letter);
                // the letter of the hand, then a joker
                for (int rackIndex = letter; rackIndex <= JOKER; rackIndex += JOKER - letter) {
                    if (rack[rackIndex] > 0) {
                        rack[rackIndex]--;
                        usedLetters++;
                        wordJokers[position] = rackIndex == JOKER;
                        extendRight(child, position + 1, start);
                        usedLetters--;
                        rack[rackIndex]++;
                    }
                }
            }
        }

        /**
         * Scores the word from {@code start} to {@code end} (excluded).
         */
        private void addSolution(int start, int end) {
            char[] cells = grid[line];
            int points = 0, wordMultiplier = 1, crossWordsPoints = 0, newLetters = 0, lastNewLetter = -1;
            ArrayList<Integer> jokerIndices = new ArrayList<>();
            for (int position = start; position < end; position++) {
                // Jokers score 0, and their indices are counted from start, as NewWord receives
                // them.
                int letterPoints = wordJokers[position] ? 0 : Points.getLetterPoints(word[position]);
                if (wordJokers[position]) {
                    jokerIndices.add(position - start);
                }
                // A board letter counts at face value, with no premium, and is not counted as
                // placed.
                if (cells[position] != 0) {
                    points += letterPoints;
                    continue;
                }
                newLetters++;
                lastNewLetter = position;
                letterPoints *= Board.getLetterMultiplier(getRow(position), getCol(position));
                int squareWordMultiplier = Board.getWordMultiplier(getRow(position), getCol(position));
                points += letterPoints;
                wordMultiplier *= squareWordMultiplier;
                if (crossPoints[position] >= 0) {
                    // A cross word scores its board letters plus the new letter with its letter
                    // multiplier, all times the square's word multiplier: crossPoints 5 and a
                    // letter worth 2 on a double-letter square give (5 + 4) × 1 = 9.
                    crossWordsPoints += (crossPoints[position] + letterPoints) * squareWordMultiplier;
                }
            }
            // A single letter that also forms a word across was found across.
            if (direction == Direction.VERTICAL && newLetters == 1 && crossPoints[lastNewLetter] >= 0) {
                return;
            }
            // The score is built as in computeScore: the main word times its word multipliers,
            // plus the cross words, plus 50 for 7 or more placed letters.
            solutions.add(new NewWord(new String(word, start, end - start), new SquareMove(getRow(start), getCol(start), direction),
                    jokerIndices, newLetters, points * wordMultiplier + crossWordsPoints + getBonus(newLetters)));
        }
    }
}
