/*
 * Builds and runs the dialog where the user picks one of four exercise types and its options, then
 * starts that exercise in the host activity. onCreateView fills the group with one row per type,
 * each a radio button with an info button, and inserts an options column of check boxes right
 * after each row. One listener, onCheckedChanged, handles every radio button and check box: it
 * keeps one exercise type selected, shows only that type's options, and enforces the rules between
 * options. When OK is pressed, clickOnOkButton reads the current state, builds the matching
 * Exercise, hands it to the activity and dismisses.
 */
package com.gm.zwyx.dialogs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gm.zwyx.R;
import com.gm.zwyx.activities.BaseActivity;
import com.gm.zwyx.activities.ExerciseActivity;
import com.gm.zwyx.exercise.CustomWordsExercise;
import com.gm.zwyx.exercise.Exercise;
import com.gm.zwyx.exercise.ExpensiveLettersExercise;
import com.gm.zwyx.exercise.ScrabblesExercise;
import com.gm.zwyx.exercise.VerbsExercise;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.ScreenTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.CustomWordExerciseSelection;
import com.gm.zwyx.utils.ExerciseType;

import java.util.ArrayList;

/**
 * Dialog hosted by ExerciseActivity; it registers itself as the checked-change listener of every
 * radio button and option check box it creates, so all selection logic runs through
 * onCheckedChanged.
 */
public class ChooseExerciseDialog extends BaseDialogWithTitle<ExerciseActivity> implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected int getLayoutId() {
        return R.layout.choose_exercise_dialog;
    }

    /**
     * Holds the per-type rows and their options columns, in this order: Scrabbles row, Scrabbles
     * options, expensive letters row and options, custom words row and options, verbs row and
     * options.
     */
    private RadioGroup radioButtonsGroup;
    /**
     * Each radio button lives inside its own inflated item row, not directly in the RadioGroup, so
     * the group's built-in one-checked rule does not cover them; onCheckedChanged does that job
     * instead.
     */
    private RadioButton scrabblesRadioButton;
    private RadioButton expensiveLettersRadioButton;
    private RadioButton customWordsRadioButton;
    private RadioButton verbsRadioButton;
    /**
     * Options columns, one per exercise type, created in code; only the column of the checked type
     * is VISIBLE, the others are GONE.
     */
    private LinearLayout scrabbleLettersOptionsLayout;
    private LinearLayout expensiveLettersOptionsLayout;
    private LinearLayout customWordsOptionsLayout;
    private LinearLayout verbsOptionsLayout;

    public RadioGroup getRadioButtonsGroup() {
        return radioButtonsGroup;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout through the base class first; the lookups below all depend on that
        // returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        SpannableString text = getBaseText();

        setCustomCancelable(false);

        // Small screens get text two points smaller everywhere in this dialog, for example 17
        // instead of 19 for the message and 18 instead of 20 for the menu button.
        boolean tinyScreen = ScreenTool.isTinyScreen(getResources());

        TextView messageTextView = (TextView) view.findViewById(R.id.messageTextView);
        messageTextView.setText(text);
        messageTextView.setTextSize(tinyScreen ? 17 : 19);

        radioButtonsGroup = (RadioGroup) view.findViewById(R.id.radioButtonsGroup);
        // Clears whatever the layout put in the group, so that it holds only the rows and options
        // columns that initRadioButtons adds.
        radioButtonsGroup.removeAllViews();

        initRadioButtons(view, tinyScreen);

        Button menuButton = (Button) view.findViewById(R.id.menuButton);
        // The menu button is routed to this dialog's onClick, which closes the whole activity.
        menuButton.setOnClickListener(this);
        menuButton.setTextSize(tinyScreen ? 18 : 20);

        return view;
    }

    /**
     * Builds every row and check box, wires them to this dialog's listener, sets the defaults and
     * then arranges the children of the group; it must run after radioButtonsGroup is assigned and
     * emptied.
     */
    protected void initRadioButtons(View view, boolean tinyScreen)
    {
        // Each row is inflated with the group as parent for layout parameters but is not attached
        // yet (false), so it can be added in a chosen order below.
        LinearLayout scrabblesItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.choose_exercise_item_layout, getRadioButtonsGroup(), false);
        LinearLayout expensiveLettersItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.choose_exercise_item_layout, getRadioButtonsGroup(), false);
        LinearLayout customWordsItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.choose_exercise_item_layout, getRadioButtonsGroup(), false);
        LinearLayout verbsItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.choose_exercise_item_layout, getRadioButtonsGroup(), false);

        this.scrabblesRadioButton = (RadioButton) scrabblesItemLayout.findViewById(R.id.customRadioButton);
        this.expensiveLettersRadioButton = (RadioButton) expensiveLettersItemLayout.findViewById(R.id.customRadioButton);
        this.customWordsRadioButton = (RadioButton) customWordsItemLayout.findViewById(R.id.customRadioButton);
        this.verbsRadioButton = (RadioButton) verbsItemLayout.findViewById(R.id.customRadioButton);

        ImageButton scrabblesImageButton = (ImageButton) scrabblesItemLayout.findViewById(R.id.modeInfoImageButton);
        ImageButton expensiveLettersImageButton = (ImageButton) expensiveLettersItemLayout.findViewById(R.id.modeInfoImageButton);
        ImageButton customWordsImageButton = (ImageButton) customWordsItemLayout.findViewById(R.id.modeInfoImageButton);
        ImageButton verbsImageButton = (ImageButton) verbsItemLayout.findViewById(R.id.modeInfoImageButton);

        // Only the Scrabbles info button passes true; the other three pass false to the same
        // handler.
        scrabblesImageButton.setOnClickListener(getOnInfoClickListener(true));
        expensiveLettersImageButton.setOnClickListener(getOnInfoClickListener(false));
        customWordsImageButton.setOnClickListener(getOnInfoClickListener(false));
        verbsImageButton.setOnClickListener(getOnInfoClickListener(false));

        this.scrabbleLettersOptionsLayout = new LinearLayout(getContext());
        this.expensiveLettersOptionsLayout = new LinearLayout(getContext());
        this.customWordsOptionsLayout = new LinearLayout(getContext());
        this.verbsOptionsLayout = new LinearLayout(getContext());

        scrabbleLettersOptionsLayout.setOrientation(LinearLayout.VERTICAL);
        expensiveLettersOptionsLayout.setOrientation(LinearLayout.VERTICAL);
        customWordsOptionsLayout.setOrientation(LinearLayout.VERTICAL);
        verbsOptionsLayout.setOrientation(LinearLayout.VERTICAL);

        // Check boxes are inflated against their options column for layout parameters only; they
        // are attached to it further down.
        this.onlyFailedScrabblesCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, scrabbleLettersOptionsLayout, false);
        this.addScrabbleFailedWordsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, scrabbleLettersOptionsLayout, false);

        this.expensiveLetters4CheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, expensiveLettersOptionsLayout, false);
        this.expensiveLetters5CheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, expensiveLettersOptionsLayout, false);
        this.expensiveLetters6CheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, expensiveLettersOptionsLayout, false);
        this.onlyFailedExpensiveWordsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, expensiveLettersOptionsLayout, false);
        this.addFailedExpensiveWordsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, expensiveLettersOptionsLayout, false);

        this.notMuchRecentWordsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, customWordsOptionsLayout, false);
        this.recentWordsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, customWordsOptionsLayout, false);
        this.veryRecentWordsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, customWordsOptionsLayout, false);

        this.verbs5CheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, verbsOptionsLayout, false);
        this.verbs6CheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, verbsOptionsLayout, false);
        this.onlyFailedVerbsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, verbsOptionsLayout, false);
        this.addFailedVerbsCheckBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_level_1, verbsOptionsLayout, false);

        // Rows are added first, so at this point the group holds exactly four children at indexes
        // 0 to 3.
        getRadioButtonsGroup().addView(scrabblesItemLayout);
        getRadioButtonsGroup().addView(expensiveLettersItemLayout);
        getRadioButtonsGroup().addView(customWordsItemLayout);
        getRadioButtonsGroup().addView(verbsItemLayout);

        // Setting the listener here, before the default checks below, means those setChecked calls
        // already run through onCheckedChanged.
        initRadioButton(scrabblesRadioButton, tinyScreen, "Scrabbles (monomes / 1 pt)");
        initRadioButton(expensiveLettersRadioButton, tinyScreen, "Lettres chères");
        initRadioButton(customWordsRadioButton, tinyScreen, "Mots perso");
        initRadioButton(verbsRadioButton, tinyScreen, "Verbes 5/6 lettres");

        initOptionCheckBox(onlyFailedScrabblesCheckBox, tinyScreen, "Seulement les mots à refaire");
        initOptionCheckBox(addScrabbleFailedWordsCheckBox, tinyScreen, "Ajouter les mots à refaire");

        initOptionCheckBox(expensiveLetters4CheckBox, tinyScreen, "4 lettres");
        initOptionCheckBox(expensiveLetters5CheckBox, tinyScreen, "5 lettres");
        initOptionCheckBox(expensiveLetters6CheckBox, tinyScreen, "6 lettres");
        initOptionCheckBox(onlyFailedExpensiveWordsCheckBox, tinyScreen, "Seulement les mots à refaire");
        initOptionCheckBox(addFailedExpensiveWordsCheckBox, tinyScreen, "Ajouter les mots à refaire");

        initOptionCheckBox(notMuchRecentWordsCheckBox, tinyScreen, "Mots relativement récents seulement (15j)");
        initOptionCheckBox(recentWordsCheckBox, tinyScreen, "Mots assez récents seulement (36h)");
        initOptionCheckBox(veryRecentWordsCheckBox, tinyScreen, "Mots très récents seulement (2h)");

        initOptionCheckBox(verbs5CheckBox, tinyScreen, "5 lettres");
        initOptionCheckBox(verbs6CheckBox, tinyScreen, "6 lettres");
        initOptionCheckBox(onlyFailedVerbsCheckBox, tinyScreen, "Seulement les mots à refaire");
        initOptionCheckBox(addFailedVerbsCheckBox, tinyScreen, "Ajouter les mots à refaire");

        // Defaults give each length list one entry: 4 letters for expensive letters and 5 letters
        // for verbs, so clickOnOkButton never starts with an empty length list unless the user
        // changes it, which the listener also prevents.
        expensiveLetters4CheckBox.setChecked(true);
        verbs5CheckBox.setChecked(true);
        // Fires onCheckedChanged, which shows the Scrabbles options column and hides the other
        // three; the columns already exist even though they are not in the group yet.
        scrabblesRadioButton.setChecked(true);
        // Indexes count the columns already inserted: after index 1 the order is row, options,
        // row, row, row; index 3 then lands after the second row, 5 after the third, and 7 at the
        // end after the fourth. Changing the order of these four calls would put columns under the
        // wrong rows.
        getRadioButtonsGroup().addView(this.scrabbleLettersOptionsLayout, 1);
        getRadioButtonsGroup().addView(this.expensiveLettersOptionsLayout, 3);
        getRadioButtonsGroup().addView(this.customWordsOptionsLayout, 5);
        getRadioButtonsGroup().addView(this.verbsOptionsLayout, 7);
        scrabbleLettersOptionsLayout.addView(this.onlyFailedScrabblesCheckBox);
        scrabbleLettersOptionsLayout.addView(this.addScrabbleFailedWordsCheckBox);
        expensiveLettersOptionsLayout.addView(this.expensiveLetters4CheckBox);
        expensiveLettersOptionsLayout.addView(this.expensiveLetters5CheckBox);
        expensiveLettersOptionsLayout.addView(this.expensiveLetters6CheckBox);
        expensiveLettersOptionsLayout.addView(this.onlyFailedExpensiveWordsCheckBox);
        expensiveLettersOptionsLayout.addView(this.addFailedExpensiveWordsCheckBox);
        customWordsOptionsLayout.addView(this.notMuchRecentWordsCheckBox);
        customWordsOptionsLayout.addView(this.recentWordsCheckBox);
        customWordsOptionsLayout.addView(this.veryRecentWordsCheckBox);
        verbsOptionsLayout.addView(this.verbs5CheckBox);
        verbsOptionsLayout.addView(this.verbs6CheckBox);
        verbsOptionsLayout.addView(this.onlyFailedVerbsCheckBox);
        verbsOptionsLayout.addView(this.addFailedVerbsCheckBox);
        // Hides the custom words column unless its radio button is checked; after the Scrabbles
        // default above it is GONE.
        customWordsOptionsLayout.setVisibility(customWordsRadioButton.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared setup for the four type rows: the label is wrapped in "//" on both sides and made
     * bold by TextTool, sized for the screen, and routed to this dialog's listener.
     */
    private void initRadioButton(RadioButton radioButton, boolean tinyScreen, String text) {
        radioButton.setText(TextTool.makeBold("//" + text + "//"));
        radioButton.setTextSize(tinyScreen ? 17 : 19);
        radioButton.setOnCheckedChangeListener(this);
    }

    /**
     * Same setup as initRadioButton for option check boxes, with the label made bold as given.
     */
    private void initOptionCheckBox(CheckBox checkBox, boolean tinyScreen, String text) {
        checkBox.setText(TextTool.makeBold(text));
        checkBox.setTextSize(tinyScreen ? 17 : 19);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Returns a listener that captures the flag and forwards it to displayModeInfoDialog when the
     * info button is tapped.
     */
    private View.OnClickListener getOnInfoClickListener(final boolean isZwyxTopping) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayModeInfoDialog(isZwyxTopping);
            }
        };
    }

    private void displayModeInfoDialog(boolean isZwyxTopping) {
    }

    /**
     * Message shown above the choices in onCreateView; protected so a subclass can supply another
     * text.
     */
    protected SpannableString getBaseText() {
        return TextTool.makeBold("Choisissez le type d'exercice que vous voulez faire.");
    }

    protected String getDefaultTitle() {
        return "Exercice";
    }

    /**
     * Counts the ExerciseType enum constants, so it follows that enum rather than the four rows
     * built here.
     */
    protected int getModesNumber() {
        return ExerciseType.values().length;
    }

    /**
     * Calls the base handler first, then closes the host activity when the click came from the
     * menu button.
     */
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.menuButton)
        {
            getBaseActivity().finish();
        }
    }

    /**
     * Reads the selected type and its options, builds the matching Exercise, passes it to the
     * activity's startExercise and then closes this dialog.
     */
    @Override
    protected void clickOnOkButton() {
        ExerciseType exerciseType = getCurrentExerciseType();
        Exercise exercise = null;

        switch (exerciseType)
        {
            case SCRABBLES:
                // Only-failed wins over add-failed when both are checked; with neither checked the
                // words to do are ONLY_UNDONE. The same rule is used for expensive letters and
                // verbs.
                Exercise.WordsToDoType scrabblesWordsToDoType = onlyFailedScrabblesCheckBox.isChecked()
                        ? Exercise.WordsToDoType.ONLY_FAILED
                        : addScrabbleFailedWordsCheckBox.isChecked()
                            ? Exercise.WordsToDoType.ADD_FAILED
                            : Exercise.WordsToDoType.ONLY_UNDONE;
                exercise = ScrabblesExercise.newInstance(ScrabblesExercise.ScrabbleType.MONOME_1_POINTS_LETTERS, scrabblesWordsToDoType);
                break;
            case EXPENSIVE_LETTERS:
                // Lengths are collected in ascending order from the checked boxes, for example 4
                // and 6 checked gives [4, 6]; onCheckedChanged keeps at least one of them checked.
                ArrayList<Integer> wordLengths = new ArrayList<>();
                if (expensiveLetters4CheckBox.isChecked()) wordLengths.add(4);
                if (expensiveLetters5CheckBox.isChecked()) wordLengths.add(5);
                if (expensiveLetters6CheckBox.isChecked()) wordLengths.add(6);
                Exercise.WordsToDoType expensiveLettersWordsToDoType = onlyFailedExpensiveWordsCheckBox.isChecked()
                        ? Exercise.WordsToDoType.ONLY_FAILED
                        : addFailedExpensiveWordsCheckBox.isChecked()
                            ? Exercise.WordsToDoType.ADD_FAILED
                            : Exercise.WordsToDoType.ONLY_UNDONE;
                exercise = ExpensiveLettersExercise.newInstance(wordLengths, expensiveLettersWordsToDoType);
                break;
            case CUSTOM_WORDS:
                // At most one recency box is checked thanks to onCheckedChanged, so the order of
                // tests only matters as a fallback; with none checked the selection is NORMAL.
                CustomWordExerciseSelection customWordExerciseSelection = notMuchRecentWordsCheckBox.isChecked()
                    ? CustomWordExerciseSelection.NOT_MUCH_RECENT
                    : veryRecentWordsCheckBox.isChecked()
                        ? CustomWordExerciseSelection.VERY_RECENT
                        : recentWordsCheckBox.isChecked()
                            ? CustomWordExerciseSelection.RECENT
                            : CustomWordExerciseSelection.NORMAL;
                exercise = CustomWordsExercise.newInstance(customWordExerciseSelection);
                break;
            case VERBS:
                ArrayList<Integer> verbLengths = new ArrayList<>();
                if (verbs5CheckBox.isChecked()) verbLengths.add(5);
                if (verbs6CheckBox.isChecked()) verbLengths.add(6);
                Exercise.WordsToDoType verbsWordsToDoType = onlyFailedVerbsCheckBox.isChecked()
                        ? Exercise.WordsToDoType.ONLY_FAILED
                        : addFailedVerbsCheckBox.isChecked()
                            ? Exercise.WordsToDoType.ADD_FAILED
                            : Exercise.WordsToDoType.ONLY_UNDONE;
                // The verbs exercise is the only one that is given the context, cast to
                // BaseActivity.
                exercise = VerbsExercise.newInstance((BaseActivity) getContext(), verbLengths, verbsWordsToDoType);
                break;
            default:
                // Reached only for a type with no case here, such as a new ExerciseType constant.
                AssertTool.NotImplemented();
                break;
        }

        getBaseActivity().startExercise(exercise);
        // Dismisses only after the activity has been given the exercise.
        dismiss();
    }

    // OPTIONS

    private CheckBox onlyFailedScrabblesCheckBox;
    /**
     * Option check boxes, assigned in initRadioButtons; they are declared here but used from the
     * start of the class, which Java allows for fields.
     */
    private CheckBox addScrabbleFailedWordsCheckBox;
    private CheckBox expensiveLetters4CheckBox;
    private CheckBox expensiveLetters5CheckBox;
    private CheckBox expensiveLetters6CheckBox;
    private CheckBox onlyFailedExpensiveWordsCheckBox;
    private CheckBox addFailedExpensiveWordsCheckBox;
    private CheckBox notMuchRecentWordsCheckBox;
    private CheckBox recentWordsCheckBox;
    private CheckBox veryRecentWordsCheckBox;
    private CheckBox verbs5CheckBox;
    private CheckBox verbs6CheckBox;
    private CheckBox onlyFailedVerbsCheckBox;
    private CheckBox addFailedVerbsCheckBox;

    /**
     * Single handler for all radio buttons and option check boxes. Its own setChecked calls call
     * it again, but those nested calls hit no rule: unchecking a radio button or a recency box
     * changes nothing, and re-checking a length box is a check event that matches no recency box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Radio buttons first update which options column is shown, then uncheck the other three,
        // which the RadioGroup does not do for nested buttons.
        if (buttonView instanceof RadioButton)
        {
            // Unchecking events are ignored, because the newly checked button's own event already
            // set the visibility of all four columns.
            if (isChecked)
            {
                scrabbleLettersOptionsLayout.setVisibility(buttonView == scrabblesRadioButton ? View.VISIBLE : View.GONE);
                expensiveLettersOptionsLayout.setVisibility(buttonView == expensiveLettersRadioButton ? View.VISIBLE : View.GONE);
                customWordsOptionsLayout.setVisibility(buttonView == customWordsRadioButton ? View.VISIBLE : View.GONE);
                verbsOptionsLayout.setVisibility(buttonView == verbsRadioButton ? View.VISIBLE : View.GONE);
            }

            if (isChecked)
            {
                // For example, checking Verbs while Scrabbles is checked unchecks Scrabbles; that
                // nested call has isChecked false and does nothing.
                if (buttonView != scrabblesRadioButton) scrabblesRadioButton.setChecked(false);
                if (buttonView != expensiveLettersRadioButton) expensiveLettersRadioButton.setChecked(false);
                if (buttonView != customWordsRadioButton) customWordsRadioButton.setChecked(false);
                if (buttonView != verbsRadioButton) verbsRadioButton.setChecked(false);
            }
        }
        else
        {
            // Checking a recency box unchecks the other two so that at most one recency filter is
            // active; unchecking one may leave none checked, which means NORMAL.
            if (isChecked)
            {
                if (buttonView == notMuchRecentWordsCheckBox)
                {
                    recentWordsCheckBox.setChecked(false);
                    veryRecentWordsCheckBox.setChecked(false);
                }
                else if (buttonView == recentWordsCheckBox)
                {
                    notMuchRecentWordsCheckBox.setChecked(false);
                    veryRecentWordsCheckBox.setChecked(false);
                }
                else if (buttonView == veryRecentWordsCheckBox)
                {
                    notMuchRecentWordsCheckBox.setChecked(false);
                    recentWordsCheckBox.setChecked(false);
                }
            }
            else
            {
                // Unchecking a length box is undone in effect by checking another one when it was
                // the last checked, so each length list keeps at least one entry.
                if (buttonView == expensiveLetters4CheckBox)
                {
                    // For example, with only 4 letters checked, unchecking 4 checks 5, leaving [5]
                    // as the lengths.
                    if (!expensiveLetters5CheckBox.isChecked() && !expensiveLetters6CheckBox.isChecked()) {
                        expensiveLetters5CheckBox.setChecked(true);
                    }
                }
                else if (buttonView == expensiveLetters5CheckBox)
                {
                    // Unchecking 5 as the last checked expensive length falls back to 4, as does
                    // unchecking 6 below.
                    if (!expensiveLetters4CheckBox.isChecked() && !expensiveLetters6CheckBox.isChecked()) {
                        expensiveLetters4CheckBox.setChecked(true);
                    }

                }
                else if (buttonView == expensiveLetters6CheckBox)
                {
                    if (!expensiveLetters4CheckBox.isChecked() && !expensiveLetters5CheckBox.isChecked()) {
                        expensiveLetters4CheckBox.setChecked(true);
                    }

                }
                else if (buttonView == verbs5CheckBox)
                {
                    // Verbs have just two lengths, so unchecking one when the other is unchecked
                    // checks the other, for example unchecking 5 alone leaves 6 checked.
                    if (!verbs6CheckBox.isChecked()) {
                        verbs6CheckBox.setChecked(true);
                    }
                }
                else if (buttonView == verbs6CheckBox)
                {
                    if (!verbs5CheckBox.isChecked()) {
                        verbs5CheckBox.setChecked(true);
                    }
                }
            }
        }
    }

    // END OPTIONS

    protected ExerciseType getCurrentExerciseType() {
        // Returns the first checked type in row order; onCheckedChanged keeps only one checked, so
        // the order matters only if that rule is broken. With none checked it reports through
        // AssertTool and returns null.
        if (scrabblesRadioButton.isChecked()) return ExerciseType.SCRABBLES;
        if (expensiveLettersRadioButton.isChecked()) return ExerciseType.EXPENSIVE_LETTERS;
        if (customWordsRadioButton.isChecked()) return ExerciseType.CUSTOM_WORDS;
        if (verbsRadioButton.isChecked()) return ExerciseType.VERBS;
        AssertTool.NotImplemented();
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resizes once the dialog is shown and again after each configuration change, such as a
        // rotation, so the width follows the screen.
        adjustDialogSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDialogSize();
    }

    protected void adjustDialogSize() {
        // getDialog can be null, for instance when no dialog has been created, so resizing is
        // skipped then.
        if (getDialog() != null) {
            DialogManager.adjustSizeByWidth(getBaseActivity(), getDialog());
        }
    }

    @Override
    protected boolean clickOnBackButton() {
        // Back closes the whole host activity instead of only this dialog, the same as the menu
        // button; it then returns false to the base class.
        getBaseActivity().finish();
        return false;
    }
}
