package com.gm.zwyx.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gm.zwyx.R;

/**
 * Base of the app's dialogs. It inflates getLayoutId(), writes the title into titleTextView when
 * the layout has one, sends the clicks on okButton to clickOnOkButton() and the back key to
 * clickOnBackButton(), which closes the dialog when it returns true.
 *
 * @param <A> Le type d'activité qui affiche la boîte de dialogue
 */
public abstract class BaseDialogWithTitle<A> extends DialogFragment implements View.OnClickListener {
    static final String TITLE_KEY = "title_key";

    protected Button okButton;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Reached even when the dialog is not cancelable.
                if (clickOnBackButton())
                    BaseDialogWithTitle.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        // A title given in the arguments wins over the default one; no title hides the view.
        TextView titleTextView = view.findViewById(R.id.titleTextView);
        if (titleTextView != null) {
            String title = getArguments() != null ? getArguments().getString(TITLE_KEY, getDefaultTitle()) : getDefaultTitle();
            titleTextView.setText(title);
            titleTextView.setVisibility(title != null ? View.VISIBLE : View.GONE);
        }

        okButton = view.findViewById(R.id.okButton);
        if (okButton != null) {
            okButton.setText(getOkButtonText());
            okButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null)
            WindowDialogManager.handleSystemUI(getDialog().getWindow());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null)
            DialogManager.adjustSizeByWidth(getActivity(), getDialog());
    }

    /**
     * Un dialogue non annulable ne se ferme ni par un clic à l'extérieur ni par la touche retour,
     * qui appelle toujours clickOnBackButton().
     */
    public void setCustomCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okButton)
            clickOnOkButton();
    }

    protected void clickOnOkButton() {
        dismiss();
    }

    /**
     * @return `true` si la boîte de dialogue doit être fermée
     */
    protected boolean clickOnBackButton() {
        return isCancelable();
    }

    protected String getDefaultTitle() {
        return null;
    }

    protected String getOkButtonText() {
        return "OK";
    }

    @SuppressWarnings("unchecked")
    protected A getBaseActivity() {
        return (A) getActivity();
    }
}
