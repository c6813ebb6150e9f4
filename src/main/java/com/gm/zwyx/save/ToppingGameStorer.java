package com.gm.zwyx.save;

/**
 * La partie de Topping quittée en cours.
 */
public class ToppingGameStorer extends GameStorer {
    public ToppingGameStorer() {
        super("topping_game.zwyx");
    }
}
