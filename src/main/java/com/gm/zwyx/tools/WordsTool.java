/*
 * Finds anagrams by walking the word list's DAWG depth-first and spending letters from a count
 * table as edges are followed. getAnagrams builds the table and starts the walk at the root.
 * addAnagrams extends one shared prefix builder and, after each recursive call, restores both the
 * prefix and the counts, so a single builder and a single array serve the whole search.
 */
package com.gm.zwyx.tools;

import com.gm.zwyx.WordsList;
import com.gm.zwyx.dawg.Dawg;

import java.util.HashSet;
import java.util.Set;

public class WordsTool {

    /**
     * Words of the word list made of exactly the letters of {@code letters}; a joker, '?' or a
     * space, stands for any letter.
     */
    public static Set<String> getAnagrams(String letters, boolean useOds8) {
        Set<String> anagrams = new HashSet<>();
        Dawg dawg = WordsList.getDawg();
        if (dawg == null) {
            return anagrams;
        }
        // Slots 0 to 25 count A to Z and slot 26 counts jokers, so the letters must be uppercase
        // A-Z, '?' or space; "A?E" gives counts[0]=1, counts[4]=1 and counts[26]=1.
        int[] counts = new int[27];
        for (int i = 0; i < letters.length(); i++) {
            char c = letters.charAt(i);
            counts[c == '?' || c == ' ' ? 26 : c - 'A']++;
        }
        addAnagrams(dawg, dawg.getRoot(), counts, letters.length(), new StringBuilder(), anagrams);
        return anagrams;
    }

    private static void addAnagrams(Dawg dawg, int node, int[] counts, int length, StringBuilder prefix, Set<String> anagrams) {
        // A branch stops at the target length whether or not it ends on a word, so only words that
        // use every letter are collected.
        if (prefix.length() == length) {
            if (dawg.isWord(node)) {
                anagrams.add(prefix.toString());
            }
            return;
        }
        for (int letter = 0; letter < 26; letter++) {
            // A real tile of the letter is spent before a joker, and -1 when neither is left cuts
            // the branch; with "A?", "AA" spends the A first and then the joker.
            int used = counts[letter] > 0 ? letter : counts[26] > 0 ? 26 : -1;
            int child = used == -1 ? -1 : dawg.getChild(node, (char) ('A' + letter));
            if (child != -1) {
                counts[used]--;
                prefix.append((char) ('A' + letter));
                addAnagrams(dawg, child, counts, length, prefix, anagrams);
                prefix.setLength(prefix.length() - 1);
                counts[used]++;
            }
        }
    }
}
