/*
 * The two directions in which a word is read on the board, across or down.
 */
package com.gm.zwyx;

public enum Direction {
    HORIZONTAL,
    VERTICAL
}
