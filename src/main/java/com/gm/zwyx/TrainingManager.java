/*
 * Tracks the word the player is building during a training round: its start square, a cursor for
 * the next letter, the squares to redraw, a snapshot of the starting hand and the scored word.
 * init must run before letters are added, because addLetter, goForward and updateWord dereference
 * currentSquare and startSquare. Each added or taken-back letter rescores the word through
 * updateWord. A small state machine moves a round between idle, searching, validated and ended.
 * The hand positions of inserted letters are recorded so that a run of four consecutive hand
 * letters can be detected.
 */
package com.gm.zwyx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.BoardActivity;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.PointTools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Toutes les fonctions concernant la partie courante.
 */
public class TrainingManager {

    /**
     * goToNextStep moves IDLE or WORD_VALIDATED to SEARCHING_FOR_WORD, and SEARCHING_FOR_WORD to
     * WORD_VALIDATED. Only setGameEndedState reaches GAME_ENDED, and cancelCurrentRound can return
     * to IDLE.
     */
    public enum State {
        IDLE, // Aucun mot en cours
        SEARCHING_FOR_WORD, // mot en cours de recherche
        WORD_VALIDATED, // mot validé
        GAME_ENDED
    }

    /**
     * Initialisé à {@link State#IDLE}
     */
    private State state = State.IDLE;

    /**
     * Copy of the hand taken in init. putBackLetterInHand looks up hand positions here, so a
     * taken-back letter goes to a slot it could have come from, even after the live hand has
     * changed.
     */
    private HandLetters baseHandLetters = null;

    /**
     * Case correspondant au premier caractère placé pour former le mot en cours.
     * Peut être <code>null</code>.
     */
    @Nullable
    private SquareMove startSquare;

    /**
     * Position courante où s'insérera la prochaine lettre.
     * Peut être <code>null</code>.
     */
    @Nullable
    private SquareMove currentSquare;

    /**
     * Cases modifiées par l'ajout de la nouvelle lettre.
     */
    private Set<Square> updatedSquares = new HashSet<>();

    @Nullable
    private NewWord newWord = null;

    /**
     * Handed to PointTools.computeScore on each rescoring and cleared in resetCurrentWordVars, so
     * it relates only to the latest scoring.
     */
    private ArrayList<String> notExistingWords = new ArrayList<>();

    /**
     * Recomputed on each updateWord. isCorrectlyAnchored(Board) ignores it on the first round and
     * reports true.
     */
    private boolean isCorrectlyAnchored = true;

    /**
     * Hand index of each inserted letter, in insertion order, or null when contiguity is not
     * tracked. init(true, ...) creates a fresh list, and resetContiguousLetters sets it back to
     * null.
     */
    private ArrayList<Integer> insertedLettersIndices = null;

    public TrainingManager() {
    }

    public boolean isCorrectlyAnchored(Board board) {
        return board.isFirstRound() ? true : isCorrectlyAnchored;
    }

    /**
     * Initialise le mot utilisé lors d'une solution.
     */
    public void initFromWord(@NonNull NewWord newWord) {
        setNewWord(newWord);
    }

    /**
     * Initialise le mot utilisé lors d'une solution.
     *
     * @return les lettres de la main utilisées, un espace pour un joker
     */
    public ArrayList<Character> initFromWord(BoardActivity activity, Board board, int effectifHandLettersNumber, int preferedHandIndex,
                                             @NonNull NewWord newWord, HandLetters handLetters, NewGameMode newGameMode) {

        // Replays a solution word: it places the cursor on the first free square of the word, adds
        // each remaining letter, and collects the hand letters used. addLetter returns how far the
        // cursor moved, so wordIndex jumps over letters already on the board. For example, if one
        // board letter follows a new letter, wordIndex advances by 2.
        ArrayList<Character> usedLetters = new ArrayList<>();

        SquareMove startSquare = new SquareMove(newWord.getStartingSquare());
        int wordIndex = 0;
        // Skips board letters at the start of the word. wordIndex is incremented in step, so it
        // stays aligned with the square being tested.
        while (!board.isFree(startSquare)) {
            wordIndex++;
            startSquare.goNext();
        }

        // Passing false means no new index list is created; an existing one is only cleared.
        init(false, startSquare, handLetters);
        String word = newWord.getWord();

        do {
            char c = word.charAt(wordIndex);
            boolean newWordJoker = newWord.isJokerAt(wordIndex);

            // A joker is recorded as a space, the same key putBackLetterInHand uses to find jokers
            // in the hand.
            usedLetters.add(newWordJoker ? ' ' : c);

            // Hand letters left after this one. When it reaches 0, addLetter is told not to allow
            // contiguous letters, so the square after the last hand letter is not marked as
            // updated. For example, with 7 hand letters, the seventh letter gives 0.
            int usedHandLetters = effectifHandLettersNumber - usedLetters.size();
            wordIndex += addLetter(activity, board, preferedHandIndex, usedHandLetters > 0, c, newWordJoker, newGameMode);
        } while (wordIndex < word.length());

        updateWord(activity, board, newGameMode);

        return usedLetters;
    }

    public void resetCurrentSquare() {
        currentSquare = null;
    }

    /**
     * Initialise le manager au début de la recherche d'un nouveau mot.
     */
    public void init(boolean allowsContiguousLetters, @Nullable SquareMove square, HandLetters handLetters) {
        // Two separate copies are made so that moving currentSquare never moves startSquare. Both
        // stay null when square is null.
        startSquare = (square == null) ? null : new SquareMove(square);
        currentSquare = (square == null) ? null : new SquareMove(square);
        baseHandLetters = new HandLetters(handLetters);
        updatedSquares.clear();
        // The starting square counts as updated only when it lies on the board.
        if (square != null && square.isValid()) {
            updatedSquares.add(new Square(square));
        }

        // When tracking is requested, a fresh list replaces any previous one. Otherwise an
        // existing list is cleared but kept, so addLetter still records indices into it.
        if (allowsContiguousLetters) {
            insertedLettersIndices = new ArrayList<>();
        } else if (insertedLettersIndices != null) {
            insertedLettersIndices.clear();
        }

        resetCurrentWordVars();
    }

    /**
     * Removes the last letter the player placed and returns the squares the caller must redraw. It
     * drops the last recorded hand index, moves the cursor back to the nearest newly added letter,
     * returns that letter to the hand, removes its tile, then rescores. If the cursor leaves the
     * board before finding such a letter, nothing is removed, but the word is still rescored.
     */
    public Set<Square> takeBackLastLetter(BoardActivity activity, Board board, HandLetters handLetters, NewGameMode newGameMode) {
        if (insertedLettersIndices != null && !insertedLettersIndices.isEmpty()) {
            insertedLettersIndices.remove(insertedLettersIndices.size() - 1);
        }

        Set<Square> squaresToUpdate = new HashSet<>();

        if (getCurrentSquare() != null) {
            Square s = new Square(getCurrentSquare());
            // The old cursor square is redrawn only when it is on the board and the hand is not
            // empty. It is always dropped from updatedSquares.
            if (getCurrentSquare().isValid() && !handLetters.isEmpty()) {
                squaresToUpdate.add(s);
            }
            updatedSquares.remove(s);

            // recule jusqu'à la dernière lettre posée par le joueur
            do {
                // Moves at least one square back, since the cursor sits on the free square after
                // the last letter. It then steps over board letters that were already there.
                getCurrentSquare().goBack();
            } while (getCurrentSquare().isValid() && !board.getLetterAt(getCurrentSquare()).isNewlyAdded());

            if (getCurrentSquare().isValid()) {
                putBackLetterInHand(board, handLetters, getCurrentSquare());
                board.removeTile(getCurrentSquare());

                squaresToUpdate.add(new Square(getCurrentSquare()));
            }
            updateWord(activity, board, newGameMode);
        }
        return squaresToUpdate;
    }

    /**
     * Looks up every position the letter held in the starting hand (a space for a joker), and lets
     * HandLetters place it in the first free one. The second assertion requires that the letter
     * came from that hand.
     */
    private void putBackLetterInHand(Board board, HandLetters handLetters, Square squareToUpdate) {
        BoardLetter boardLetter = board.getLetterAt(squareToUpdate);
        // la lettre remise dans la main provient de cette case, qui ne peut donc être vide
        AssertTool.AssertIsTrue(!boardLetter.isEmpty());

        char boardChar = boardLetter.isJoker() ? ' ' : boardLetter.getChar();
        ArrayList<Integer> handIndices = getBaseHandLetters().indicesOf(boardChar);
        AssertTool.AssertIsTrue(!handIndices.isEmpty());
        handLetters.addLetterAtFirstPossiblePlace(handIndices, boardChar);
    }

    public SquareMove getStartSquare() {
        return startSquare;
    }

    public SquareMove getCurrentSquare() {
        return currentSquare;
    }

    @Nullable
    public NewWord getNewWord() {
        return newWord;
    }

    public void setNewWord(@Nullable NewWord newWord) {
        this.newWord = newWord;
    }

    public ArrayList<String> getNotExistingWords() {
        return notExistingWords;
    }

    public HandLetters getBaseHandLetters() {
        return baseHandLetters;
    }

    public Set<Square> getUpdatedSquares() {
        return updatedSquares;
    }

    /**
     * Ajoute la lettre {@code c} sur le plateau.
     *
     * @return le nombre de cases dont la position courante a avancé
     */
    public int addLetter(BoardActivity activity, Board board, int preferedHandIndex, boolean allowsContiguousLetters, char c,
                         boolean newWordJoker, NewGameMode newGameMode) {
        // Records the hand index, places the letter at the cursor, then moves the cursor past the
        // new letter and any board letters that follow. It returns that distance; for example, 3
        // when two existing letters follow. A preferedHandIndex of -1 is not recorded.
        int ret;
        if (insertedLettersIndices != null && preferedHandIndex != -1) {
            insertedLettersIndices.add(preferedHandIndex);
        }

        // The board receives a copy of the cursor, so nothing it does to that object moves
        // currentSquare.
        board.addUserLetter(c, newWordJoker, new SquareMove(getCurrentSquare()));
        ret = goForward(board);

        // The square the cursor lands on is marked as updated only while contiguous letters are
        // allowed and the square lies on the board.
        if (allowsContiguousLetters && getCurrentSquare().isValid()) {
            updatedSquares.add(new Square(getCurrentSquare()));
        }

        updateWord(activity, board, newGameMode);

        return ret;
    }

    /**
     * Met à jour le mot en cours et son score.
     */
    private void updateWord(BoardActivity activity, Board board, NewGameMode newGameMode) {
        // Clears the previous score, anchor flag and invalid words first. If the cursor still
        // equals startSquare because no letter is placed, newWord is left null.
        resetCurrentWordVars();

        isCorrectlyAnchored = PointTools.isWordCorrectlyAnchored(board, startSquare);

        // For a one-letter word, scoring starts from startSquare's orthogonal square rather than
        // from startSquare itself.
        if (!getCurrentSquare().equals(getStartSquare())) {
            newWord = PointTools.computeScore(
                    activity, board,
                    PointTools.isOneLetterLengthWord(board, startSquare)
                            ? startSquare.getOrthogonalSquare()
                            : startSquare,
                    notExistingWords, newGameMode, activity.getStoredUseOds8());

            // On the first round, the computed points are replaced by the best score the same word
            // could earn in any horizontal placement tried on the centre row.
            if (board.isFirstRound()) {
                int maxi = getOptimizeFirstRoundScore(newWord, newGameMode);
                newWord.setPoints(maxi);
            }
        }
    }

    /**
     * Retourne le score maximal que l'on peut obtenir.
     */
    private int getOptimizeFirstRoundScore(NewWord firstRoundWord, NewGameMode newGameMode) {
        // on passe le premier mot de façon à placer son premier caractère à {@code
        // firstSquare}
        // il y a au plus 8 cases où le mot pourrait commencer pour être valide

        int maxi = -1, i = 8 - firstRoundWord.getWord().length();
        // Starts at column 8 minus the word length. For example, a 5-letter word is tried from
        // column 3 up to Board.CENTER, horizontally on row Board.CENTER, keeping the highest
        // score. If the start column exceeds Board.CENTER, the loop never runs and -1 is returned.
        for (; i <= Board.CENTER; i++) {
            SquareMove firstSquare = new SquareMove(Board.CENTER, i, Direction.HORIZONTAL);
            maxi = Math.max(maxi, PointTools.computeFirstWordRoundPoints(firstRoundWord.getWord(),
                    firstRoundWord.getJokerIndices(), firstSquare, newGameMode));
        }
        return maxi;
    }

    private void resetCurrentWordVars() {
        isCorrectlyAnchored = true;
        newWord = null;
        notExistingWords.clear();
    }

    /**
     * Steps at least once, then keeps stepping while the square is on the board and occupied. The
     * cursor ends on the next free square or off the board, and the number of steps is returned.
     */
    private int goForward(Board board) {
        int ret = 0;
        do {
            getCurrentSquare().goNext();
            ret++;
        } while (getCurrentSquare().isValid() && !board.getLetterAt(getCurrentSquare()).isEmpty());
        return ret;
    }

    public State getState() {
        return state;
    }

    public void goToNextStep() {
        switch (state) {
            case WORD_VALIDATED:
            case IDLE:
                state = State.SEARCHING_FOR_WORD;
                break;
            case SEARCHING_FOR_WORD:
                state = State.WORD_VALIDATED;
                break;
            // In GAME_ENDED, this only triggers ShouldNotBeCalled; state is not changed.
            case GAME_ENDED:
            default:
                AssertTool.ShouldNotBeCalled();
        }
    }

    public void cancelCurrentRound(int nbLettersPlayed) {
        // With no letters played, the round goes back to IDLE; otherwise it counts as validated.
        state = (nbLettersPlayed == 0) ? State.IDLE : State.WORD_VALIDATED;
    }

    public void setGameEndedState() {
        state = State.GAME_ENDED;
    }

    public boolean isEnteringWord() {
        return (getState() == State.SEARCHING_FOR_WORD) && (getCurrentSquare() != null);
    }

    /**
     * True only outside _7_AND_8 mode when the word uses exactly eight hand letters. A null word
     * is never flagged.
     */
    public static boolean is8LettersInvalid(NewGameMode newGameMode, @Nullable NewWord newWord) {
        return newGameMode != NewGameMode._7_AND_8
                && newWord != null
                && newWord.getUsedFromHandLettersNumber() == 8;

    }

    public void resetContiguousLetters() {
        insertedLettersIndices = null;
    }

    /**
     * @return Vrai si le joueur a inséré au moins 4 lettres contiguës, Faux sinon.
     */
    public boolean haveContiguousLettersBeenInserted() {
        // Looks for a run of four hand indices, each one greater than the previous. For example,
        // 2,3,4,5 gives true and 2,3,5,6 gives false. A null list or fewer than four entries gives
        // false, and the loop stops as soon as a run of four is found.
        int maxContiguousLetters = 1;
        if (insertedLettersIndices != null && insertedLettersIndices.size() >= 4) {
            int currentContiguousLetters = 1;
            for (int i = 1; i < insertedLettersIndices.size() && maxContiguousLetters < 4; i++) {
                if (insertedLettersIndices.get(i) == insertedLettersIndices.get(i - 1) + 1) {
                    currentContiguousLetters++;
                    maxContiguousLetters = Math.max(maxContiguousLetters, currentContiguousLetters);
                } else {
                    currentContiguousLetters = 1;
                }
            }
        }
        return (maxContiguousLetters >= 4);
    }
}
