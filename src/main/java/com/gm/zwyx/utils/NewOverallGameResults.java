package com.gm.zwyx.utils;

/**
 * Stored results list in the NEW format.
 *
 * @param <T> the type of one result
 */
@Deprecated
public interface NewOverallGameResults<T> {
    void add(T gameResult);

    int size();

    T get(int i);

    void removeAt(int i);

    void clear();
}
