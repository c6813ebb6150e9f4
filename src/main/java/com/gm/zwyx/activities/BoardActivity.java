/*
 * Runs word entry on a board grid and shows the hand below it. Each square view is built once in
 * onCreate and tied to clickOnSquare. Each hand tile is tied to clickOnHandTile. The
 * TrainingManager keeps the word being entered: its start square, the current square and the
 * resulting NewWord. Every change goes through it and then through updateBoardUI, which repaints
 * every square, the hand and the word line from the board and the manager. A word is either kept
 * with endWord or undone with cancelWord, which takes letters back one by one until none is left
 * past the start square.
 */
package com.gm.zwyx.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.gm.zwyx.Board;
import com.gm.zwyx.BoardLetter;
import com.gm.zwyx.Direction;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.R;
import com.gm.zwyx.Square;
import com.gm.zwyx.SquareMove;
import com.gm.zwyx.TrainingManager;
import com.gm.zwyx.tools.PointTools;
import com.gm.zwyx.uiutils.HandTileLayout;

import java.util.ArrayList;

/**
 * A screen showing the board and the hand. A word is entered square by square: a tap on a free
 * square starts it across, a second tap turns it down, each tap on a hand tile places that letter
 * on the next free square (a joker asks for its letter).
 */
public abstract class BoardActivity extends HandLettersActivity {
    /**
     * Background colours: empty squares are coloured by their multiplier, validated letters use
     * TILE_COLOR, and letters placed in the word being entered use NEW_TILE_COLOR.
     */
    private static final int SQUARE_COLOR = 0xFFEFE6C8;
    private static final int DOUBLE_LETTER_COLOR = 0xFF9FD3F0;
    private static final int TRIPLE_LETTER_COLOR = 0xFF3F88D1;
    private static final int DOUBLE_WORD_COLOR = 0xFFF4B4C0;
    private static final int TRIPLE_WORD_COLOR = 0xFFD9463C;
    private static final int TILE_COLOR = 0xFFFFE08A;
    private static final int NEW_TILE_COLOR = 0xFFFFA726;

    /**
     * Not final, because setBoard swaps in a new or restored board.
     */
    private Board board = new Board();
    /**
     * Shared by every square and tile click, so the state of the word in progress carries over
     * from one tap to the next.
     */
    private final TrainingManager trainingManager = new TrainingManager();
    private GridLayout boardLayout;
    private TextView wordTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boardLayout = (GridLayout) findViewById(R.id.boardLayout);
        wordTextView = (TextView) findViewById(R.id.wordTextView);
        // The shorter screen side is split into Board.SIZE squares, minus 2 pixels to leave room
        // for the 1-pixel right and bottom margins. For example, a 1080-pixel side with a size of
        // 15 gives 72 - 2 = 70 pixels.
        int squareSize = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) / Board.SIZE - 2;
        for (int i = 0; i < Board.SIZE * Board.SIZE; i++) {
            // Children are added row by row, so child i is at row i / SIZE, column i % SIZE.
            // updateBoardUI relies on this same order to find each square.
            final int row = i / Board.SIZE, col = i % Board.SIZE;
            TextView squareView = new TextView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = squareSize;
            params.height = squareSize;
            params.setMargins(0, 0, 1, 1);
            squareView.setLayoutParams(params);
            squareView.setGravity(Gravity.CENTER);
            squareView.setTypeface(robotoBoldFont);
            squareView.setOnClickListener(v -> clickOnSquare(row, col));
            boardLayout.addView(squareView);
        }
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public TrainingManager getTrainingManager() {
        return trainingManager;
    }

    /**
     * The mode passed to addLetter, takeBackLastLetter and initFromWord, and so the mode used to
     * check and count words; subclasses override it.
     */
    public NewGameMode getGameMode() {
        return NewGameMode.NORMAL;
    }

    @Override
    protected void initTileLayout(HandTileLayout tileLayout) {
        // The tile's index is looked up when it is clicked, not when the listener is set.
        tileLayout.setOnClickListener(v -> clickOnHandTile(getIndexOfHandTile((HandTileLayout) v)));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch is not consumed and the click listeners still fire.
        return false;
    }

    @Override
    public int getHandTileWidth() {
        // Tiles share the screen width equally; for example, 1080 pixels for 8 slots gives 135
        // pixels per tile.
        return getResources().getDisplayMetrics().widthPixels / getHandLetters().getOverallSize();
    }

    @Override
    void updateLayout() {
        updateBoardUI();
    }

    public void updateBoardUI() {
        // Null when no word is being entered, so no square shows a direction arrow.
        SquareMove currentSquare = trainingManager.isEnteringWord() ? trainingManager.getCurrentSquare() : null;
        for (int i = 0; i < boardLayout.getChildCount(); i++) {
            int row = i / Board.SIZE, col = i % Board.SIZE;
            TextView squareView = (TextView) boardLayout.getChildAt(i);
            BoardLetter letter = board.getLetterAt(new Square(row, col));
            if (letter.isEmpty()) {
                int wordMultiplier = Board.getWordMultiplier(row, col), letterMultiplier = Board.getLetterMultiplier(row, col);
                // A word multiplier wins over a letter multiplier, and a triple wins over a
                // double.
                squareView.setBackgroundColor(wordMultiplier == 3 ? TRIPLE_WORD_COLOR : wordMultiplier == 2 ? DOUBLE_WORD_COLOR
                        : letterMultiplier == 3 ? TRIPLE_LETTER_COLOR : letterMultiplier == 2 ? DOUBLE_LETTER_COLOR : SQUARE_COLOR);
                boolean isCurrent = currentSquare != null && currentSquare.getRow() == row && currentSquare.getCol() == col;
                // Only the empty square where the next letter will go shows an arrow, which gives
                // the entry direction.
                squareView.setText(!isCurrent ? "" : currentSquare.getDirection() == Direction.HORIZONTAL ? "→" : "↓");
            } else {
                squareView.setBackgroundColor(letter.isNewlyAdded() ? NEW_TILE_COLOR : TILE_COLOR);
                // A joker is drawn in lowercase, so it can be told apart from a real tile.
                squareView.setText(String.valueOf(letter.isJoker() ? Character.toLowerCase(letter.getChar()) : letter.getChar()));
            }
        }
        updateHandUI();

        NewWord newWord = trainingManager.getNewWord();
        String wordText = "";
        if (newWord != null) {
            wordText = newWord.getWord() + " : " + newWord.getPoints() + " pts";
            // Words that the new word forms but that don't exist are listed after its points.
            if (!trainingManager.getNotExistingWords().isEmpty()) {
                wordText += " (inexistant : " + TextUtils.join(", ", trainingManager.getNotExistingWords()) + ")";
            }
        }
        wordTextView.setText(wordText);
    }

    private boolean isLetterPlaced() {
        // True once at least one letter has moved the current square away from the start square.
        return trainingManager.isEnteringWord() && !trainingManager.getCurrentSquare().equals(trainingManager.getStartSquare());
    }

    private void clickOnSquare(int row, int col) {
        // Occupied squares, and every square once the game has ended, ignore taps.
        if (!board.isFree(new Square(row, col)) || trainingManager.getState() == TrainingManager.State.GAME_ENDED) {
            return;
        }
        SquareMove startSquare = trainingManager.getStartSquare();
        // A second tap on the start square, before any letter is placed, turns the word: it
        // restarts from the same square in the other direction.
        boolean turn = trainingManager.isEnteringWord() && !isLetterPlaced() && startSquare.getRow() == row && startSquare.getCol() == col;
        // Must run before init, so that letters already placed return to the hand and the board is
        // free again.
        cancelWord();
        if (trainingManager.getState() != TrainingManager.State.SEARCHING_FOR_WORD) {
            trainingManager.goToNextStep();
        }
        // A new word always starts across; only a turn gives the down direction.
        trainingManager.init(false, turn ? startSquare.getOrthogonalSquare() : new SquareMove(row, col, Direction.HORIZONTAL), getHandLetters());
        updateBoardUI();
    }

    private void clickOnHandTile(int handIndex) {
        Character letter = getHandLetters().getLetterAt(handIndex);
        // Ignored when the slot is empty, when no word is being entered, or when the current
        // square is not valid, for example after the word has reached the edge of the board.
        if (letter == null || !trainingManager.isEnteringWord() || !trainingManager.getCurrentSquare().isValid()) {
            return;
        }
        // A space in the hand is a joker; any other character is placed directly.
        if (letter != ' ') {
            placeLetter(handIndex, letter, false);
            return;
        }
        // Joker: a dialog offers the 26 letters A to Z in 5 columns. Choosing one closes the
        // dialog and places that letter as a joker.
        GridLayout lettersLayout = new GridLayout(this);
        lettersLayout.setColumnCount(5);
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Lettre du joker").setView(lettersLayout).create();
        for (char c = 'A'; c <= 'Z'; c++) {
            final char jokerLetter = c;
            TextView letterView = new TextView(this);
            letterView.setText(String.valueOf(c));
            letterView.setTextSize(22);
            letterView.setPadding(20, 12, 20, 12);
            letterView.setOnClickListener(v -> {
                dialog.dismiss();
                placeLetter(handIndex, jokerLetter, true);
            });
            lettersLayout.addView(letterView);
        }
        dialog.show();
    }

    private void placeLetter(int handIndex, char letter, boolean joker) {
        // The letter leaves the hand before the manager places it on the board. The hand index is
        // passed along with it.
        getHandLetters().removeAt(handIndex);
        trainingManager.addLetter(this, board, handIndex, true, letter, joker, getGameMode());
        updateBoardUI();
    }

    /**
     * Puts the last letter placed back in the hand.
     */
    public void takeBackLastLetter() {
        // Does nothing when no letter has been placed since the start square.
        if (isLetterPlaced()) {
            trainingManager.takeBackLastLetter(this, board, getHandLetters(), getGameMode());
            updateBoardUI();
        }
    }

    /**
     * Puts every letter of the word being entered back in the hand.
     */
    public void cancelWord() {
        // Stops as soon as no placed letter is left. Board.SIZE bounds the loop, since a word on
        // one line can hold at most that many letters.
        for (int i = 0; i < Board.SIZE && isLetterPlaced(); i++) {
            takeBackLastLetter();
        }
    }

    /**
     * Places a word found by the search with the letters of the hand, which leave it.
     */
    public void placeWord(NewWord newWord) {
        cancelWord();
        // initFromWord lays the word out and returns the hand letters it uses.
        ArrayList<Character> usedLetters = trainingManager.initFromWord(this, board, getHandLetters().getLettersNumber(), -1, newWord,
                getHandLetters(), getGameMode());
        for (char letter : usedLetters) {
            // Each used letter removes one copy from the hand, at its first index, so repeated
            // letters are removed once per use. A letter the hand doesn't hold is skipped.
            ArrayList<Integer> indices = getHandLetters().indicesOf(letter);
            if (!indices.isEmpty()) {
                getHandLetters().removeAt(indices.get(0));
            }
        }
        // The found word becomes part of the board right away.
        endWord();
    }

    /**
     * Null when the word being entered can be kept on the board, else why it can't.
     */
    @Nullable
    public String getWordError() {
        // Checks run in order, and the first failure is the message returned: no word, then words
        // that don't exist, then anchoring.
        if (trainingManager.getNewWord() == null) {
            return "Touchez une case de la grille, puis les lettres du tirage";
        }
        if (!trainingManager.getNotExistingWords().isEmpty()) {
            return "Ce mot n'existe pas : " + TextUtils.join(", ", trainingManager.getNotExistingWords());
        }
        if (!PointTools.isWordCorrectlyAnchored(board, trainingManager.getStartSquare())) {
            // The anchoring rule differs on the first round, when the word must cover the centre
            // square.
            return board.isFirstRound() ? "Le premier mot doit passer par la case centrale" : "Le mot doit toucher une lettre de la grille";
        }
        return null;
    }

    /**
     * The letters placed become letters of the board.
     */
    public void endWord() {
        // New letters become board letters first, so the next redraw paints them with TILE_COLOR.
        board.validateNewLetters();
        if (trainingManager.getState() == TrainingManager.State.SEARCHING_FOR_WORD) {
            trainingManager.goToNextStep();
        }
        // Clears the entry square, so no arrow stays on the board after the word is kept.
        trainingManager.resetCurrentSquare();
        updateBoardUI();
    }
}
