package com.gm.zwyx.dawg;

/**
 * Word graph of the word list.
 */
public class Dawg {

    /**
     * A word found in the graph.
     */
    public static class Result {
        public String word;

        public Result(String word) {
            this.word = word;
        }
    }
}
