/*
 * Names four kinds of exercise; the constants carry no data.
 */
package com.gm.zwyx.utils;

public enum ExerciseType {
    SCRABBLES,
    EXPENSIVE_LETTERS,
    CUSTOM_WORDS,
    VERBS
}
