package com.gm.zwyx.utils;

/**
 * Types d'indices demandés pendant un coup. Une partie libre n'en donne aucun ; le Topping
 * ajoute les siens.
 */
public enum ClueType {
}
