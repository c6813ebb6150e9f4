/*
 * Shows a message dialog with an optional title, white background and clickable links. The static
 * factories pack the title, the message and these flags into an arguments Bundle through
 * createArguments, which BaseAskDialog's factories also use. onCreateView reads that Bundle back
 * after the base class has inflated the layout, set the title and wired okButton. The arguments
 * must be set before the view is created, because onCreateView reads them with no null check.
 */
package com.gm.zwyx.dialogs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm.zwyx.R;

/**
 * Boîte de dialogue affichant un message, avec un titre éventuel et un bouton "OK" qui la ferme.
 */
public class BaseOkDialog extends BaseDialogWithTitle<FragmentActivity> {
    private static final String MESSAGE_KEY = "message_key";
    private static final String WHITE_BACKGROUND_KEY = "white_background_key";
    private static final String WITH_LINKS_KEY = "with_links_key";

    public static BaseOkDialog newInstance(CharSequence message) {
        return newInstance(null, message, false, false);
    }

    public static BaseOkDialog newInstanceWhiteBackground(String title, CharSequence message) {
        return newInstance(title, message, true, false);
    }

    /**
     * @param withLinks `true` pour rendre cliquables les adresses email et web du message
     */
    public static BaseOkDialog newInstance(String message, boolean whiteBackground, boolean withLinks) {
        return newInstance(null, message, whiteBackground, withLinks);
    }

    private static BaseOkDialog newInstance(@Nullable String title, CharSequence message, boolean whiteBackground, boolean withLinks) {
        BaseOkDialog dialog = new BaseOkDialog();
        dialog.setArguments(createArguments(title, message, whiteBackground));
        // The links flag is added outside createArguments, so BaseAskDialog's arguments lack it,
        // and getBoolean then returns false, leaving their addresses plain.
        dialog.getArguments().putBoolean(WITH_LINKS_KEY, withLinks);
        return dialog;
    }

    static Bundle createArguments(@Nullable String title, CharSequence message, boolean whiteBackground) {
        Bundle arguments = new Bundle();
        // A null title is stored as null, and Bundle.getString with a default returns that default
        // for a null value, so the base class falls back to getDefaultTitle().
        arguments.putString(TITLE_KEY, title);
        arguments.putCharSequence(MESSAGE_KEY, message);
        arguments.putBoolean(WHITE_BACKGROUND_KEY, whiteBackground);
        return arguments;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_message_dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView messageTextView = view.findViewById(R.id.messageTextView);
        messageTextView.setText(getArguments().getCharSequence(MESSAGE_KEY));
        // Linkify runs after setText because it scans the text already in the view.
        if (getArguments().getBoolean(WITH_LINKS_KEY))
            Linkify.addLinks(messageTextView, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
        if (getArguments().getBoolean(WHITE_BACKGROUND_KEY)) {
            view.setBackgroundColor(Color.WHITE);
            messageTextView.setTextColor(Color.BLACK);
        }
        return view;
    }
}
