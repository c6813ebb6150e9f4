/*
 * Game modes, each with a stored key and a display name. Helpers read a mode from a key, a name, a
 * header text or an older GameMode value. Others give the hand and word size limits for each mode.
 */
package com.gm.zwyx;

import android.support.annotation.Nullable;

import com.gm.zwyx.tools.AssertTool;

public enum NewGameMode {
    NORMAL("normal_game_mode", "Normal"),
    _7_ON_8("_7_on_8_game_mode", "7 sur 8"),
    _7_AND_8("_7_and_8_game_mode", "7 et 8");

    private final String key;
    private final String displayName;

    NewGameMode(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A null or unknown key gives NORMAL.
     */
    public static NewGameMode getFromKey(@Nullable String key) {
        if (key != null) {
            for (NewGameMode gm : NewGameMode.values()) {
                if (gm.getKey().equals(key)) {
                    return gm;
                }
            }
            return NORMAL;
        }
        return NORMAL;
    }

    @Nullable
    public static NewGameMode getFromName(String name) {
        // A name that matches no display name gives null.
        for (NewGameMode gm : NewGameMode.values()) {
            if (gm.getDisplayName().equals(name)) {
                return gm;
            }
        }

        return null;
    }

    public static NewGameMode getFromDuplitopHeader(String header) {

        // Normal and joker headers are tested first, so such a header is NORMAL even if it also
        // contains the 7/ 8 or 8/ 8 text.
        if (header.contains("Partie normale") || header.contains("Partie joker")) {
            return NORMAL;
        }

        // An Originale header with neither size text, or any other header, falls through to
        // NORMAL.
        if (header.contains("Partie Originale")) {
            if (header.contains("7/ 8")) {
                return _7_ON_8;
            } else if (header.contains("8/ 8")) {
                return _7_AND_8;
            }
        }

        return NORMAL;
    }

    public static int getMaxHandLettersNumber(NewGameMode gameMode) {
        // _7_ON_8 and _7_AND_8 both hold eight letters in hand, but getMaxWordLettersNumber lets
        // only _7_AND_8 use all eight in a word.
        switch (gameMode) {
            case NORMAL:
                return 7;
            case _7_ON_8:
            case _7_AND_8:
                return 8;
            default:
                AssertTool.NotImplemented();
                return 7;
        }
    }

    public static int getMaxWordLettersNumber(NewGameMode gameMode) {
        switch (gameMode) {
            case NORMAL:
            case _7_ON_8:
                return 7;
            case _7_AND_8:
                return 8;
            default:
                AssertTool.NotImplemented();
                return 7;
        }
    }

    public String getFeminine() {
        // Adds the feminine ending only to NORMAL, giving Normale; the other names are returned
        // unchanged.
        switch (this) {
            case NORMAL:
                return getDisplayName() + "e";
            default:
                return getDisplayName();
        }
    }

    public static NewGameMode getFromOld(GameMode gameMode) {
        // The older JOKER mode maps to NORMAL along with NORMAL itself, and any unhandled value
        // asserts and returns null.
        switch (gameMode) {
            case NORMAL:
            case JOKER:
                return NORMAL;
            case _7_ON_8:
                return _7_ON_8;
            case _7_AND_8:
                return _7_AND_8;
            default:
                AssertTool.ShouldNotBeCalled();
                return null;
        }
    }
}
