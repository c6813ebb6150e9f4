package com.gm.zwyx.utils;

/**
 * Stored results list in the NEW_NEW format.
 *
 * @param <T> the type of one result
 */
public interface NewNewOverallGameResults<T> {
    void add(T gameResult);

    int size();

    T get(int i);

    void removeAt(int i);

    void clear();
}
