/*
 * Records one training move: the hand letters, the optional previous hand, the
 * all-letters-rejected flag, the best word, the user's word (null when none was given), the
 * revealed clue types and the solutions list. The constructors chain down to the three-argument
 * one, which sets the defaults: an empty solutions list, no clues and a false flag. The longer
 * constructors then overwrite these defaults. getHandLettersText turns the old and current hands
 * into display text, and hasTopWordBeenFound compares scores.
 */
package com.gm.zwyx.utils;

import android.support.annotation.Nullable;
import android.text.SpannableString;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.NewWord;
import com.gm.zwyx.activities.IBaseActivity;
import com.gm.zwyx.tools.TextTool;

import java.io.Serializable;
import java.util.EnumSet;

public class TrainingStoredMoveResult implements Serializable {
	
	private final HandLetters handLetters; // Current hand letters
	@Nullable private HandLetters oldHandLetters; // Old hand letters
	private boolean allLettersRejected; // (No Plus) Rejected all Letters mode

	private SolutionsList solutionsList; // List of solutions found for these hand letters
	private final NewWord bestWord; // Best word for these hand letters
	@Nullable private NewWord userWord; // User word (position in solutionsList => solutionsList.indexOf(userWord, false))

    /**
     * Starts as an empty set in the base constructor and is replaced by the longer constructors.
     */
    private EnumSet<ClueType> revealedClues;

    public TrainingStoredMoveResult(HandLetters handLetters, NewWord bestWord, @Nullable NewWord userWord) {
        this.solutionsList = new SolutionsList();
        this.allLettersRejected = false;
        this.revealedClues = EnumSet.noneOf(ClueType.class);
        this.handLetters = handLetters;
        this.bestWord = bestWord;
        this.userWord = userWord;
    }

	public TrainingStoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters,
                                    boolean allLettersRejected,
                                    NewWord bestWord, @Nullable NewWord userWord,
                                    EnumSet<ClueType> revealedClues,
									SolutionsList solutionsList) {
        // This chains through the four-argument and three-argument constructors, so the defaults
        // set there are overwritten by the assignments below.
        this(handLetters, oldHandLetters, bestWord, userWord);
        this.allLettersRejected = allLettersRejected;
        this.revealedClues = revealedClues;
		this.solutionsList = solutionsList;
	}

	public TrainingStoredMoveResult(HandLetters handLetters, @Nullable HandLetters oldHandLetters,
									NewWord bestWord, @Nullable NewWord userWord) {
		this(handLetters, bestWord, userWord);
		this.oldHandLetters = oldHandLetters;
	}

	/**
	 * Returns a new model based on another one, by replacing the @param bestWord
	 */
	public TrainingStoredMoveResult(TrainingStoredMoveResult resultToCopy, NewWord bestWord) {
		// Only bestWord changes; the clue set and solutions list are assigned by reference, so the
		// copy and resultToCopy share them and a change made through one shows in the other.
		this(resultToCopy.handLetters, resultToCopy.oldHandLetters, bestWord, resultToCopy.userWord);
        this.allLettersRejected = resultToCopy.allLettersRejected;
        this.revealedClues = resultToCopy.revealedClues;
		this.solutionsList = resultToCopy.solutionsList;
	}

    public HandLetters getHandLetters() {
        return handLetters;
    }

    @Nullable
    public HandLetters getOldHandLetters() {
        return oldHandLetters;
    }

    public boolean areAllLettersRejected() {
        return allLettersRejected;
    }

    public SolutionsList getSolutionsList() {
        return solutionsList;
    }

    public EnumSet<ClueType> getRevealedClues() {
        return revealedClues;
    }

    public NewWord getBestWord() {
        return bestWord;
    }

    @Nullable
    public NewWord getUserWord() {
        return userWord;
    }

	public int getUserWordIndex() {
		// Returns -1 when there is no user word; otherwise it returns what the solutions list
		// reports for that word.
		return userWord != null ? solutionsList.indexOf(userWord, false) : -1;
	}

    public void setUserWord(@Nullable NewWord userWord) {
        this.userWord = userWord;
    }

	@Override
	public String toString() {
		return handLetters.toString()+" : "+bestWord.toStringDecorated()+" / "+
				(userWord == null ? "null" : userWord.toStringDecorated());
	}

	public SpannableString getHandLettersText(IBaseActivity iBaseActivity) {
		// With no previous hand, the whole current hand is shown with joker colouring; otherwise
		// the text is built below from the old hand and the added letters.
		if(getOldHandLetters() != null) {
			HandLetters oldh = new HandLetters(getOldHandLetters());
			HandLetters newh = new HandLetters(getHandLetters());
			String resultText = "";
			// In rejected mode the text is "-" followed by the whole current hand, and the old
			// letters are not shown.
			if(areAllLettersRejected()) {
				resultText += "-";
			}
			if(!areAllLettersRejected() && !oldh.isEmpty()) {
				resultText += oldh.getHandLettersStringQuestionMark();
			}
			if(!areAllLettersRejected()) {
				// Outside rejected mode, newh becomes only the letters that getNewlyAddedLetters
				// finds were added to the old hand.
				newh = oldh.getNewlyAddedLetters(newh);
			}
			// The "+" is only used when both parts are non-empty, giving old letters, then "+",
			// then the added letters; an empty old hand leaves just the added letters.
			if(!areAllLettersRejected() && !oldh.isEmpty() && !newh.isEmpty()) {
				resultText += "+";
			}
			resultText += newh.getHandLettersStringQuestionMark();
			return TextTool.getJokerColoredQuestionMarkString(iBaseActivity, resultText,/*doAddQuestionMark=*/false);
		}
		return TextTool.getJokerColoredHandLetter(iBaseActivity, getHandLetters());
	}

	public boolean hasTopWordBeenFound() {
		// This is the same rule that TrainingMovesHistory.getFoundTopsNumber uses: equal points
		// count as a top even when the word is different.
		return getUserWord() != null && getUserWord().getPoints() == getBestWord().getPoints();
	}

}
