/*
 * Runs the rounds of a word exercise by drawing tirages from the exercise's base list, checking
 * the player's guesses, and recording found and missed words for each round. startNewRound must be
 * called before tryWord, abandon or getFoundWordsText, since these read the current round's lists.
 * The per-round history lives in static lists that each constructor resets, so all instances share
 * it. When a round ends, file updates run in background tasks, which take cloned lists and call
 * the static storeOrRemoveWordFromHardList and its helpers to move the tirage between the undone,
 * failed and succeeded files.
 */
package com.gm.zwyx.exercise;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.activities.ExerciseActivity;
import com.gm.zwyx.save.ExerciceWordAbandonFileOperationTask;
import com.gm.zwyx.save.ExerciceWordFoundFileOperationTask;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.utils.WordsListType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ExerciseWordManager
{
	/**
	 * Result of tryWord: LAST_WORD_FOUND when the guess empties wordsToFind, FOUND when words
	 * remain, FOUND_YET when the word was already found this round, WRONG otherwise.
	 */
	public enum WordTryState
	{
		LAST_WORD_FOUND, FOUND, FOUND_YET, WRONG;
	}

	/**
	 * Returned by storeOrRemoveWordFromHardList; UNDEFINED stays only when no branch sets another
	 * value.
	 */
	public enum StoreTirageType
	{
		UNDEFINED, STORED_AS_HARD_TIRAGE, REMOVED_FROM_FAILED_TIRAGES
	}

	private final Exercise exercise;

	/**
	 * List type of the tirage drawn by the last startNewRound, reused for every CustomTirage
	 * recorded in that round.
	 */
	private WordsListType currentWordsListType;

	/**
	 * Words still to find in the current round; tryWord removes entries and abandon clears it.
	 */
	private ArrayList<String> wordsToFind;

	/**
	 * One inner list per started round, in order; the last inner list is the current round.
	 */
	private static ArrayList<ArrayList<CustomTirage>> foundWords;
	private static ArrayList<ArrayList<CustomTirage>> missedWords;

	public ExerciseWordManager(Exercise exercise)
	{
		this.exercise = exercise;
		foundWords = new ArrayList<>();
		missedWords = new ArrayList<>();
	}

	public boolean isFinished()
	{
		return this.getBaseWords().isEmpty();
	}

	public Exercise getExercise()
	{
		return this.exercise;
	}

	/**
	 * Precondition: isFinished is false, otherwise remove(0) throws; getAllWords must also return
	 * at least one word. Opening a found list and a missed list keeps both histories the same
	 * length as the number of rounds started.
	 */
	public HandLetters startNewRound()
	{
		CustomTirage tirage = this.getBaseWords().remove(0);
		this.currentWordsListType = tirage.getWordsListType();
		this.wordsToFind = this.exercise.getAllWords(tirage.getWord());
		String word = this.wordsToFind.get(0);

		foundWords.add(new ArrayList<CustomTirage>());
		missedWords.add(new ArrayList<CustomTirage>());

		return new HandLetters(word, word.length()).sortAlphabetically();
	}

	private ArrayList<CustomTirage> getBaseWords()
	{
		return this.getExercise().getBaseWords();
	}

	/**
	 * A round counts as done once started, so with 3 rounds started and 7 tirages left the text is
	 * "3 / 10".
	 */
	public String getCountWordsText()
	{
		int tirageDone = foundWords.size();
		int tiragesTotal = this.getBaseWords().size() + tirageDone;

		return (tirageDone + " / " + tiragesTotal);
	}

	public String getMissedWordsText()
	{
		int missedWordsNumber = this.getMissedWordsNumber();
		// French plural: 1 gives "1 mot non trouvé", 2 gives "2 mots non trouvés"; 0 also stays
		// singular.
		return (missedWordsNumber + " mot" + (missedWordsNumber > 1 ? "s" : "") + " non trouv\u00e9" + ((missedWordsNumber > 1) ? "s" : ""));
	}

	public int getMissedWordsNumber()
	{
		int missedWordsNumber = 0;
		for (ArrayList<CustomTirage> element : missedWords)
		{
			missedWordsNumber += element.size();
		}
		return missedWordsNumber;
	}

	/**
	 * The round total is found plus missed plus still to find, so it stays the same after abandon
	 * moves the rest into missed: 2 found, 0 missed, 1 left gives "Mots trouvés : 2/3".
	 */
	public String getFoundWordsText()
	{
		int lastRoundFoundWords = foundWords.get(foundWords.size() - 1).size();
		int lastRoundMissedWords = missedWords.get(missedWords.size() - 1).size();
		int allRoundWord = lastRoundFoundWords + lastRoundMissedWords + this.wordsToFind.size();

		return "Mots trouvés : " + lastRoundFoundWords + "/" + allRoundWord;
	}

	public WordTryState tryWord(String word)
	{
		// The lookup in wordsToFind is case-sensitive, while the FOUND_YET check below ignores
		// case.
		if (this.wordsToFind.contains(word))
		{
			foundWords.get(foundWords.size() - 1).add(new CustomTirage(word, this.currentWordsListType));
			this.wordsToFind.remove(word);
			return (this.wordsToFind.isEmpty()) ? WordTryState.LAST_WORD_FOUND : WordTryState.FOUND;
		}
		else
		{
			if (containsCustomTirage(foundWords.get(foundWords.size() - 1), word))
			{
				return WordTryState.FOUND_YET;
			}
			else
			{
				// Wrong word
				return WordTryState.WRONG;
			}
		}
	}

	private static boolean containsCustomTirage(ArrayList<? extends Tirage> tirages, String word)
	{
		for (Tirage tirage : tirages)
		{
			if (tirage.getWord().equalsIgnoreCase(word))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Precondition: stillWordsToFind is true, otherwise get(0) throws after the loop. Every
	 * remaining word is recorded as missed before the list is cleared, and the first of them is
	 * returned.
	 */
	public String abandon()
	{
		for (String word : this.wordsToFind)
		{
			missedWords.get(missedWords.size() - 1).add(new CustomTirage(word, this.currentWordsListType));
		}
		String word = this.wordsToFind.get(0);

		this.wordsToFind.clear();

		// The file task runs only for UNDONE or SUCCESSED tirages when the exercise has the
		// failed/success feature.
		if (this.exercise.hasFailedSuccessFeature() && (this.currentWordsListType == WordsListType.UNDONE || this.currentWordsListType == WordsListType.SUCCESSED))
		{
			new ExerciceWordAbandonFileOperationTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		return word;
	}

	public boolean stillWordsToFind()
	{
		return (this.wordsToFind.isEmpty() == false);
	}

	/**
	 * Rebuilds the exercise's base list in place from the first missed tirage of each round that
	 * had misses, shuffles it, then clears the history so counts restart at zero.
	 */
	public void tryMissedWordsAgain()
	{
		this.getBaseWords().clear();
		for (ArrayList<CustomTirage> tirages : missedWords)
		{
			if (tirages.isEmpty() == false)
			{
				this.getBaseWords().add((tirages.get(0)));
			}
		}
		Collections.shuffle(this.getBaseWords());

		foundWords.clear();
		missedWords.clear();
	}

	/**
	 * Counts rounds with at least one missed word, not missed words.
	 */
	public int getMissedTiragesNumber()
	{
		int missedTiragesNumber  = 0;
		for (ArrayList<CustomTirage> tirages : missedWords)
		{
			if (tirages.isEmpty() == false)
			{
				missedTiragesNumber++;
			}
		}
		return missedTiragesNumber;
	}

	/**
	 * With the feature on, an UNDONE tirage is added to FAILED and removed from SUCCESSED, and a
	 * FAILED one moves to SUCCESSED; any other type reaches AssertTool.NotImplemented. With the
	 * feature off, the tirage is only removed from the UNDONE file. The tirage itself is picked by
	 * the helpers from the last round.
	 */
	public static StoreTirageType storeOrRemoveWordFromHardList(WordsListType currentWordsListType, Exercise exercise, ArrayList<ArrayList<CustomTirage>> foundWords, ArrayList<ArrayList<CustomTirage>> missedWords)
	{
		StoreTirageType storeTirageType = StoreTirageType.UNDEFINED;

		if (exercise.hasFailedSuccessFeature())
		{
			if (currentWordsListType == WordsListType.UNDONE)
			{
				addCurrentWordToConcernedFile(WordsListType.FAILED, exercise, foundWords, missedWords);
				removeCurrentWordFromFile(WordsListType.SUCCESSED, exercise, foundWords, missedWords);
				storeTirageType = StoreTirageType.STORED_AS_HARD_TIRAGE;
			}
			else if (currentWordsListType == WordsListType.FAILED)
			{
				removeCurrentWordFromFile(WordsListType.FAILED, exercise, foundWords, missedWords);
				addCurrentWordToConcernedFile(WordsListType.SUCCESSED, exercise, foundWords, missedWords);
				storeTirageType = StoreTirageType.REMOVED_FROM_FAILED_TIRAGES;
			}
			else
			{
				AssertTool.NotImplemented();
			}
		}
		else
		{
			removeCurrentWordFromFile(WordsListType.UNDONE, exercise, foundWords, missedWords);
			storeTirageType = StoreTirageType.REMOVED_FROM_FAILED_TIRAGES;
		}
		return storeTirageType;
	}

	public void tirageSuccessed(ExerciseActivity activity)
	{
		new ExerciceWordFoundFileOperationTask(activity, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public WordsListType getCurrentWordsListType()
	{
		return this.currentWordsListType;
	}

	/**
	 * Uses the last round's first missed word if there is one, else its first found word; one of
	 * the two lists must be non-empty or get(0) throws. The word's length selects the file.
	 */
	public static void removeCurrentWordFromFile(WordsListType fileAffectation, Exercise exercise, ArrayList<ArrayList<CustomTirage>> foundWords, ArrayList<ArrayList<CustomTirage>> missedWords)
	{
		Tirage baseTirage = null;
		if (missedWords.get(missedWords.size() - 1).isEmpty() == false)
		{
			baseTirage = missedWords.get(missedWords.size() - 1).get(0);
		}
		else
		{
			baseTirage = foundWords.get(foundWords.size() - 1).get(0);
		}
		String filepath = exercise.getWordsListFilepath(fileAffectation, baseTirage.getLength());
		exercise.removeTirage(filepath, baseTirage);
	}

	/**
	 * A null listType means FAILED when the last round has misses and SUCCESSED when it has none.
	 */
	public static void addCurrentWordToConcernedFile(@Nullable WordsListType listType, Exercise exercise, ArrayList<ArrayList<CustomTirage>> foundWords, ArrayList<ArrayList<CustomTirage>> missedWords)
	{
		WordsListType fileAffectation = null;
		Tirage baseTirage = null;
		if (missedWords.get(missedWords.size() - 1).isEmpty() == false)
		{
			baseTirage = missedWords.get(missedWords.size() - 1).get(0);
			fileAffectation = listType != null ? listType : WordsListType.FAILED;
		}
		else
		{
			baseTirage = foundWords.get(foundWords.size() - 1).get(0);
			fileAffectation = listType != null ? listType : WordsListType.SUCCESSED;
		}
		String filepath = exercise.getWordsListFilepath(fileAffectation, baseTirage.getLength());
		storeExerciceWord(filepath, baseTirage);
	}

	/**
	 * Loads the file, appends the tirage only if the list does not already contain it, and
	 * rewrites the file, so repeated calls add no duplicates.
	 */
	private static void storeExerciceWord(String filepath, Tirage tirage)
	{
		ArrayList<Tirage> failedTiragesList = FileTool.loadWordsList(new File(filepath));
		if (failedTiragesList.contains(tirage) == false)
		{
			failedTiragesList.add(tirage);
			FileTool.storeWords(failedTiragesList, filepath, true);
		}
	}

	/**
	 * Copies only the outer list; the inner per-round lists are still the shared ones.
	 */
	public ArrayList<ArrayList<CustomTirage>> getClonedFoundWords()
	{
		return new ArrayList<>(foundWords);
	}

	public ArrayList<ArrayList<CustomTirage>> getClonedMissedWords()
	{
		return new ArrayList<>(missedWords);
	}
}
