package com.gm.zwyx.save;

import java.io.Serializable;

/**
 * Saved state of a game, handed to the game screen in its Intent.
 */
public class GameStorage implements Serializable {
}
