package com.gm.zwyx;

/**
 * Ancien mode de jeu, où le joker est un mode à part ; remplacé par NewGameMode et un booléen joker.
 */
public enum GameMode {
    NORMAL,
    JOKER,
    _7_ON_8,
    _7_AND_8
}
