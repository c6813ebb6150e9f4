/*
 * Adapts the shared game start dialog to free training. It supplies the layout, adds no extra
 * controls, and shows scores as a percentage with one decimal in French format. It also gives the
 * help text and builds a TrainingContainer from the selected time mode, game mode and joker
 * choice. newInstance stores the optional driven game under DRIVEN_GAME_KEY, and null there means
 * an ordinary game.
 */
package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gm.zwyx.R;
import com.gm.zwyx.activities.FreeTrainingActivity;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.save.TrainingGameStorage;
import com.gm.zwyx.utils.BubbleStep;
import com.gm.zwyx.utils.BubbleType;
import com.gm.zwyx.utils.FreeTrainingMovesHistory;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.TrainingContainer;
import com.gm.zwyx.utils.TrainingStoredMoveResult;

import java.util.Locale;

/**
 * Boîte de dialogue de nouvelle partie d'entraînement libre (partie en duplicate).
 */
public class FreeTrainingGameStartDialog extends GameStartDialog<FreeTrainingActivity, TrainingStoredMoveResult, TrainingContainer,
        TrainingGameStorage<TrainingStoredMoveResult, FreeTrainingMovesHistory>, FreeTrainingMovesHistory> {

    /**
     * @param drivenGame la partie imposée (partie rejouée), ou null
     */
    public static FreeTrainingGameStartDialog newInstance(@Nullable DrivenGame drivenGame) {
        FreeTrainingGameStartDialog dialog = new FreeTrainingGameStartDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(DRIVEN_GAME_KEY, drivenGame);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_start_dialog;
    }

    @Override
    protected void initAdditionalLayout(View pView, boolean pJustCreated) {
        // Rien de plus que les modes de temps, de jeu et Joker
    }

    @Override
    protected String getSpecificScoreText(GameScoreContainer pGameScoreContainer) {
        // The specific score goes through the same percentage formatting. formatBestScore here
        // does not use its container argument, so null is passed.
        return formatBestScore(pGameScoreContainer.getSpecificScore(), null);
    }

    /**
     * Le meilleur score est le pourcentage du total des tops.
     */
    @Override
    protected String formatBestScore(float bestScore, TrainingContainer pTrainingContainer) {
        // Locale.FRENCH uses a comma as the decimal separator, and '%%' prints a literal percent
        // sign, so 73.46 becomes "73,5 %".
        return String.format(Locale.FRENCH, "%.1f %%", bestScore);
    }

    /**
     * Appelée quand le joueur ouvre l'aide : le tutoriel de la boîte est alors vu.
     */
    @Override
    protected String getHelpText() {
        // Each call marks the free training tutorial step as validated before returning the text,
        // so opening the help records it.
        BubbleStep.setHasBeenValidated(getContext(), BubbleType.FREE_TRAINING);
        return "Jouez une partie de //Scrabble duplicate// : à chaque coup, tout le monde a le même tirage, et le meilleur mot (le //top//) est posé sur la grille.\n\n"
                + "//Mode de temps// : le temps pour trouver votre mot à chaque coup (//Libre// : sans chrono).\n"
                + "//Mode de jeu// : //Normal// (7 lettres), //7 sur 8// (8 lettres, mots de 7 lettres au plus) ou //7 et 8// (8 lettres, mots de 8 lettres permis).\n"
                + "//Joker// : chaque tirage contient un joker.\n\n"
                + "Posez votre mot sur la grille, lettre par lettre, puis validez. Un mot qui n'existe pas, qui n'est pas relié à la grille ou qui utilise 8 lettres hors du mode //7 et 8// vaut //0//.\n\n"
                + "Votre score final est comparé au total des tops : battez votre meilleur pourcentage !\n\n"
                + "Le bouton à droite du message rejoue votre dernière partie avec les mêmes tirages.";
    }

    @Override
    TrainingContainer getCurrentTrainingContainer() {
        // A new container is built on each call from the selections at that moment, so it always
        // reflects the current choices.
        return new TrainingContainer(getCurrentSelectedTimeMode(), getCurrentSelectedGameMode(), getCurrentSelectedIsJokerGame());
    }
}
