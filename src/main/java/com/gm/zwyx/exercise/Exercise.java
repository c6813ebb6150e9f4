/*
 * Base for word exercises: a subclass supplies the words to practise, and this class shuffles
 * them, builds paths for the saved word lists, prints the list grouped by anagrams and removes
 * tirages from a stored list. init must run after construction and before getBaseWords or
 * toPrintableString, because the undone list stays null until then.
 */
package com.gm.zwyx.exercise;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.tools.WordsTool;
import com.gm.zwyx.utils.Pair;
import com.gm.zwyx.utils.WordsListType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

public abstract class Exercise {

    public enum WordsToDoType {
        /**
         * Uniquement les tirages ratés aux entraînement donnés
         */
        ONLY_FAILED,
        /**
         * Mots non joués ou à refaire + mots ratés aux entraînement donnés
         */
        ADD_FAILED,
        /**
         * Uniquement les mots n'ayant jamais été jouées ou à refaire
         */
        ONLY_UNDONE
    }

    /**
     * Always false in this class: it is final and the only constructor sets it.
     */
    protected final boolean useOds8;
    private ArrayList<CustomTirage> undoneWords;

    public Exercise() {
        useOds8 = false;
    }

    public ArrayList<String> getAllWords(String normalizedWord) {
        Set<String> allWords = WordsTool.getAnagrams(normalizedWord, false);
        return new ArrayList<>(allWords);
    }

    /**
     * Calls the subclass's initUndoneWords, so any subclass field it reads must already be set.
     * The list is then shuffled in place.
     */
    protected void init() {
        undoneWords = initUndoneWords();
        Collections.shuffle(undoneWords);
    }

    protected abstract ArrayList<CustomTirage> initUndoneWords();

    ArrayList<CustomTirage> getBaseWords() {
        return undoneWords;
    }

    /**
     * Removes duplicates through CustomTirage equality on sorted letters and list type, and the
     * input order is lost. Example: 'NIAS' and 'SAIN' both sort to 'AINS' and yield one tirage.
     */
    static ArrayList<CustomTirage> compactList(ArrayList<String> words, WordsListType wordsListType) {
        Set<CustomTirage> sortedTirages = new HashSet<>();
        for (String word : words) {
            word = TextTool.sortAlphabetically(word);
            sortedTirages.add(new CustomTirage(word, wordsListType));
        }
        return new ArrayList<>(sortedTirages);
    }

    String getWordsListFilepath(WordsListType wordsListType, int ageMode) {
        final String filename = getWordsListFilename(wordsListType, ageMode);
        final File filepath = new File(PathsSingleton.getZwyxDirectoryPath(), filename);
        return filepath.getAbsolutePath();
    }

    /**
     * Default name is the identifier, '_', the list type's identifier and '.zwyx'.
     */
    protected String getWordsListFilename(WordsListType wordsListType, int ageMode) {
        return getExerciseIdentifier(ageMode) + "_" + wordsListType.getIdentifier() + ".zwyx";
    }

    protected abstract String getExerciseIdentifier(int ageMode);

    /**
     * Groups the undone tirages by sorted letters, skips groups without anagrams, and orders the
     * rest from fewest anagrams up.
     */
    public String toPrintableString() {
        ArrayList<Pair<String, ArrayList<String>>> listWithAllAnagrams = new ArrayList<>();
        ArrayList<String> baseWords = new ArrayList<>();
        for (CustomTirage tirage : undoneWords) {
            final String sortedLetters = TextTool.sortAlphabetically(tirage.getWord());
            if (!baseWords.contains(sortedLetters)) {
                baseWords.add(sortedLetters);
                ArrayList<String> anagrams = new ArrayList<>(WordsTool.getAnagrams(tirage.getWord(), false));
                if (!anagrams.isEmpty()) {
                    listWithAllAnagrams.add(new Pair<>(sortedLetters, anagrams));
                }
            }
        }
        // On met les tirages avec le moins d'anagrammes en premier
        Collections.sort(listWithAllAnagrams, new Comparator<Pair<String, ArrayList<String>>>() {
            public int compare(Pair<String, ArrayList<String>> tirage1, Pair<String, ArrayList<String>> tirage2) {
                return tirage1.second.size() - tirage2.second.size();
            }
        });

        final String subCarriageReturn = "\t";
        // Each group prints its letters, a tab and the first anagram, then each further anagram on
        // its own tab-indented line. A group with 4 or more anagrams shows only the count instead,
        // e.g. 'AINS', a tab, then '(5)'.
        String textToCopy = "";
        // On compte le nombre anagrammes possibles de chaque tirage, et on ne garde que 3 anagrammes par tirage
        for (Pair<String, ArrayList<String>> currentTirage : listWithAllAnagrams) {
            for (int i = 0; i < currentTirage.second.size(); i++) {
                if (i == 0) {
                    textToCopy += currentTirage.first;
                }
                if (currentTirage.second.size() >= 4) {
                    textToCopy += subCarriageReturn + "(" + currentTirage.second.size() + ")\n";
                    break;
                } else {
                    textToCopy += subCarriageReturn + currentTirage.second.get(i) + "\n";
                }
            }
        }
        return textToCopy;
    }

    public void removeTirage(String filepath, Tirage tirage) {
        ArrayList<Tirage> customWordsList = FileTool.loadWordsList(filepath);
        // Relies on Tirage equality with the letter-sorted tirage, and removes only the first
        // equal entry.
        customWordsList.remove(FileTool.sortTirage(tirage));
        FileTool.storeWords(customWordsList, filepath, true);
    }

    // Abstrait parce que pas les mêmes modes de stockage des exercices (sinon on peut en mettre une pas abstraite)
    public abstract String getExerciseBaseIdentifier();
    public String getRemovedWordText() {
        return "Retiré de la liste des mots à refaire";
    }
    public boolean hasFailedSuccessFeature() {
        return true;
    }

}
