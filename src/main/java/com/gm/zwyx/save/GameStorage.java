package com.gm.zwyx.save;

import com.gm.zwyx.Board;
import com.gm.zwyx.HandLetters;

import java.io.Serializable;

/**
 * Saved state of a game, handed to the game screen in its Intent.
 */
public class GameStorage implements Serializable {
    public Board board;
    public HandLetters handLetters;
}
