/*
 * Three training kinds, each tied to a lowercase string identifier returned by getIdentifier.
 */
package com.gm.zwyx.utils;

public enum Mode {
    FREE_TRAINING("free_training"),
    TOPPING("topping"),
    ASSISTANT("assistant");

    private final String identifier;

    Mode(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
