/*
 * Adapts the shared game start dialog to Topping. initAdditionalLayout removes the no-chrono time
 * mode and, once, inflates the Topping mode radio buttons and the penalty checkbox above the time
 * mode picker. On creation it sets them from the activity's stored choices. Clicks on these
 * controls refresh the best score text. The selected mode and penalty feed the mode texts, the
 * help text and the ToppingContainer. Scores show with one decimal in French format, and the
 * replayed-game score shows as a percentage.
 */
package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.R;
import com.gm.zwyx.ToppingMode;
import com.gm.zwyx.activities.ToppingActivity;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.save.ToppingGameStorage;
import com.gm.zwyx.uiutils.TimeModePickerLayout;
import com.gm.zwyx.utils.BubbleStep;
import com.gm.zwyx.utils.BubbleType;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.ToppingContainer;
import com.gm.zwyx.utils.ToppingMovesHistory;
import com.gm.zwyx.utils.ToppingStoredMoveResult;

import java.util.Locale;

/**
 * Boîte de dialogue de nouvelle partie de Topping : le mode de Topping (Zwyx ou Classique), la
 * pénalité, puis le mode de temps et de jeu.
 */
public class ToppingGameStartDialog extends GameStartDialog<ToppingActivity, ToppingStoredMoveResult, ToppingContainer, ToppingGameStorage, ToppingMovesHistory> {

    /**
     * Set in initAdditionalLayout and null until that first runs. This field being null is the
     * sign that the Topping controls have not been added yet.
     */
    private RadioButton zwyxToppingRadioButton;
    private RadioButton classicToppingRadioButton;
    private CheckBox penaltyCheckbox;

    /**
     * @param drivenGame la partie imposée (partie rejouée), ou null
     */
    public static ToppingGameStartDialog newInstance(@Nullable DrivenGame drivenGame) {
        ToppingGameStartDialog dialog = new ToppingGameStartDialog();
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
        // Le Topping se joue toujours avec un chrono
        TimeModePickerLayout timeModePickerLayout = getTimeModePickerLayout();
        // Walking from the last child down keeps indices valid during removal: removing child 2 of
        // 4 does not shift children 0 and 1, which are still to be visited.
        for (int i = timeModePickerLayout.getChildCount() - 1; i >= 0; i--) {
            // Tags are compared by reference, which works because each enum constant is a single
            // instance.
            if (timeModePickerLayout.getChildAt(i).getTag() == NewFreeTrainingTimeMode.NO_CHRONO)
                timeModePickerLayout.removeViewAt(i);
        }
        // The null check means the Topping controls are inflated only on the first call, even if
        // this method runs again on the same dialog.
        if (zwyxToppingRadioButton == null) {
            // Les choix du Topping, au-dessus du mode de temps
            ViewGroup parent = (ViewGroup) timeModePickerLayout.getParent();
            View toppingModeLayout = LayoutInflater.from(getContext()).inflate(R.layout.topping_mode_layout, parent, false);
            // Adding at the picker's current index puts the Topping block just before the picker
            // and moves the picker down one position.
            parent.addView(toppingModeLayout, parent.indexOfChild(timeModePickerLayout));
            zwyxToppingRadioButton = toppingModeLayout.findViewById(R.id.zwyxToppingRadioButton);
            classicToppingRadioButton = toppingModeLayout.findViewById(R.id.classicToppingRadioButton);
            penaltyCheckbox = toppingModeLayout.findViewById(R.id.penaltyCheckbox);
            zwyxToppingRadioButton.setText(ToppingMode.ZWYX.getDisplayName());
            classicToppingRadioButton.setText(ToppingMode.CLASSIC.getDisplayName());
            penaltyCheckbox.setText("Pénalité (" + ToppingMovesHistory.PENALTY_SECONDS + " s par mot faux)");
            zwyxToppingRadioButton.setOnClickListener(this);
            classicToppingRadioButton.setOnClickListener(this);
            penaltyCheckbox.setOnClickListener(this);
        }
        // Stored choices are applied only when pJustCreated is true, so later calls keep what the
        // player has selected.
        if (pJustCreated) {
            boolean isZwyx = getBaseActivity().getStoredToppingMode() == ToppingMode.ZWYX;
            zwyxToppingRadioButton.setChecked(isZwyx);
            classicToppingRadioButton.setChecked(!isZwyx);
            penaltyCheckbox.setChecked(getBaseActivity().getStoredWithPenalty());
        }
    }

    @Override
    public void onClick(View pView) {
        // The parent handles the click first. For a Topping control, the best score text is then
        // updated to follow the new mode or penalty choice.
        super.onClick(pView);
        if (pView == zwyxToppingRadioButton || pView == classicToppingRadioButton || pView == penaltyCheckbox) {
            updateBestScoreText();
        }
    }

    private ToppingMode getCurrentSelectedToppingMode() {
        // Zwyx is the result whenever the classic button is not checked, including when neither
        // button is checked.
        return classicToppingRadioButton.isChecked() ? ToppingMode.CLASSIC : ToppingMode.ZWYX;
    }

    @Override
    protected String getTimeModeText(@NonNull NewFreeTrainingTimeMode timeMode) {
        return "en //" + getCurrentSelectedToppingMode().getDisplayName() + "//, mode //" + timeMode.getFullName() + "//"
                + (penaltyCheckbox.isChecked() ? " avec pénalité" : "");
    }

    @Override
    protected String getInModeText() {
        return " en //" + getCurrentSelectedToppingMode().getDisplayName() + "//";
    }

    /**
     * Sur une partie rejouée, le score des tops trouvés ; sinon le score de Topping moyen par coup.
     */
    @Override
    protected String getBestScoreUnit(ToppingContainer trainingContainer) {
        // A non-null driven game marks a replayed game.
        return getDrivenGame() != null ? "Score" : "Score de Topping moyen";
    }

    @Override
    protected String formatBestScore(float bestScore, ToppingContainer pTrainingContainer) {
        return String.format(Locale.FRENCH, "%.1f", bestScore);
    }

    /**
     * Le pourcentage du total des tops, sur une partie rejouée
     */
    @Override
    protected String getSpecificScoreText(GameScoreContainer pGameScoreContainer) {
        // With Locale.FRENCH, 82.36 becomes "82,4 %", with a comma as the decimal separator.
        return String.format(Locale.FRENCH, "%.1f %%", pGameScoreContainer.getSpecificScore());
    }

    @Override
    protected String getFirstAdditionalDrivenGameBestScoreText(GameScoreContainer pGameScoreContainer) {
        // Appends the percentage in bold markers after the replayed-game score, for example "
        // (//82,4 %// des tops)".
        return " (//" + getSpecificScoreText(pGameScoreContainer) + "// des tops)";
    }

    /**
     * Appelée quand le joueur ouvre l'aide : le tutoriel du mode choisi est alors vu.
     */
    @Override
    protected String getHelpText() {
        // Opening the help marks as validated the tutorial of the mode currently selected, not the
        // mode stored by the activity.
        BubbleStep.setHasBeenValidated(getContext(), getCurrentSelectedToppingMode() == ToppingMode.ZWYX ? BubbleType.ZWYX_TOPPING : BubbleType.CLASSIC_TOPPING);
        return "À chaque coup, trouvez le //top// (un mot qui vaut autant de points que le meilleur) avant la fin du temps.\n\n"
                + "Un mot qui vaut moins vous est signalé et le coup continue. Le top est ensuite posé sur la grille, et le coup suivant commence.\n\n"
                + "//" + ToppingMode.ZWYX.getDisplayName() + "// : le bouton d'indice dévoile la longueur du top, son sens, sa première lettre puis sa case ; chaque indice coûte " + ToppingMovesHistory.CLUE_SECONDS + " s.\n"
                + "//" + ToppingMode.CLASSIC.getDisplayName() + "// : sans indice.\n"
                + "//Pénalité// : chaque mot faux coûte " + ToppingMovesHistory.PENALTY_SECONDS + " s.\n\n"
                + "Votre //score de Topping// à chaque coup est le nombre de secondes qui restaient quand vous avez trouvé le top (0 si vous ne l'avez pas trouvé) : battez votre meilleure moyenne !";
    }

    @Override
    ToppingContainer getCurrentTrainingContainer() {
        // The container is built from the current selections, including the penalty box, each time
        // it is requested.
        return new ToppingContainer(getCurrentSelectedTimeMode(), getCurrentSelectedGameMode(), getCurrentSelectedIsJokerGame(),
                getCurrentSelectedToppingMode(), penaltyCheckbox.isChecked());
    }
}
