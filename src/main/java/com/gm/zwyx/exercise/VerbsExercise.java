/*
 * Builds the tirage list for a verb exercise across several word lengths. For each round, the
 * accepted answers are the anagrams of the base word that WordsList.isInfVerb accepts. Loading
 * works as in the other exercises: it reads the saved undone and failed lists by mode, or
 * generates the undone list from WordsList.getVerbs and saves it when no file exists. The activity
 * is kept for these WordsList lookups.
 */
package com.gm.zwyx.exercise;

import com.gm.zwyx.WordsList;
import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.WordsTool;
import com.gm.zwyx.utils.WordsListType;

import java.io.File;
import java.util.ArrayList;

public class VerbsExercise extends Exercise
{
	private BaseActivity activity;

	private final ArrayList<Integer> lettersNumbers;

	private final WordsToDoType wordsToDoType;

	public static VerbsExercise newInstance(BaseActivity activity, ArrayList<Integer> lettersNumbers, WordsToDoType wordsToDoType)
	{
		VerbsExercise exercise = new VerbsExercise(activity, lettersNumbers, wordsToDoType);
		exercise.init();
		return exercise;
	}

	private VerbsExercise(BaseActivity activity, ArrayList<Integer> lettersNumbers, WordsToDoType wordsToDoType)
	{
		super();
		this.activity = activity;
		this.lettersNumbers = lettersNumbers;
		this.wordsToDoType = wordsToDoType;
	}

	/**
	 * Keeps only the anagrams that pass WordsList.isInfVerb, so startNewRound needs at least one
	 * of them.
	 */
	@Override
	public ArrayList<String> getAllWords(String baseWord)
	{
		ArrayList<String> words = new ArrayList<>();
		for (String anagram : WordsTool.getAnagrams(baseWord, false))
		{
			if (WordsList.isInfVerb(this.activity, anagram))
			{
				words.add(anagram);
			}
		}
		return words;
	}

	@Override
	protected ArrayList<CustomTirage> initUndoneWords()
	{
		ArrayList<CustomTirage> words = new ArrayList<>();
		// ADD_FAILED takes both lists, ONLY_UNDONE only undone tirages, and ONLY_FAILED only
		// failed ones.
		boolean addUndoneTiragesList = this.wordsToDoType == WordsToDoType.ADD_FAILED || this.wordsToDoType == WordsToDoType.ONLY_UNDONE;
		boolean addFailedTiragesList = this.wordsToDoType == WordsToDoType.ADD_FAILED || this.wordsToDoType == WordsToDoType.ONLY_FAILED;
		for (int lettersNumber : this.lettersNumbers)
		{
			String filepath = this.getWordsListFilepath(WordsListType.UNDONE, lettersNumber);

			ArrayList<CustomTirage> subWords = null;

			// The failed file is read only when the undone file for this length exists.
			if (new File(filepath).exists())
			{
				if (addUndoneTiragesList)
				{
					subWords = FileTool.loadWordsList(filepath, WordsListType.UNDONE);
				}
				else
				{
					subWords = new ArrayList<>();
				}

				if (addFailedTiragesList)
				{
					String failedFilepath = this.getWordsListFilepath(WordsListType.FAILED, lettersNumber);
					if (new File(failedFilepath).exists())
					{
						subWords.addAll(FileTool.loadWordsList(failedFilepath, WordsListType.FAILED));
					}
				}
			}
			else
			{
				if (addUndoneTiragesList)
				{
					// The generated list is saved only when undone tirages are wanted, so later
					// runs load it from the file.
					subWords = this.compactList(WordsList.getVerbs(this.activity, lettersNumber, false), WordsListType.UNDONE);
					FileTool.storeWords(subWords, filepath, true);
				}
				else
				{
					subWords = new ArrayList<>();
				}
			}
			words.addAll(subWords);
		}
		return words;
	}

	@Override
	protected String getExerciseIdentifier(int index)
	{
		// One identifier per index, for example "verbs_5".
		return this.getExerciseBaseIdentifier() + "_" + index;
	}

	@Override
	public String getExerciseBaseIdentifier()
	{
		return "verbs";
	}
}
