package com.gm.zwyx.save;

/**
 * The assistant's game: its board and the hand typed last.
 */
public class AssistantGameStorer extends GameStorer {
    public AssistantGameStorer() {
        super("assistant_game.zwyx");
    }
}
