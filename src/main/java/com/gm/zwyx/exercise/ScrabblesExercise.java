/*
 * Builds the tirage list for a seven-letter scrabble exercise, optionally limited by letter
 * values. initUndoneWords reads the saved seven-letter undone list and, depending on the mode, the
 * failed list. When no undone file exists, it builds the list by filtering all seven-letter words
 * and saves it. The identifier comes from the scrabble type's key, so each type keeps its own
 * files.
 */
package com.gm.zwyx.exercise;

import com.gm.zwyx.Points;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.dawg.Dawg;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.WordsTool;
import com.gm.zwyx.utils.WordsListType;

import java.io.File;
import java.util.ArrayList;

public class ScrabblesExercise extends Exercise
{
	public enum ScrabbleType
	{
		/**
		 * Each key becomes part of the exercise identifier; MONOME_n keeps words whose highest
		 * letter value is exactly n, and OTHER applies no letter-value filter.
		 */
		MONOME_1_POINTS_LETTERS("monome_1_pts_letters"),
		MONOME_2_POINTS_LETTERS("monome_2_pts_letters"),
		MONOME_3_POINTS_LETTERS("monome_3_pts_letters"),
		MONOME_4_POINTS_LETTERS("monome_4_pts_letters"),
		MONOME_8_POINTS_LETTERS("monome_8_pts_letters"),
		MONOME_10_POINTS_LETTERS("monome_10_pts_letters"),
		OTHER("other");

		private final String key;

		ScrabbleType(String key)
		{
			this.key = key;
		}
	}

	private final ScrabbleType scrabblesType;

	private final WordsToDoType wordsToDoType;

	public static ScrabblesExercise newInstance(ScrabbleType scrabblesType, WordsToDoType wordsToDoType)
	{
		ScrabblesExercise exercise = new ScrabblesExercise(scrabblesType, wordsToDoType);
		exercise.init();
		return exercise;
	}

	private ScrabblesExercise(ScrabbleType scrabblesType, WordsToDoType wordsToDoType)
	{
		super();
		this.scrabblesType = scrabblesType;
		this.wordsToDoType = wordsToDoType;
	}

	@Override
	protected ArrayList<CustomTirage> initUndoneWords()
	{
		ArrayList<CustomTirage> tirages = null;
		// ADD_FAILED takes both lists, ONLY_UNDONE only undone tirages, and ONLY_FAILED only
		// failed ones.
		boolean addUndoneTiragesList = this.wordsToDoType == WordsToDoType.ADD_FAILED || this.wordsToDoType == WordsToDoType.ONLY_UNDONE;
		boolean addFailedTiragesList = this.wordsToDoType == WordsToDoType.ADD_FAILED || this.wordsToDoType == WordsToDoType.ONLY_FAILED;
		String filepath = this.getWordsListFilepath(WordsListType.UNDONE, 7);

		// As with the other exercises, the failed file is read only once the undone file exists.
		if (new File(filepath).exists())
		{
			if (addUndoneTiragesList)
			{
				tirages = FileTool.loadWordsList(filepath, WordsListType.UNDONE);
			}
			else
			{
				tirages = new ArrayList<>();
			}

			if (addFailedTiragesList)
			{
				String failedFilepath = this.getWordsListFilepath(WordsListType.FAILED, 7);
				if (new File(failedFilepath).exists())
				{
					tirages.addAll(FileTool.loadWordsList(failedFilepath, WordsListType.FAILED));
				}
			}
		}
		else
		{
			if (addUndoneTiragesList)
			{
				tirages = this.getCompactedScrabbles(WordsListType.UNDONE, this.scrabblesType);
				FileTool.storeWords(tirages, filepath, true);
			}
			else
			{
				tirages = new ArrayList<>();
			}
		}
		return tirages;
	}

	@Override
	protected String getExerciseIdentifier(int index)
	{
		// The index is ignored: the key decides the name, for example
		// "scrabbles_monome_3_pts_letters".
		return this.getExerciseBaseIdentifier() + "_" + this.scrabblesType.key;
	}

	/**
	 * Keeps seven-letter words that pass the letter-value filter for the type and whose anagram
	 * list from WordsTool has exactly one entry, then compacts them into tirages of the given list
	 * type.
	 */
	private ArrayList<CustomTirage> getCompactedScrabbles(WordsListType wordsListType, ScrabbleType scrabbleType)
	{
		Dawg.Result[] scrabbles = WordsList.getXLengthWords(7, false);
		ArrayList<String> scrabblesToReturn = new ArrayList<>();

		for (Dawg.Result scrabbleWord : scrabbles)
		{
			boolean addScrabbble = true;

			if (scrabbleType == ScrabbleType.MONOME_1_POINTS_LETTERS)
			{
				addScrabbble = hasLettersUntilXPoints(scrabbleWord.word, 1);
			}
			else if (scrabbleType == ScrabbleType.MONOME_2_POINTS_LETTERS)
			{
				addScrabbble = hasLettersUntilXPoints(scrabbleWord.word, 2);
			}
			else if (scrabbleType == ScrabbleType.MONOME_3_POINTS_LETTERS)
			{
				addScrabbble = hasLettersUntilXPoints(scrabbleWord.word, 3);
			}
			else if (scrabbleType == ScrabbleType.MONOME_4_POINTS_LETTERS)
			{
				addScrabbble = hasLettersUntilXPoints(scrabbleWord.word, 4);
			}
			else if (scrabbleType == ScrabbleType.MONOME_8_POINTS_LETTERS)
			{
				addScrabbble = hasLettersUntilXPoints(scrabbleWord.word, 8);
			}
			else if (scrabbleType == ScrabbleType.MONOME_10_POINTS_LETTERS)
			{
				addScrabbble = hasLettersUntilXPoints(scrabbleWord.word, 10);
			}

			// Applied for every type, including OTHER.
			addScrabbble = addScrabbble && WordsTool.getAnagrams(scrabbleWord.word, false).size() == 1;

			if (addScrabbble)
			{
				scrabblesToReturn.add(scrabbleWord.word);
			}
		}

		return this.compactList(scrabblesToReturn, wordsListType);
	}

	/**
	 * True only if no letter is worth more than the maximum and at least one letter is worth
	 * exactly that much. With a maximum of 2, values 1,2,1 give true, values 1,1,1 give false, and
	 * a 3 anywhere returns false at once.
	 */
	private static boolean hasLettersUntilXPoints(String word, int maxPointsByLetter)
	{
		boolean hasLetter = false;
		for (int i = 0; i < word.length(); i++)
		{
			if (Points.getLetterPoints(word.charAt(i)) == maxPointsByLetter)
			{
				hasLetter = true;
			}
			else if (Points.getLetterPoints(word.charAt(i)) > maxPointsByLetter)
			{
				return false;
			}
		}
		return hasLetter;
	}

	@Override
	public String getExerciseBaseIdentifier()
	{
		return "scrabbles";
	}
}
