package com.gm.zwyx.utils;

/**
 * Les tutoriels en bulles, un par type de partie.
 */
public enum BubbleType {
    ASSISTANT,
    FREE_TRAINING,
    ZWYX_TOPPING,
    CLASSIC_TOPPING
}
