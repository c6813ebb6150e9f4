package com.gm.zwyx.utils;

/**
 * Types d'indices demandés pendant un coup. Une partie libre n'en donne aucun ; le Topping
 * ajoute les siens.
 */
public enum ClueType {
    // Les indices du Topping Zwyx, tirés du top, dans l'ordre où ils sont dévoilés
    WORD_LENGTH,
    DIRECTION,
    FIRST_LETTER,
    STARTING_SQUARE
}
