package com.gm.zwyx.utils;

/**
 * Quels mots perso garder selon leur ancienneté (voir CustomWordsExercise).
 */
public enum CustomWordExerciseSelection {
    VERY_RECENT,
    RECENT,
    NOT_MUCH_RECENT,
    NORMAL
}
