package com.gm.zwyx;

import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.dawg.Dawg;
import com.gm.zwyx.definitions.WordsDefinitions;
import com.gm.zwyx.tools.LogTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The word list of the app, built once at start and then read by the exercises and the word
 * checks.
 */
public class WordsList {

    private static final String WORDS_ASSET = "french.txt";
    private static final String ACCENTED = "àâäáãåçéèêëîïíìôöóòõùûüúÿýñ";
    private static final String FOLDED = "AAAAAACEEEEIIIIOOOOOUUUUYYN";

    private static volatile Dawg dawg;

    /**
     * Reads the word list from the assets (UTF-8, one word a line): a word is kept in upper case
     * with its accents and ligatures folded, when it then has 2 to 15 letters A-Z. The bytes are
     * read at once and decoded here, with no String made for a line.
     */
    public static void build(BaseActivity activity) {
        if (dawg != null) {
            return;
        }
        long start = System.currentTimeMillis();
        byte[] data;
        try (InputStream input = activity.getAssets().open(WORDS_ASSET)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream(1 << 22);
            byte[] buffer = new byte[1 << 16];
            for (int read; (read = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, read);
            }
            data = output.toByteArray();
        } catch (IOException e) {
            LogTool.log("Word list not read: " + e);
            return;
        }
        ArrayList<String> words = new ArrayList<>(1 << 19);
        char[] word = new char[17];
        int length = 0;
        boolean valid = true;
        for (int i = 0; i <= data.length; i++) {
            int b = i < data.length ? data[i] & 0xFF : '\n';
            if (b == '\n') {
                if (valid && length >= 2) {
                    words.add(new String(word, 0, length));
                }
                length = 0;
                valid = true;
                continue;
            }
            if (!valid || b == '\r') {
                continue;
            }
            if (b >= 'a' && b <= 'z') {
                word[length++] = (char) (b - 'a' + 'A');
                valid = length <= 15;
                continue;
            }
            // A letter beyond ASCII takes two bytes in UTF-8 (110xxxxx 10xxxxxx).
            char c = Character.toLowerCase(b >= 0xC0 && i + 1 < data.length ? (char) ((b & 0x1F) << 6 | data[++i] & 0x3F) : (char) b);
            if (c >= 'a' && c <= 'z') {
                word[length++] = (char) (c - 'a' + 'A');
            } else if (ACCENTED.indexOf(c) >= 0) {
                word[length++] = FOLDED.charAt(ACCENTED.indexOf(c));
            } else if (c == 'œ' || c == 'æ') {
                word[length++] = c == 'œ' ? 'O' : 'A';
                word[length++] = 'E';
            } else {
                valid = false;
            }
            valid = valid && length <= 15;
        }
        dawg = new Dawg(words);
        LogTool.log("Word list built in " + (System.currentTimeMillis() - start) + " ms");
    }

    /**
     * The app's word graph, null before build has run.
     */
    public static Dawg getDawg() {
        return dawg;
    }

    /**
     * @param word upper-case A-Z word
     */
    public static boolean isValid(String word) {
        return dawg != null && dawg.contains(word);
    }

    public static boolean isInitialized(BaseActivity activity) {
        return dawg != null;
    }

    /**
     * True when the definitions give the word as the infinitive of a verb.
     */
    public static boolean isInfVerb(BaseActivity activity, String word) {
        return WordsDefinitions.getInfinitives().contains(word);
    }

    /**
     * The infinitives of the definitions that have this number of letters and are in the list.
     */
    public static ArrayList<String> getVerbs(BaseActivity activity, int lettersNumber, boolean useOds8) {
        ArrayList<String> verbs = new ArrayList<>();
        for (String verb : WordsDefinitions.getInfinitives()) {
            if (verb.length() == lettersNumber && isValid(verb)) {
                verbs.add(verb);
            }
        }
        return verbs;
    }

    public static Dawg.Result[] getXLengthWords(int length, boolean useOds8) {
        ArrayList<Dawg.Result> results = new ArrayList<>();
        for (String word : getMatchingWords(repeat('?', length))) {
            results.add(new Dawg.Result(word));
        }
        return results.toArray(new Dawg.Result[0]);
    }

    /**
     * The words of this number of letters that hold a letter worth 8 or 10 points (J, Q, K, W, X,
     * Y, Z).
     */
    public static ArrayList<String> getExpensiveLettersWords(int lettersNumber, boolean useOds8) {
        ArrayList<String> words = new ArrayList<>();
        for (String word : getMatchingWords(repeat('?', lettersNumber))) {
            for (int i = 0; i < word.length(); i++) {
                if (Points.getLetterPoints(word.charAt(i)) >= 8) {
                    words.add(word);
                    break;
                }
            }
        }
        return words;
    }

    /**
     * The words of the list that the pattern gives, each '?' standing for any letter at its place,
     * in alphabetical order.
     */
    public static ArrayList<String> getMatchingWords(String pattern) {
        ArrayList<String> words = new ArrayList<>();
        if (dawg != null) {
            addMatchingWords(pattern, dawg.getRoot(), new StringBuilder(), words);
        }
        return words;
    }

    private static void addMatchingWords(String pattern, int node, StringBuilder prefix, ArrayList<String> words) {
        if (prefix.length() == pattern.length()) {
            if (dawg.isWord(node)) {
                words.add(prefix.toString());
            }
            return;
        }
        char wanted = pattern.charAt(prefix.length());
        for (char c = 'A'; c <= 'Z'; c++) {
            int child = wanted == '?' || wanted == c ? dawg.getChild(node, c) : -1;
            if (child != -1) {
                prefix.append(c);
                addMatchingWords(pattern, child, prefix, words);
                prefix.setLength(prefix.length() - 1);
            }
        }
    }

    private static String repeat(char c, int times) {
        return new String(new char[times]).replace('\0', c);
    }
}
