package com.gm.zwyx.dialogs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gm.zwyx.INewTimeMode;
import com.gm.zwyx.NewFreeTrainingTimeMode;
import com.gm.zwyx.NewGameMode;
import com.gm.zwyx.R;
import com.gm.zwyx.activities.TrainingActivity;
import com.gm.zwyx.drivengame.DrivenGame;
import com.gm.zwyx.save.TrainingGameStorage;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.DateTools;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.Options;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.ScreenTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.tools.ViewTool;
import com.gm.zwyx.uiutils.GameModePickerLayout;
import com.gm.zwyx.uiutils.JokerGamePickerLayout;
import com.gm.zwyx.uiutils.TimeModePickerLayout;
import com.gm.zwyx.utils.BubbleStep;
import com.gm.zwyx.utils.GameScoreContainer;
import com.gm.zwyx.utils.Pair;
import com.gm.zwyx.utils.TrainingContainer;
import com.gm.zwyx.utils.TrainingMovesHistory;
import com.gm.zwyx.utils.TrainingStoredMoveResult;
import com.gm.zwyx.utils.Triplet;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Boîte de dialogue invitant à sélectionner des paramètres pour jouer une nouvelle partie.
 *
 * @param <A> Le type d'activité dans lequelle on se trouve
 * @param <G> Le type de sauvegarde de partie
 */
public abstract class GameStartDialog<A extends TrainingActivity<Smr, C, G, Tmh>, Smr extends TrainingStoredMoveResult, C extends TrainingContainer, G extends TrainingGameStorage<Smr, Tmh>, Tmh extends TrainingMovesHistory<Smr>>
        extends BaseDialogWithTitle<A> implements View.OnLongClickListener {

    public static final String GAME_START_DIALOG_TAG = "game_start_dialog_tag";
    static final String DRIVEN_GAME_KEY = "driven_game_key";

    // Les modes de jeu sont initialement ceux mémorisés en local,
    // mais ils deviennent forcés si on rejoue une partie.
    @Nullable
    private Triplet<NewGameMode, Boolean, Boolean> forcedGameMode = null;

    @Nullable
    private DrivenGame drivenGame;
    @Nullable
    private File lastGameFile = null;

    // Indique si l'utilisateur a manuellement demandé à rejouer la dernière partie
    private boolean userManuallyReplayedGame = false;

    // Composants CheckBox et RadioButton
    private TimeModePickerLayout timeModePickerLayout;
    private GameModePickerLayout gameModePickerLayout;
    private CheckBox useOds8Checkbox;
    private JokerGamePickerLayout jokerGamePickerLayout;

    private TextView bestScoreTextView, messageTextView;
    private ImageButton rightImageButton;

    @Nullable
    public DrivenGame getDrivenGame() {
        return drivenGame;
    }

    public TimeModePickerLayout getTimeModePickerLayout() {
        return timeModePickerLayout;
    }

    @Nullable
    public Triplet<NewGameMode, Boolean, Boolean> getForcedGameMode() {
        return forcedGameMode;
    }

    public GameModePickerLayout getGameModePickerLayout() {
        return gameModePickerLayout;
    }

    public JokerGamePickerLayout getJokerPickerLayout() {
        return jokerGamePickerLayout;
    }

    /**
     * Création et initialisation de la partie "personnalisée" de la Dialog
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // La boîte de dialogue ne peut être annulée
        View view = super.onCreateView(pInflater, pContainer, pSavedInstanceState);
        // The dialog cannot be cancelled; back closes the whole activity instead.
        setCustomCancelable(false);

        // drivenGame has to be read before initMessageView, which derives forcedGameMode from it.
        // forcedGameMode in turn has to be set before initControlsLayout locks the pickers with
        // it.
        drivenGame = getArguments() != null ? (DrivenGame) getArguments().getSerializable(DRIVEN_GAME_KEY) : null;
        boolean isTinyScreen = ScreenTool.isTinyScreen(getResources());

        // Initialisation de la zone qui contiendra les messages
        messageTextView = view.findViewById(R.id.messageTextView);
        // The ODS8 checkbox is looked up inside handleUseOds8Checkbox. This must happen before
        // initControlsLayout, which calls setChecked on it.
        rightImageButton = view.findViewById(R.id.rightImageButton);

        // Initialisation du CheckBox "Utiliser la liste ODS 8"
        handleUseOds8Checkbox(view);

        // Init du message
        initMessageView(isTinyScreen);

        // Initialisation des OnClickListener
        ImageButton helpButton = view.findViewById(R.id.helpButton);
        helpButton.setOnClickListener(this);

        // Init du TimeModePickerLayout
        initTimeModePickerLayout(view);

        // Init du GameAndJokerModeLayout
        initGameAndJokerModeLayout(view);

        // Init du ControlsLayout
        initControlsLayout(view);

        // Zone d'affichage du meilleur score
        bestScoreTextView = view.findViewById(R.id.bestScoreTextView);
        bestScoreTextView.setTextSize(isTinyScreen ? 17 : 19);

        // Mise à jour du score
        updateBestScoreText();

        // Bouton pour revenir à l'écran de titre
        Button menuButton = view.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);
        menuButton.setTextSize(isTinyScreen ? 18 : 20);

        // Si on a le droit d'utiliser la fonctionnalité Driven Game, on ajoute le long click listener sur le bouton OK
        if (Options.shouldEnableKeyDrivenGameFeature(getContext())) {
            // The long click that starts a key-driven game is only available when that option is
            // enabled.
            okButton.setOnLongClickListener(this);
        }

        // Uniformisation des tailles de bouton
        LinearLayout linearLayout = view.findViewById(R.id.buttonsLayout);
        ViewTool.normalizeButtonsHeight(linearLayout);

        // Initialisation du Timer final à son temps de départ
        getBaseActivity().updateTimerBaseTime(getCurrentSelectedTimeMode());

        return view;
    }

    /**
     * When the ODS8 feature is off, the checkbox is removed from its parent but the field keeps
     * the view. Later setChecked and isChecked calls still act on the detached view.
     */
    protected void handleUseOds8Checkbox(View view) {
        // On paramètre le texte
        useOds8Checkbox = view.findViewById(R.id.useOds8Checkbox);
        if (Options.shouldEnableOds8Feature(getContext())) {
            useOds8Checkbox.setChecked(getBaseActivity().getStoredUseOds8());
            useOds8Checkbox.setTextSize(ScreenTool.isTinyScreen(getResources()) ? 17f : 19);
        } else {
            ViewGroup parent = (ViewGroup) useOds8Checkbox.getParent();
            parent.removeView(useOds8Checkbox);
        }
    }

    /**
     * Goes through reset, so an invalid file leaves the view as it is.
     */
    public void tryPlayExternalDrivenGame(File gameFile) {
        reset(gameFile);
    }

    /**
     * Initialise le TextView du message
     * @param isTinyScreen `true` si l'écran est très petit, `false` sinon
     */
    private void initMessageView(boolean isTinyScreen) {
        // Type de bouton à droite du message ; `NONE` si aucun
        RightButtonType rightButtonType = RightButtonType.NONE;

        // Sauvegarde le dernier fichier de jeu utilisé
        lastGameFile = TrainingActivity.isStoragePermissionGranted(getBaseActivity()) ? FileTool.getLastGameFilePath() : null;
        boolean canCondenseReplayGameText = PreferencesHelper.getBooleanFromPrefs(getContext(), "CAN_CONDENSE_REPLAY_GAME_TEXT_KEY", false);
        boolean shouldDisplayText;

        // On ne s'occupe pas du message génant si on est en train de faire le tutoriel
        if (isDoingTutorial()) {
            messageTextView.setText(TextTool.makeBold(getBaseTutorialText()));
            shouldDisplayText = true;
        } else if (getDrivenGame() != null) {
            // Il y a une partie imposée
            String filePath = getDrivenGame().getGameFilePath();
            // The driven game's file name is expected as "<date>-<time>.txt", where the date is in
            // the dd_MM_yyyy form, e.g. "05_06_2020". The directory part and the ".txt" are
            // stripped before splitting on "-".
            String fileNameWithExtension = filePath.substring(filePath.lastIndexOf("/") + 1);
            String fileName = fileNameWithExtension.replace(".txt", "");
            String[] splittedFileName = fileName.split("-");
            Pair<String, Boolean> textualDateStringPair = getTextualDateString(splittedFileName[0]);
            // Null means the first part is not a dd_MM_yyyy date; then, or when no time follows a
            // "-", the else branch shows the whole file name instead of a date and time.
            if (textualDateStringPair != null && splittedFileName.length > 1) {
                String replayGameCancelText = getReplayGameCancelText(canCondenseReplayGameText, textualDateStringPair, splittedFileName[1]);
                messageTextView.setText(TextTool.makeBold(replayGameCancelText));
                // The driven game's mode, joker and ODS8 values become forced, which locks the
                // pickers and the ODS8 checkbox until the replay is cancelled.
                forcedGameMode = new Triplet<>(getDrivenGame().getGameMode(), getDrivenGame().isJokerGame(), getDrivenGame().isOds8());
                // Letter selection is always turned off while a driven game is imposed.
                getBaseActivity().setSelectLetters(false);
                shouldDisplayText = true;
                rightButtonType = RightButtonType.CANCEL_GAME_REPLAY;
            } else {
                String replayGameCancelText = getReplayGameCancelText(canCondenseReplayGameText, fileName);
                messageTextView.setText(TextTool.makeBold(replayGameCancelText));
                forcedGameMode = new Triplet<>(getDrivenGame().getGameMode(), getDrivenGame().isJokerGame(), getDrivenGame().isOds8());
                getBaseActivity().setSelectLetters(false);
                shouldDisplayText = true;
                rightButtonType = RightButtonType.CANCEL_GAME_REPLAY;
            }
        } else if (lastGameFile != null) {
            // An invalid last game is logged and no replay is offered; the message and the button
            // stay hidden.
            DrivenGame lastGame = getBaseActivity().loadDrivenGame(lastGameFile);
            if (lastGame.isValid()) {
                // Rejoue la dernière partie
                String fileName = lastGameFile.getName().replace(".txt", "");
                String[] splittedFileName = fileName.split("-");
                Pair<String, Boolean> textualDateStringPair = getTextualDateString(splittedFileName[0]);
                if (textualDateStringPair != null && splittedFileName.length > 1) {
                    String completeGameModeDisplayName = TrainingActivity.getCompleteGameModeDisplayName(true, lastGame.getGameMode(), lastGame.isJokerGame());
                    String replayGameText = getReplayGameText(canCondenseReplayGameText, textualDateStringPair, splittedFileName[1], completeGameModeDisplayName);
                    messageTextView.setText(TextTool.makeBold(replayGameText));
                    shouldDisplayText = true;
                    rightButtonType = RightButtonType.PLAY_PREVIOUS_GAME;
                } else {
                    // The file name has no readable date and time, so nothing is offered even
                    // though lastGameFile stays set.
                    shouldDisplayText = false;
                }
            } else {
                LogEventsTool.forceLogGoogleSheet(getBaseActivity(), "problem_driven_game_loading", lastGameFile.getName(), "", true);
                shouldDisplayText = false;
            }
        } else {
            shouldDisplayText = false;
        }

        // On affiche le TextView messageTextView, seulement s'il y a un message à y mettre
        if (shouldDisplayText) {
            messageTextView.setVisibility(View.VISIBLE);
            // Pour un écran très petit, la police a une taille un peu plus petite que d'habitude
            messageTextView.setTextSize(isTinyScreen ? 17f : 19);
        } else {
            messageTextView.setVisibility(View.GONE);
        }

        // On affiche le bouton, seulement pour rejouer la dernière partie ou annuler la partie imposée
        if (rightButtonType != RightButtonType.NONE) {
            // The cancel mode uses the close icon with 14 dp padding; the replay mode uses the
            // restart icon with 10 dp padding.
            rightImageButton.setImageResource(rightButtonType == RightButtonType.CANCEL_GAME_REPLAY ? R.drawable.close_button_background : R.drawable.restart_game_icon);
            int padding = Math.round(ScreenTool.dpToPx(getResources(), rightButtonType == RightButtonType.CANCEL_GAME_REPLAY ? 14 : 10));
            rightImageButton.setPadding(padding, padding, padding, padding);
            rightImageButton.setVisibility(View.VISIBLE);
            rightImageButton.setOnClickListener(this);
            // A long click on the replay button, which opens ChooseDrivenGameDialog, is only wired
            // on test devices and never in cancel mode.
            if (!LogEventsTool.isTestDevice(getBaseActivity()) || rightButtonType == RightButtonType.CANCEL_GAME_REPLAY) {
                rightImageButton.setOnLongClickListener(null);
            } else {
                rightImageButton.setOnLongClickListener(this);
            }
        } else {
            rightImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * Crée le texte de message à afficher dans le cas d'un rejeu auto d'une partie
     *
     * @param canCondenseReplayGameText `true` pour avoir un texte court à afficher
     * @param textualDateStringPair     la date de création du fichier exprimée en texte : "aujourd'hui", "hier", ou la date
     * @param playTime                  l'heure à laquelle la partie a été créée
     * @return le texte de message à afficher pour une partie imposée
     */
    private String getReplayGameCancelText(boolean canCondenseReplayGameText, Pair<String, Boolean> textualDateStringPair, String playTime) {
        if (canCondenseReplayGameText) {
            // A literal date takes "du" ("du 05/06/2020") and the words take the elided form
            // ("d'aujourd'hui", "d'hier").
            return "//Vous allez rejouer la partie " + (textualDateStringPair.second ? "du " : "d'") + textualDateStringPair.first + " à " + playTime + "//";
        } else {
            return "//Vous allez rejouer votre dernière partie// (cliquez sur la croix à droite pour annuler)";
        }
    }

    /**
     * Crée le texte de message à afficher dans le cas d'une partie imposée
     *
     * @param canCondenseReplayGameText `true` pour avoir un texte court à afficher
     * @param fileName                  le nom du fichier sans extension contenant la grille et la séquence des lettres
     * @return le texte de message à afficher pour une partie imposée
     */
    private String getReplayGameCancelText(boolean canCondenseReplayGameText, String fileName) {
        if (canCondenseReplayGameText) {
            return "//Vous allez jouer la partie " + fileName + ".txt//";
        } else {
            return "//Vous allez jouer la partie " + fileName + ".txt// (cliquez sur la croix à droite pour annuler)";
        }
    }

    private String getReplayGameText(boolean canCondenseReplayGameText, Pair<String, Boolean> textualDateStringPair, String playTime, String completeGameModeDisplayName) {
        if (canCondenseReplayGameText) {
            // "le" is only added before a literal date ("Jouée le 05/06/2020"), not before
            // "aujourd'hui" or "hier".
            return "Dernière partie : //" + completeGameModeDisplayName + "//\nJouée " + (textualDateStringPair.second ? "le " : "") + textualDateStringPair.first + " à " + playTime;
        } else {
            return "Cliquez sur le bouton à droite pour rejouer votre dernière partie (partie //" + completeGameModeDisplayName + "//)";
        }
    }

    @Nullable
    private Pair<String, Boolean> getTextualDateString(String dayDate) {
        // Returns the text to show and whether it is a literal date: ("aujourd'hui", false),
        // ("hier", false) or ("05/06/2020", true). Returns null when the string does not parse.
        Calendar calendar = Calendar.getInstance();

        // Valeur String -> Date
        Date lastGameDate = DateTools.getDateFromString("dd_MM_yyyy", dayDate);
        if (lastGameDate != null) {
            if (isSameDay(calendar, lastGameDate)) {
                return new Pair<>("aujourd'hui", false);
            } else {
                // This moves the shared calendar back one day, so the "today" check has to come
                // first.
                calendar.add(Calendar.DATE, -1);
                if (isSameDay(calendar, lastGameDate)) {
                    return new Pair<>("hier", false);
                } else {
                    return new Pair<>(dayDate.replace('_', '/'), true);
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Compares only year, month and day of month in the default calendar; the time of day is
     * ignored.
     */
    private boolean isSameDay(Calendar calendar, Date lastGameDate) {
        Calendar date = Calendar.getInstance();
        date.setTime(lastGameDate);
        return calendar.get(Calendar.YEAR) == date.get(Calendar.YEAR) &&
                calendar.get(Calendar.MONTH) == date.get(Calendar.MONTH) &&
                calendar.get(Calendar.DATE) == date.get(Calendar.DATE);
    }

    /**
     * Initialise le linear layout contenant les CheckBox et RadioButton de choix du mode de jeu normal et du Joker.
     */
    private void initGameAndJokerModeLayout(View view) {
        // Création des PickerLayout correspondant au mode de jeu et au Joker
        gameModePickerLayout = view.findViewById(R.id.gameModePickerLayout);
        jokerGamePickerLayout = view.findViewById(R.id.jokerGamePickerLayout);

        LinearLayout gameAndJokerModeLayout = view.findViewById(R.id.gameAndJokerModeLayout);
        // The mode row is 45 dp high on a tiny screen and 50 dp otherwise.
        float px = ScreenTool.dpToPx(getResources(), ScreenTool.isTinyScreen(getResources()) ? 45 : 50);
        gameAndJokerModeLayout.getLayoutParams().height = Math.round(px);
        updateMargin(gameAndJokerModeLayout);
    }

    /**
     * Initialise le layout du choix du moe de temps
     */
    protected void initTimeModePickerLayout(View view) {
        timeModePickerLayout = view.findViewById(R.id.timeModePickerLayout);
    }

    protected void updateMargin(View pLayout) {
        // Margins are 5 dp on a tiny screen and 10 dp otherwise, on all four sides.
        int margin = Math.round(ScreenTool.dpToPx(getResources(), ScreenTool.isTinyScreen(getResources()) ? 5 : 10));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pLayout.getLayoutParams();
        layoutParams.setMargins(margin, margin, margin, margin);
    }

    // Ajuste la hauteur du LinearLayout contenant le choix du mode de temps
    private void adjustLayoutContainingTimeModeHeight(LinearLayout timeModePickerLayout) {
        // On adapte la hauteur pour s'adapter à la taille d'écran
        float heightInDp = 75;
        boolean isTinyScreen = ScreenTool.isTinyScreen(getResources());
        if (isTinyScreen)
            heightInDp = ScreenTool.isLandscape(getResources()) ? 60 : 85;
        float pxHeight = ScreenTool.dpToPx(getResources(), heightInDp);
        timeModePickerLayout.getLayoutParams().height = Math.round(pxHeight);
    }

    /**
     * Initialisation des OnClickListener
     */
    @Override
    public void onClick(View pView) {
        super.onClick(pView);
        // Picker views are handled first. The id switch below still runs for every click.
        if (getTimeModePickerLayout().contains(pView)) {
            clickOnTimeModePickerLayout(pView);
        } else if (getGameModePickerLayout().contains(pView)) {
            // Choix du mode de jeu
            getGameModePickerLayout().onClick(pView);
            updateBestScoreText();
        } else if (getJokerPickerLayout().contains(pView)) {
            getJokerPickerLayout().onClick(pView);
            updateBestScoreText();
        }
        switch (pView.getId()) {
            case R.id.rightImageButton: // Bouton pour rejouer la dernière partie, avec la même grille
                // A forced mode means the button currently cancels the imposed game; otherwise it
                // replays the last game file.
                if (getForcedGameMode() != null) {
                    // Annulation du rejeu de la partie imposée, on remet le mode de jeu mémorisée
                    reset(null);
                } else if (lastGameFile != null) {
                    // Rejeu de la dernière partie (mode de jeu dont la grille de jeu)
                    reset(lastGameFile);
                    // Marks the replay as user-requested, so that beginGame can store the
                    // condensed-text preference.
                    userManuallyReplayedGame = true;
                } else AssertTool.ShouldNotBeCalled();
                break;

            case R.id.menuButton:
                getBaseActivity().closeActivity();
                break;

            case R.id.helpButton:
                clickOnHelpButton();
                break;
        }
    }

    protected void clickOnTimeModePickerLayout(View pView) {
        getTimeModePickerLayout().onClick(pView);
        updateBestScoreText();
        getBaseActivity().updateTimerBaseTime(getCurrentSelectedTimeMode());
    }

    /**
     * Runs the reset in place. A null file clears the driven game and refreshes the view. A file
     * that loads as invalid also clears the driven game and forced mode, but leaves the view as it
     * is. A valid file replaces the driven game and refreshes.
     */
    private void reset(@Nullable File gameFile) {
        Runnable runnable = () -> {
            boolean shouldRefresh = true;
            boolean shouldClearDrivenGame;
            if (gameFile != null) {
                drivenGame = getBaseActivity().loadDrivenGameWithError(gameFile.getAbsolutePath(), null);
                shouldClearDrivenGame = !drivenGame.isValid();
                if (shouldClearDrivenGame) shouldRefresh = false;
            } else {
                shouldClearDrivenGame = true;
            }

            /* Lors d'un rejouage de partie, on met à jour :
             * - les modes de jeu
             * - le message
             * - le checkbox ODS8
             * - le meilleur score
             */
            if (shouldClearDrivenGame) {
                forcedGameMode = null;
                drivenGame = null;
            }
            if (shouldRefresh) {
                // initMessageView must run before updateLayoutDrivenGame, because it is what sets
                // forcedGameMode again from the new driven game; updateBestScoreText comes last
                // because it reads the driven game.
                initMessageView(ScreenTool.isTinyScreen(getResources()));
                updateLayoutDrivenGame();
                updateBestScoreText();
            }
        };
        runnable.run();
    }

    protected void updateLayoutDrivenGame() {
        boolean isForced = getForcedGameMode() != null;
        NewGameMode newGameMode = isForced ? getForcedGameMode().first : getCurrentSelectedGameMode();
        boolean isJokerGame = isForced ? getForcedGameMode().second : getCurrentSelectedIsJokerGame();
        boolean useOds8 = isForced ? getForcedGameMode().third : getCurrentSelectedUseOds8();
        getGameModePickerLayout().update(newGameMode, isForced);
        getJokerPickerLayout().update(isJokerGame, isForced);
        updateOds8CheckBox(useOds8, isForced);
    }

    /**
     * The checkbox can only be changed while no mode is forced.
     */
    private void updateOds8CheckBox(boolean pChecked, boolean pIsForced) {
        useOds8Checkbox.setChecked(pChecked);
        useOds8Checkbox.setEnabled(!pIsForced);
    }

    private void clickOnHelpButton() {
        BaseWideDialog baseWideDialog = BaseWideDialog.newInstance(TextTool.makeBold(getHelpText()));
        baseWideDialog.show(getBaseActivity().getSupportFragmentManager(), "game_start_help_dialog");
    }

    @Override
    public boolean onLongClick(View pView) {
        switch (pView.getId()) {
            case R.id.okButton:
                longClickOnOkButton();
                break;

            case R.id.rightImageButton:
                longClickOnRightImageButton();
                break;
        }
        // Always consumes the long click, whatever the view.
        return true;
    }

    private void longClickOnRightImageButton() {
        ChooseDrivenGameDialog chooseDrivenGameDialog = ChooseDrivenGameDialog.newInstance();
        chooseDrivenGameDialog.show(getBaseActivity().getSupportFragmentManager(), "choose_driven_game_dialog");
    }

    /**
     * A key-driven game requires the NORMAL mode with no joker, so the selection is switched to
     * that before the key dialog opens.
     */
    protected void longClickOnOkButton() {
        // Pour déclencher une partie imposée, il faut que le mode de jeu soit NORMAL
        if (getGameModePickerLayout().getCurrentSelectedMode() != NewGameMode.NORMAL)
            getGameModePickerLayout().setChecked(NewGameMode.NORMAL);
        if (getJokerPickerLayout().getOverallChecked())
            getJokerPickerLayout().setButtonChecked(false);

        GenerateGameKeyDialog dialog = GenerateGameKeyDialog.newInstance();
        dialog.show(getBaseActivity().getSupportFragmentManager(), "start_key_driven_game_dialog");
    }

    /**
     * Callback du bouton "OK"
     */
    @Override
    protected void clickOnOkButton() {
        tryStartGame(null);
    }

    /**
     * The dialog is dismissed only after beginGame has returned.
     */
    protected void tryStartGame(@Nullable String gameKey) {
        Runnable runnable = () -> {
            beginGame(gameKey);
            // Fermeture du dialogue
            dismiss();
        };
        runnable.run();
    }

    private void tryStartNewGame(Runnable startNewGameAction) {
        int gamesPlayedYetCount = PreferencesHelper.getIntFromPrefs(getContext(), getBaseActivity().getGamesPlayedYetKey(), 0);
        int remainingGameCount = 10 - gamesPlayedYetCount;
        boolean incrementPlayedGame = PreferencesHelper.getBooleanFromPrefs(getContext(), getBaseActivity().getIncrementPlayedGameKey(), true);
        if (remainingGameCount <= 0 && incrementPlayedGame) {
            Runnable runnable = () -> {
                getBaseActivity().openZwyxProPage("zwyx_pro_page_opened");
            };
            BaseAskDialog baseAskDialog = BaseAskDialog.newInstanceWhiteBackground(TextTool.makeBold("Malheureusement, vous avez déjà joué vos 10 parties " + (getBaseActivity().isTopping() ? "de Topping" : "normale") + ".\n\nPassez à Zwyx Pro pour être illimité !"));
            baseAskDialog.setButton(BaseAskDialog.ButtonType.POSITIVE, "Passer à Zwyx Pro", runnable);
            baseAskDialog.show(getBaseActivity().getSupportFragmentManager(), "cant_play_new_game_dialog");
        } else {
            startNewGameAction.run();
        }
    }

    protected String getInModeText() {
        return "";
    }

    private boolean isDoingTutorial() {
        return getBaseActivity().canDisplayBubble(BubbleStep.ALERTS);
    }

    /**
     * Lance une nouvelle partie
     */
    protected void beginGame(@Nullable String gameKey) {
        // The condensed replay text is turned on for good only once a driven game is started after
        // the user asked for the replay themselves.
        if (getDrivenGame() != null && userManuallyReplayedGame)
            PreferencesHelper.storeBooleanInPrefs(getContext(), "CAN_CONDENSE_REPLAY_GAME_TEXT_KEY", true);

        C trainingContainer = getCurrentTrainingContainer();
        getBaseActivity().beginGame(trainingContainer, getDrivenGame(), gameKey);
    }

    NewGameMode getCurrentSelectedGameMode() {
        return getGameModePickerLayout().getCurrentSelectedMode();
    }

    boolean getCurrentSelectedIsJokerGame() {
        return getJokerPickerLayout().getOverallChecked();
    }

    @NonNull
    protected NewFreeTrainingTimeMode getCurrentSelectedTimeMode() {
        return getTimeModePickerLayout().getCurrentSelectedMode();
    }

    protected boolean getCurrentSelectedUseOds8() {
        return useOds8Checkbox.isChecked();
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustDialogSize(); // Ajuste de la taille pour une tablette
    }

    /**
     * Méthode du cycle de vie appelée lors d'un changement d'orientation de l'appareil
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogSize(); // Ajuste de la taille au cas où l'on est en mode tablette
        // A configuration change can arrive before onCreateView has assigned the pickers, hence
        // the null check.
        if (getTimeModePickerLayout() != null) {
            // Mise à jour du layout qui peut avoir changé de forme
            updateControlsLayout(this.getView(), getCurrentSelectedTimeMode(), new Triplet<>(getCurrentSelectedGameMode(), getCurrentSelectedIsJokerGame(), getCurrentSelectedUseOds8()));
        }
    }

    /**
     * Permet d'initialiser le layout de contrôle
     *
     * @param pView La vue donnée dans le onCreateView
     */
    private void initControlsLayout(View pView) {
        // At creation, the stored time mode is used, and the forced mode when there is one.
        // pJustCreated is true.
        updateControlsLayout(pView, null, getForcedGameMode(), true);
    }

    /**
     * Permet de mettre à jour le layout de contrôle
     *
     * @param pView            La vue donnée dans le onCreateView
     * @param pTimeMode        Le mode de temps à initialiser, ou {@code null} pour choisir celui par défaut
     * @param pForcedGameMode  Le mode de jeu à initialiser, ou {@code null} pour choisir celui par défaut
     */
    private void updateControlsLayout(View pView, @Nullable NewFreeTrainingTimeMode pTimeMode, @Nullable Triplet<NewGameMode, Boolean, Boolean> pForcedGameMode) {
        updateControlsLayout(pView, pTimeMode, pForcedGameMode, false);
    }

    /**
     * Permet de mettre à jour le layout de contrôle
     *
     * @param pView            La vue donnée dans le onCreateView
     * @param pTimeMode        Le mode de temps à initialiser, ou {@code null} pour choisir celui par défaut
     * @param pForcedGameMode  Le mode de jeu à initialiser, ou {@code null} pour choisir celui par défaut
     * @param pJustCreated Permet de spécifier s'il faut juste créer le layout ou
     *                                   s'il faut aussi s'occuper des données stockées dans les préférences
     */
    protected void updateControlsLayout(View pView, @Nullable NewFreeTrainingTimeMode pTimeMode, @Nullable Triplet<NewGameMode, Boolean, Boolean> pForcedGameMode, boolean pJustCreated) {
        // Each value comes from the parameter when one is given, otherwise from the stored
        // preferences.
        NewFreeTrainingTimeMode timeMode = pTimeMode != null ? pTimeMode : getBaseActivity().getStoredTimeMode();
        NewGameMode gameMode = pForcedGameMode != null ? pForcedGameMode.first : getBaseActivity().getStoredGameMode();
        boolean isJokerGame = pForcedGameMode != null ? pForcedGameMode.second : getBaseActivity().getStoredIsJokerGame();
        boolean useOds8 = pForcedGameMode != null ? pForcedGameMode.third : getBaseActivity().getStoredUseOds8();

        getTimeModePickerLayout().init(this, timeMode);
        // Locking depends on the forcedGameMode field, not on the pForcedGameMode parameter. A
        // rotation therefore keeps the pickers locked even though it passes the current selection.
        getGameModePickerLayout().init(this, gameMode, getForcedGameMode() != null);
        getJokerPickerLayout().init(this, isJokerGame, getForcedGameMode() != null);
        updateOds8CheckBox(useOds8, getForcedGameMode() != null);
        updateMargin(getTimeModePickerLayout());
        initAdditionalLayout(pView, pJustCreated);
        // The time mode height is set after initAdditionalLayout.
        adjustLayoutContainingTimeModeHeight(getTimeModePickerLayout());
    }

    protected abstract void initAdditionalLayout(View pView, boolean pJustCreated);

    protected void adjustDialogSize() {
        // getDialog can be null, for example before the dialog is shown, so the resize is skipped
        // then.
        if (getDialog() != null)
            DialogManager.adjustMidWideSizeByWidth(getBaseActivity(), getDialog());
    }

    @Override
    protected boolean clickOnBackButton() {
        // Fermeture de l'activité
        getBaseActivity().closeActivity();
        return false;
    }

    void updateBestScoreText() {
        String bestScoreText;

        C trainingContainer = getCurrentTrainingContainer();
        // The first container is used as the record to show and the second as the record for the
        // current time mode. Both are also passed to the score bar.
        Pair<GameScoreContainer, GameScoreContainer> containers = getBaseActivity().getBestScoresContainers(trainingContainer, getDrivenGame(), trainingContainer.getPreciseTrainingMode(), false);
        getBaseActivity().setScoresBarPercentages(trainingContainer, containers.first, containers.second, getDrivenGame(), shouldSelectLetters());

        // A driven game gets a record text specific to that game rather than to the mode.
        if (isPlayingDrivenGame()) {
            // Il s'agit d'une partie imposée, en utilisant une clé ou à partir d'un fichier à charger
            bestScoreText = getBestScoreTextDrivenGame(trainingContainer, containers.first, containers.second);
        } else {
            bestScoreText = getBestScoreText(containers.first, trainingContainer);
        }

        bestScoreTextView.setText(TextTool.makeBold(bestScoreText));
    }

    /**
     * By default no letters are selected; subclasses can override this.
     */
    protected boolean shouldSelectLetters() {
        return false;
    }

    private boolean isPlayingDrivenGame() {
        return getDrivenGame() != null;
    }

    protected String getBestScoreTextDrivenGame(C trainingContainer, GameScoreContainer gameScoreContainer, GameScoreContainer timeModeGameScoreContainer) {
        String bestScoreText;
        // A null container means this driven game has no record yet.
        if (gameScoreContainer == null) {
            bestScoreText = "Aucun record établi sur cette partie" + getInModeText() + ".";
        } else {
            String timeModeText = "";
            INewTimeMode timeMode = gameScoreContainer.getTimeMode();
            if (timeMode != null) {
                // A null time mode adds no time text; NO_CHRONO is worded apart from the other
                // modes.
                timeModeText = timeMode == NewFreeTrainingTimeMode.NO_CHRONO ? " //sans chrono//" :
                        " en mode de temps //" + gameScoreContainer.getTimeMode().getDisplayName() + "//";
            }
            String bestScoreUnit = getBestScoreUnit(trainingContainer).toLowerCase();
            bestScoreText = "Meilleur " + bestScoreUnit + " sur cette partie : //" + gameScoreContainer.getDrivenGameScore() +
                    "//" + getFirstAdditionalDrivenGameBestScoreText(gameScoreContainer) + timeModeText + getSecondAdditionalDrivenGameBestScoreText(gameScoreContainer, timeModeGameScoreContainer) + ".";
        }
        return bestScoreText;
    }

    protected String getFirstAdditionalDrivenGameBestScoreText(@SuppressWarnings("unused") GameScoreContainer pGameScoreContainer) {
        return "";
    }

    protected String getBestScoreUnit(@SuppressWarnings("unused") C trainingContainer) {
        return "Score";
    }

    protected String getBestScoreText(@Nullable GameScoreContainer gameScoreContainer, C trainingContainer) {
        // Only meant for games without a driven game; driven games go through
        // getBestScoreTextDrivenGame.
        AssertTool.AssertIsTrue(!isPlayingDrivenGame());

        NewFreeTrainingTimeMode timeMode = trainingContainer.getTimeMode();
        NewGameMode gameMode = trainingContainer.getGameMode();
        boolean jokerGame = trainingContainer.isJokerGame();

        // Mode de temps dans le texte
        String timeModeText = getTimeModeText(timeMode);

        // Mode de jeu (normal ou non) dans le texte
        String gameModeText = " (//" +
                (gameMode != NewGameMode.NORMAL ? gameMode.getDisplayName() : "") +
                ((gameMode != NewGameMode.NORMAL) && jokerGame ? " " : "") +
                (jokerGame ? "Joker" : "") +
                "//)";
        // NORMAL without a joker adds no mode text at all.
        if (gameMode == NewGameMode.NORMAL && !jokerGame) {
            gameModeText = "";
        }

        String bestScoreText;
        // A null container counts as 0, and any score of 0 or below is reported as no record.
        float bestScore = gameScoreContainer != null ? gameScoreContainer.getSpecificScore() : 0;
        if (bestScore > 0) {
            // L'utilisateur a déjà fait un record avec ce mode
            String formattedScore = formatBestScore(bestScore, trainingContainer);
            bestScoreText = getBestScoreUnit(trainingContainer) + " à battre " + timeModeText + gameModeText + " : //" + formattedScore + "//";
        } else {
            // L'utilisateur n'a jamais fait de record jusqu'à présent
            bestScoreText = "Aucun record établi " + timeModeText + gameModeText + ".";
        }
        return bestScoreText;
    }

    private String getSecondAdditionalDrivenGameBestScoreText(GameScoreContainer drivingGameBestScoreContainer, GameScoreContainer timeModeGameScoreContainer) {
        // When the selected time mode differs from the one of the driven game record, the record
        // for the selected time mode is appended, or "pas de record" when there is none.
        boolean timeModeDifferent = getCurrentSelectedTimeMode() != drivingGameBestScoreContainer.getTimeMode();
        if (timeModeDifferent) {
            AssertTool.AssertNotNull(getDrivenGame());
            String timeModeText = getTimeModeText(getCurrentSelectedTimeMode());
            if (timeModeGameScoreContainer != null) {
                return " (//" + getSpecificScoreText(timeModeGameScoreContainer) + "// " + timeModeText + ")";
            } else {
                return " (pas de record " + timeModeText + ")";
            }
        } else {
            return "";
        }
    }

    protected abstract String getSpecificScoreText(GameScoreContainer pGameScoreContainer);

    protected abstract String formatBestScore(float bestScore, C pTrainingContainer);

    protected String getTimeModeText(@NonNull NewFreeTrainingTimeMode timeMode) {
        return timeMode == NewFreeTrainingTimeMode.NO_CHRONO ? "//sans chrono//" :
                "en mode //" + timeMode.getFullName() + "//";
    }

    @Override
    protected String getDefaultTitle() {
        return "Nouvelle partie";
    }

    @Override
    protected String getOkButtonText() {
        return "Commencer";
    }

    private String getBaseTutorialText() {
        return "Cliquez sur //le point d'interrogation// ci-dessus pour afficher de l'aide.";
    }

    protected abstract String getHelpText();

    //#region container

    abstract C getCurrentTrainingContainer();

    //#endregion

    private enum RightButtonType {
        /**
         * NONE hides the right button.
         */
        NONE,
        PLAY_PREVIOUS_GAME,
        CANCEL_GAME_REPLAY
    }
}
