/*
 * Exercise over the user's personal word list, keeping only words saved within the chosen time
 * window. Words come from FileTool's base list, are filtered by age into UNDONE tirages and are
 * shuffled by init. Removing a word rewrites a single file shared by every list type and age mode.
 */
package com.gm.zwyx.exercise;

import android.support.annotation.NonNull;

import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.utils.CustomWordExerciseSelection;
import com.gm.zwyx.utils.DatedWord;
import com.gm.zwyx.utils.WordsListType;

import java.util.ArrayList;

public class CustomWordsExercise extends Exercise {

    private CustomWordExerciseSelection customWordExerciseSelection;

    /**
     * Construction goes through this factory so the selection is set before init calls
     * initUndoneWords, which reads it.
     */
    public static CustomWordsExercise newInstance(CustomWordExerciseSelection customWordExerciseSelection) {
        CustomWordsExercise customWordsExercise = new CustomWordsExercise(customWordExerciseSelection);
        customWordsExercise.init();
        return customWordsExercise;
    }

    private CustomWordsExercise(CustomWordExerciseSelection customWordExerciseSelection) {
        super();
        this.customWordExerciseSelection = customWordExerciseSelection;
    }

    @Override
    protected ArrayList<CustomTirage> initUndoneWords() {
        return convertToStringsList(FileTool.loadBaseCustomWordsList(), customWordExerciseSelection);
    }

    @Override
    protected String getWordsListFilename(WordsListType wordsListType, int ageMode) {
        // The list type is ignored, so every list maps to 'custom_words.zwyx'.
        return getExerciseIdentifier(ageMode) + ".zwyx";
    }

    @Override
    protected String getExerciseIdentifier(int ageMode) {
        // Les liste de mots ne sont pas traitées
        return getExerciseBaseIdentifier();
    }

    @Override
    public void removeTirage(String filepath, Tirage tirage) {
        ArrayList<CustomTirage> customWordsList = FileTool.loadWordsList(filepath, WordsListType.UNDONE);
        // Both sides are compared by sorted letters, so an anagram of an entry also matches it.
        // Only the first match is removed.
        tirage = FileTool.sortTirage(tirage);
        for (int i = 0; i < customWordsList.size(); ++i) {
            CustomTirage customWord = customWordsList.get(i);
            // Entries may still carry an old '/date' suffix, which is cut off before comparing.
            final String wordWithoutOldDate = customWord.getWord().split("/")[0]; // Rétro-compatibilité
            Tirage testTirage = new Tirage(wordWithoutOldDate);
            testTirage = FileTool.sortTirage(testTirage);
            if (testTirage.getWord().equals(tirage.getWord())) {
                customWordsList.remove(i);
                break;
            }
        }
        FileTool.storeWords(customWordsList, filepath, false);
    }

    //
    // Fonctions privées
    //

    @NonNull
    private static ArrayList<CustomTirage> convertToStringsList(ArrayList<DatedWord> datedWords, CustomWordExerciseSelection selection) {
        ArrayList<CustomTirage> customTirages = new ArrayList<>();

        // maxAgeMs is 2 h (7,200,000), 36 h (129,600,000) or 15 days
        // (1,296,000,000). A value of -1 keeps every word.
        long maxAgeMs;
        switch (selection) {
            case VERY_RECENT:
                maxAgeMs = 3600000l * 2;
                break;
            case RECENT:
                maxAgeMs = 3600000l * 36;
                break;
            case NOT_MUCH_RECENT:
                maxAgeMs = 86400000l * 15;
                break;
            case NORMAL:
                maxAgeMs = -1;
                break;
            default:
                // An unexpected selection fails the assertion and then keeps every word.
                AssertTool.ShouldNotBeCalled();
                maxAgeMs = -1;
                break;
        }
        for (DatedWord datedWord : datedWords) {
            // A word is dropped once its age reaches the window, the boundary included. Example:
            // with VERY_RECENT, a word saved 3 h ago fails, because date + 7,200,000 is not after
            // now.
            if (maxAgeMs != -1 && datedWord.getDate() + maxAgeMs <= System.currentTimeMillis()) {
                continue;
            }
            // Every kept word is added as UNDONE, whatever its age.
            customTirages.add(new CustomTirage(datedWord.getWord(), WordsListType.UNDONE));
        }

        return customTirages;
    }

    //
    // Override
    //

    @Override
    public String getExerciseBaseIdentifier() {
        // Cette info sert de nom de fichier (nom.zwyx)
        return "custom_words";
    }

    @Override
    public boolean hasFailedSuccessFeature() {
        // Turns off the failed/success feature that Exercise enables by default.
        return false;
    }

    @Override
    public String getRemovedWordText() {
        return "Retiré de la liste personnelle";
    }

}
