package com.gm.zwyx.utils;

/**
 * Oldest format of a stored results list (GameResults, ToppingGameResults).
 */
@Deprecated
public interface OverallGameResults {
    int size();

    Object get(int i);

    void removeAt(int i);
}
