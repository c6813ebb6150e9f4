package com.gm.zwyx;

/**
 * Ancien mode de temps (TimeMode, ToppingTimeMode).
 */
public interface ITimeMode {

    String getKey();

    String getDisplayName();

    String getDisplayExplanation();

    String getFullName();
}
