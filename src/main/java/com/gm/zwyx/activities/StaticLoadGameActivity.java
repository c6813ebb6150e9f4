/*
 * Limits starting or resuming games in the free version to 10 games per mode, tracked in shared
 * preferences. showZwyxFreeNewGameDialog works out the games left from a played counter and a
 * blacklist flag. It then either runs the caller's action at once or shows a BaseAskDialog with a
 * button to the Zwyx Pro page and, in most cases, a button that runs the action. FREE_TRAINING has
 * its own preference keys and every other mode shares the topping keys, except for the blacklist
 * key, which accepts only FREE_TRAINING and TOPPING.
 */
package com.gm.zwyx.activities;

import com.gm.zwyx.dialogs.BaseAskDialog;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.Mode;

public class StaticLoadGameActivity {

    private static String getGamesPlayedYetKet(Mode mode) { return mode == Mode.FREE_TRAINING ? "training_games_played_yet_key" : "topping_games_played_yet_key"; }

    private static String getIncrementPlayedGameKey(Mode mode) { return mode == Mode.FREE_TRAINING ? "INCREMENT_NEXT_FREE_TRAINING_PLAYED_GAME_NUMBER_KEY" : "INCREMENT_NEXT_TOPPING_PLAYED_GAME_NUMBER_KEY"; }

    static String getBlacklistTrainingModeKey(Mode mode) {
        switch (mode) {
            case FREE_TRAINING:
                return "is_blacklisted_key";
            case TOPPING:
                return "is_topping_blacklisted_key";
            default:
                AssertTool.ShouldNotBeCalled();
                return "null";
        }
    }

    // display a dialog telling how many free games are left, offering to go to Zwyx Pro or to run the given action
    static void showZwyxFreeNewGameDialog(final ILoadingGameActivity activity, final Runnable actionToRun, final Mode mode, boolean isGameInProgress, boolean isStartNewGame, boolean isZwyxProVersion) {

        // With 7 games played, 3 are left; with 12 played the value is -2, which is why the checks
        // below use <= 0.
        int gamesLeftBeforeQuit = 10 - PreferencesHelper.getIntFromPrefs(activity.getContext(), getGamesPlayedYetKet(mode), 0);
        // A blacklisted mode counts as having no games left, and the event is logged with the mode
        // identifier.
        if (PreferencesHelper.getBooleanFromPrefs(activity.getContext(), getBlacklistTrainingModeKey(mode), false)) {
            gamesLeftBeforeQuit = 0;
            LogEventsTool.logGoogleSheet(activity.getBaseActivity(), "is_" + mode.getIdentifier() + "_blacklisted", true);
        }

        // No dialog is shown in the pro version, or when nothing has been played and the mode is
        // not blacklisted; the action then runs directly.
        if (gamesLeftBeforeQuit != 10 && !isZwyxProVersion) {

            final Runnable go_to_pro_page_action = new Runnable() {
                @Override
                public void run() {
                    activity.openZwyxProPage("zwyx_pro_page_opened");
                }
            };

            // Defaults to true when unset, meaning the next game counts against the limit.
            boolean incrementPlayedGameNumber = PreferencesHelper.getBooleanFromPrefs(activity.getContext(), getIncrementPlayedGameKey(mode), true);
            BaseAskDialog dialog = null;
            int nbButtons = 0;

            // no free game left, no game in progress, and the next game would be counted
            if (!isGameInProgress && gamesLeftBeforeQuit <= 0 && incrementPlayedGameNumber) {
                nbButtons = 2;
                String message = "Malheureusement, vous avez déjà joué vos 10 parties " + (mode == Mode.TOPPING ? "de Topping" : "normales") + ".";
                message += "\n\nPassez à Zwyx Pro pour être illimité !";
                dialog = BaseAskDialog.newInstanceWhiteBackground(TextTool.makeBold(message));

            } else {
                nbButtons = 3;

                String message = "Avec la version gratuite de Zwyx, vous pouvez jouer 10 parties " + (mode == Mode.TOPPING ? "de Topping" : "normales") + ".\n";

                // Equals gamesLeftBeforeQuit except in the last branch, where an uncounted next
                // game adds one.
                int gamesLeftAfterQuit = gamesLeftBeforeQuit;
                if (isStartNewGame) {
                    message += "En commençant une nouvelle partie, ";
                    if (gamesLeftBeforeQuit == 1)
                        message += "ce sera votre dernière";
                    else
                        message += "il vous en restera " + gamesLeftBeforeQuit;
                    message += ".";

                } else if (isGameInProgress) {
                    // During a game in progress, the current game has already been counted, so 0
                    // left still allows that game to finish.
                    if (gamesLeftBeforeQuit <= 0) {
                        message += "Il vous reste seulement la partie en cours à jouer.";
                    } else {
                        message += "Il vous en reste encore " + gamesLeftAfterQuit + " à jouer en plus de la partie en cours.";
                    }
                } else {
                    if (!incrementPlayedGameNumber) {
                        // the next game will not be counted, so one more game is left
                        gamesLeftAfterQuit++;
                    }
                    if (gamesLeftAfterQuit <= 1) {
                        message += "Il vous reste seulement une partie à jouer.";
                    } else {
                        message += "Il vous en reste encore " + gamesLeftAfterQuit + " à jouer.";
                    }
                }
                message += "\n\nPassez à Zwyx Pro pour être illimité !";
                dialog = BaseAskDialog.newInstanceCrossToQuit("Parties gratuites", TextTool.makeBold(message));

                // Starting a new game with none left gets no action button. Setting nbButtons to 2
                // here only changes the Pro label.
                if (isStartNewGame && gamesLeftBeforeQuit <= 0) {
                    nbButtons = 2;
                } else {
                    dialog.setButton(BaseAskDialog.ButtonType.NEUTRAL, isStartNewGame ? "Commencer une nouvelle partie" : "Jouer", actionToRun);
                }
            }

            // The label takes a space with two buttons and a line break with three, so it fits the
            // button width.
            dialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "Passer à" + (nbButtons == 2 ? " " : "\n") + "Zwyx Pro", go_to_pro_page_action);
            dialog.show(activity.getSupportFragmentManager(), "games_left_dialog");
        } else {
            // Pro users and users with all 10 free games left skip the dialog and run the action
            // at once.
            actionToRun.run();
        }
    }
}
