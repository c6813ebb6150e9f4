/*
 * Lets the player type a hand, lists at most 50 of its best moves on the current board, and places
 * the one tapped or a word laid by hand. onCreate restores a board and hand passed in the intent.
 * search checks and stores the hand, fills the list and records a WordsHistory for the round; a
 * tap on a line or the place button then puts a word down and clears the list. onPause cancels the
 * word being laid before it saves the board and hand.
 */
package com.gm.zwyx.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.MoveResult;
import com.gm.zwyx.R;
import com.gm.zwyx.WordsHistory;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.save.AssistantGameStorer;
import com.gm.zwyx.save.GameStorage;
import com.gm.zwyx.tools.PointTools;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.HistoryMove;
import com.gm.zwyx.utils.SolutionsList;

/**
 * The assistant: the player types his hand and sees its best moves on the board; the one he
 * chooses, or a word he enters on the board, is placed. The board is stored when he leaves.
 */
public class AssistantActivity extends BoardActivity implements View.OnClickListener {
    /**
     * Caps the shown list; the history keeps exactly these entries, so any tapped index lies
     * within it.
     */
    private static final int SHOWN_SOLUTIONS_NUMBER = 50;

    private EditText handEditText;
    private LinearLayout solutionsLayout;
    /**
     * Null until the first search; chooseSolution reads it, and the lines that call it only exist
     * once search has run.
     */
    @Nullable
    private WordsHistory wordsHistory;
    /**
     * Grows by one on each search, so the first hand searched is round 1.
     */
    private int roundNumber = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handEditText = (EditText) findViewById(R.id.handEditText);
        solutionsLayout = (LinearLayout) findViewById(R.id.solutionsLayout);
        findViewById(R.id.searchButton).setOnClickListener(this);
        findViewById(R.id.takeBackButton).setOnClickListener(this);
        findViewById(R.id.placeWordButton).setOnClickListener(this);

        // A stored game may come with the intent; without one, nothing is restored here.
        GameStorage game = (GameStorage) getIntent().getSerializableExtra("stored_game");
        if (game != null) {
            setBoard(game.board);
            setHandLetters(game.handLetters);
            // Jokers, held as spaces, are shown as '?' so that the text can be searched again as
            // it stands.
            handEditText.setText(getHandLetters().getHandLettersStringQuestionMark());
        }
        updateBoardUI();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.assistant_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The word being laid is cancelled before getBoard is read for the save.
        cancelWord();
        GameStorage game = new GameStorage();
        game.board = getBoard();
        game.handLetters = getHandLetters();
        // A failed save is only printed; leaving the screen goes on.
        try {
            new AssistantGameStorer().storeGame(game);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchButton:
                search();
                break;
            case R.id.takeBackButton:
                takeBackLastLetter();
                break;
            case R.id.placeWordButton:
                // A non-null text is the reason the laid word is refused and is shown in a toast;
                // otherwise the word is ended and the list cleared.
                String error = getWordError();
                if (error != null) {
                    makeToast(error);
                } else {
                    endWord();
                    wordPlaced();
                }
                break;
        }
    }

    private void search() {
        // The typed text is trimmed and passed through normalizeWord, then must hold 1 to 7
        // characters, each A-Z or '?'.
        String hand = TextTool.normalizeWord(handEditText.getText().toString().trim());
        if (hand.isEmpty()) {
            makeToast("Tapez les lettres de votre tirage, ? pour un joker");
            return;
        } else if (hand.length() > 7) {
            makeToast("Un tirage a 7 lettres au plus");
            return;
        } else if (!hand.matches("[A-Z?]+")) {
            makeToast("Un tirage n'a que des lettres, et ? pour un joker");
            return;
        }
        // Any word being laid is cancelled before the new hand replaces the old one.
        cancelWord();
        // '?' becomes a space, the joker form of HandLetters, in a 7-slot hand; for example ES?AI
        // fills slots 0 to 4 with E, S, a space, A and I.
        setHandLetters(new HandLetters(hand.replace('?', ' '), 7));
        updateBoardUI();

        SolutionsList solutions = PointTools.findSolutions(getBoard(), getHandLetters(), getGameMode(), WordsList.getDawg());
        SolutionsList shownSolutions = new SolutionsList();
        solutionsLayout.removeAllViews();
        // Copies at most 50 solutions with their weights into shownSolutions, in the order
        // findSolutions gives, and makes one tappable line for each.
        for (int i = 0; i < Math.min(solutions.size(), SHOWN_SOLUTIONS_NUMBER); i++) {
            shownSolutions.add(solutions.get(i), solutions.getWeightedSolution(i).getWeight());
            TextView solutionView = new TextView(this);
            solutionView.setText((i + 1) + ". " + solutions.get(i).toStringDecorated() + " pts");
            solutionView.setTextSize(18);
            solutionView.setPadding(8, 8, 8, 8);
            // The index is copied to a final local for the lambda, so line i+1 passes i to
            // chooseSolution.
            final int index = i;
            solutionView.setOnClickListener(view -> chooseSolution(index));
            solutionsLayout.addView(solutionView);
        }
        // The history gets a copy of the hand, so later changes to the hand don't reach it, along
        // with the shown solutions.
        wordsHistory = new WordsHistory(new HistoryMove(new HandLetters(getHandLetters()), new MoveResult(shownSolutions, 0)), ++roundNumber);
        // With no solution, a round is still recorded and the list stays empty.
        if (solutions.size() == 0) {
            makeToast("Aucun mot possible avec ce tirage");
        }
    }

    private void chooseSolution(int index) {
        // The word is taken from wordsHistory by the tapped index, so search must have built the
        // history first.
        placeWord(wordsHistory.chooseWordAt(index));
        wordPlaced();
    }

    private void wordPlaced() {
        solutionsLayout.removeAllViews();
        // After placing, the hand box shows the hand as getHandLetters now returns it, jokers as
        // '?'.
        handEditText.setText(getHandLetters().getHandLettersStringQuestionMark());
    }
}
