package com.gm.zwyx.utils;

/**
 * A word of the personal list with the time it was stored, in ms.
 */
public class DatedWord {

    private final String word;
    private final long date;

    public DatedWord(String word, long date) {
        this.word = word;
        this.date = date;
    }

    public String getWord() {
        return word;
    }

    public long getDate() {
        return date;
    }
}
