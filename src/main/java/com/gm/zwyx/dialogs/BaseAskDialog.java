package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gm.zwyx.R;

/**
 * Boîte de dialogue posant une question, avec jusqu'à trois boutons (négatif, neutre et positif,
 * de gauche à droite) donnés par setButton avant l'affichage. Un clic sur un bouton lance son
 * Runnable et ferme la boîte, sauf pour celles qui ne se ferment pas au clic (les non annulables
 * notamment) : leurs Runnables les ferment eux-mêmes s'il le faut.
 */
public class BaseAskDialog extends BaseOkDialog {
    public enum ButtonType {
        POSITIVE,
        NEGATIVE,
        NEUTRAL
    }

    private static final String CROSS_KEY = "cross_key";
    private static final String CLOSE_ON_CLICK_KEY = "close_on_click_key";

    // Indexed by ButtonType.ordinal(); a null text hides the button.
    private final String[] buttonTexts = new String[ButtonType.values().length];
    private final Runnable[] buttonRunnables = new Runnable[ButtonType.values().length];

    public static BaseAskDialog newInstanceWhiteBackground(CharSequence message) {
        return create(null, message, true, false, true);
    }

    public static BaseAskDialog newInstanceWhiteBackground(String title, CharSequence message) {
        return create(title, message, true, false, true);
    }

    public static BaseAskDialog newInstanceCrossToQuit(String title, CharSequence message) {
        return newInstanceCrossToQuit(title, message, true);
    }

    /**
     * @param closeOnClick `false` pour que la boîte reste ouverte après un clic sur un bouton :
     *                     seule la croix la ferme alors
     */
    public static BaseAskDialog newInstanceCrossToQuit(String title, CharSequence message, boolean closeOnClick) {
        return create(title, message, false, true, closeOnClick);
    }

    /**
     * Ni la touche retour, ni un clic à l'extérieur, ni les boutons ne la ferment.
     */
    public static BaseAskDialog newInstanceNotCancelableDialog(CharSequence message) {
        return newInstanceNotCancelableDialog(null, message);
    }

    public static BaseAskDialog newInstanceNotCancelableDialog(String title, CharSequence message) {
        BaseAskDialog dialog = create(title, message, false, false, false);
        dialog.setCancelable(false);
        return dialog;
    }

    private static BaseAskDialog create(@Nullable String title, CharSequence message, boolean whiteBackground, boolean crossToQuit, boolean closeOnClick) {
        BaseAskDialog dialog = new BaseAskDialog();
        Bundle arguments = createArguments(title, message, whiteBackground);
        arguments.putBoolean(CROSS_KEY, crossToQuit);
        arguments.putBoolean(CLOSE_ON_CLICK_KEY, closeOnClick);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setButton(ButtonType buttonType, String text, @Nullable Runnable runnable) {
        buttonTexts[buttonType.ordinal()] = text;
        buttonRunnables[buttonType.ordinal()] = runnable;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The positive button is the okButton of the base class.
        initButton(okButton, ButtonType.POSITIVE);
        initButton(view.findViewById(R.id.negativeButton), ButtonType.NEGATIVE);
        initButton(view.findViewById(R.id.neutralButton), ButtonType.NEUTRAL);
        View closeImageButton = view.findViewById(R.id.closeImageButton);
        closeImageButton.setVisibility(getArguments().getBoolean(CROSS_KEY) ? View.VISIBLE : View.GONE);
        closeImageButton.setOnClickListener(this);
        return view;
    }

    private void initButton(Button button, ButtonType buttonType) {
        button.setText(buttonTexts[buttonType.ordinal()]);
        button.setVisibility(buttonTexts[buttonType.ordinal()] != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.negativeButton)
            clickOnButton(ButtonType.NEGATIVE);
        else if (v.getId() == R.id.neutralButton)
            clickOnButton(ButtonType.NEUTRAL);
        else if (v.getId() == R.id.closeImageButton)
            dismiss();
    }

    @Override
    protected void clickOnOkButton() {
        clickOnButton(ButtonType.POSITIVE);
    }

    private void clickOnButton(ButtonType buttonType) {
        if (getArguments().getBoolean(CLOSE_ON_CLICK_KEY))
            dismiss();
        Runnable runnable = buttonRunnables[buttonType.ordinal()];
        if (runnable != null)
            runnable.run();
    }

    @Override
    protected String getOkButtonText() {
        return buttonTexts[ButtonType.POSITIVE.ordinal()];
    }
}
