/*
 * Holds the two header lines of a game file: the ODS version, and the mode with its joker flag.
 * toString writes them back in the same two-line form. A header is either built whole or filled
 * through the setters, and the overload taking an old GameMode derives both the mode and the joker
 * flag from it.
 */
package com.gm.zwyx.drivengame;

import android.support.annotation.NonNull;

import com.gm.zwyx.GameMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.tools.FileTool;

/**
 * 1ère ligne ligne : version ods
 * 2ème ligne : mode et type de partie
 */
public class GameFileHeader {

    public static final String GAME_MODE_SEPARATOR = "/";

    private String odsVersion;
    private NewGameMode gameMode;
    private boolean isJokerGame;

    public GameFileHeader(String odsVersion, NewGameMode gameMode, boolean isJokerGame) {
        this.odsVersion = odsVersion;
        this.gameMode = gameMode;
        this.isJokerGame = isJokerGame;
    }

    /**
     * Leaves every field unset until the setters run, so getGameMode returns null until then.
     */
    public GameFileHeader() {
        // Nothing more to do
    }

    public void setODSVersion(String version) {
        odsVersion = version;
    }

    public void setGameMode(@NonNull GameMode gameMode) {
        this.gameMode = NewGameMode.getFromOld(gameMode); // Pour rétro-compatibilité
        // In the old format joker was a mode of its own, so the flag comes from that value.
        isJokerGame = gameMode == GameMode.JOKER; // Pour rétro-compatibilité
    }

    public void setGameMode(@NonNull NewGameMode gameMode, boolean isJoker) {
        this.gameMode = gameMode;
        isJokerGame = isJoker;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isOdsVersionValid(String version) {
        final String[] splittedVersion = version.split("\\.");
        Integer first = null;
        Integer second = null;
        if (splittedVersion.length == 2) {
            try {
                first = Integer.parseInt(splittedVersion[0]);
                second = Integer.parseInt(splittedVersion[1]);
            } catch (Exception ignored) {
                // Version invalide
            }
        }
        return first != null && second != null;
    }

    public String getOdsVersion() {
        return odsVersion;
    }

    @NonNull
    public NewGameMode getGameMode() {
        return gameMode;
    }

    public boolean isJokerGame() {
        return isJokerGame;
    }

    @Override
    public String toString() {
        String headerText = "";

        // Version ODS
        headerText += odsVersion + '\n';

        // Mode et type de partie
        headerText += getGameMode().getDisplayName() + GAME_MODE_SEPARATOR;
        // Second line is the mode name, '/', then 'Joker' or 'Normal'.
        headerText += getIsJokerGameDisplayName(isJokerGame());

        return headerText;
    }

    public static String getIsJokerGameDisplayName(boolean isJokerGame) {
        return isJokerGame ? "Joker" : "Normal";
    }

    public static String getDuplitopOdsVersion(String zwyxOdsVersion) {
        // Keeps the text after the returned index, up to the first dot. With an index of 3 for
        // 'ODS 7.2', substring gives '7.2' and the result is '7'.
        int dupFirstWhitespaceIndex = FileTool.getFirstWhitespaceOrNotCharIndex(zwyxOdsVersion, 0, true);
        return zwyxOdsVersion.substring(dupFirstWhitespaceIndex + 1).split("\\.")[0];

    }

}
