/*
 * Keeps an ordered list of per-move training results and derives counts from it: top-scoring
 * answers, and moves whose best and user words use a given number of hand letters. The counting
 * methods and toString walk the list through the custom iterator, which stops at the first null
 * entry. size, isEmpty, get, getLast and removeLast work on the raw list, so they also see entries
 * after a null.
 */
package com.gm.zwyx.utils;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class TrainingMovesHistory<T extends TrainingStoredMoveResult> implements Serializable, Iterable<T> {

	ArrayList<T> moveResults;

	/**
	 * Package-private, so instances are only created from this package; the history starts empty.
	 */
	TrainingMovesHistory() {
		this.moveResults = new ArrayList<>();
	}
	
	public void add(T moveResult) {
		this.moveResults.add(moveResult);
	}
	
	@Override
	@NonNull
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			
			private int currentIndex = 0;

			// Iteration stops at the first null entry
			@Override
			public boolean hasNext() {
				return currentIndex < moveResults.size() && 
					moveResults.get(currentIndex) != null;
			}

			@Override
			public T next() {
				// Does not check hasNext itself; calling it past the end throws
				// IndexOutOfBoundsException from ArrayList.get.
				return moveResults.get(currentIndex++);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public String toString() {
		String str = "";
		for (T moveResult : this) {
			// Each result goes on its own line, so an empty history gives an empty string.
			str+=moveResult.toString()+"\n";
		}
		return str;
	}

	public boolean isEmpty() {
		return moveResults.isEmpty();
	}

	public T get(int i) {
		return moveResults.get(i);
	}

	/** Returns the total number of top words found by the user */
	public int getFoundTopsNumber() {
		int foundTopNb = 0;
		for (T moveResult : this) {
			// A move counts as a top when the user's points equal the best word's points, so a
			// different word with the same score also counts; moves where the user gave no word
			// are skipped.
			if (moveResult.getUserWord() != null &&
					moveResult.getUserWord().getPoints() == moveResult.getBestWord().getPoints()) {
				foundTopNb++;
			}
		}
		return foundTopNb;
	}

	/** Returns the total number of scrabbles (or letters) found by the user */
	public int getFoundScrabblesNumber(int usedFromHandLettersNumber) {
		int foundScrabblesNb = 0;
		for (T moveResult : this) {
			// Both words must use exactly the requested count, e.g. with 7 a move whose best word
			// uses 7 hand letters but whose user word uses 5 is not counted.
			if (moveResult.getUserWord() != null &&
					moveResult.getUserWord().getUsedFromHandLettersNumber() == usedFromHandLettersNumber &&
					moveResult.getBestWord().getUsedFromHandLettersNumber() == usedFromHandLettersNumber) {
				foundScrabblesNb++;
			}
		}
		return foundScrabblesNb;
	}

	/** Returns the total number of scrabbles (or letters) present in this table of history */
	public int getTotalScrabblesNumber(int usedFromHandLettersNumber) {
		int scrabblesNb = 0;
		for (T moveResult : this) {
			// Only the best word is checked, so this counts every move where such a play existed,
			// whether or not the user found it.
			if (moveResult.getBestWord().getUsedFromHandLettersNumber() == usedFromHandLettersNumber) {
				scrabblesNb++;
			}
		}
		return scrabblesNb;
	}
	
	public int size() {
		return moveResults.size();
	}

	public T getLast() {
		// On an empty history this calls get(-1), which throws IndexOutOfBoundsException.
		return get(size() - 1);
	}

	public T removeLast() {
		// Also throws IndexOutOfBoundsException when the history is empty.
		return moveResults.remove(moveResults.size() - 1);
	}
}
