package com.gm.zwyx.utils;

/**
 * Types d'indices demandés pendant un coup.
 */
public enum ClueType {
    // TODO(training): the clue types
}
