package com.gm.zwyx.utils;

/**
 * Types d'indices demandés pendant un coup.
 */
public enum ClueType {
    // Les indices du Topping Zwyx, tirés du top, dans l'ordre où ils sont dévoilés
    WORD_LENGTH,
    DIRECTION,
    FIRST_LETTER,
    STARTING_SQUARE
}
