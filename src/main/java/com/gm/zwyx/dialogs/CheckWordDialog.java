/*
 * Lets the player type a word, with '?' standing for a joker, and shows a result text under it.
 * onCreateView binds the field and the result view, fills the field from the word argument with
 * spaces turned into '?', and runs check() at once when a definition argument is present. The OK
 * button runs check() again. check() normalizes the typed text and hands it to getResult. For a
 * pattern with '?', getResult lists the matching words. For a plain word, it says whether the word
 * is valid and adds its definition when one exists.
 */
package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm.zwyx.R;
import com.gm.zwyx.WordsList;
import com.gm.zwyx.definitions.WordsDefinitions;
import com.gm.zwyx.tools.TextTool;

import java.util.ArrayList;

/**
 * Says whether a word ('?' for a joker) is in the word list, with its definition when there is
 * one. The word given prefills the field; a definition asked for (the word to define) is checked
 * at once.
 */
public class CheckWordDialog extends BaseDialogWithTitle<FragmentActivity> {
    private static final String WORD_KEY = "word";
    private static final String DEFINITION_KEY = "definition";
    /**
     * Caps how many matching words are joined into the result: with 250 matches the text still
     * gives the count 250, but it joins only the first 100 and ends with an ellipsis.
     */
    private static final int MAX_SHOWN_WORDS = 100;

    private EditText wordEditText;
    private TextView resultTextView;

    public static CheckWordDialog newInstance(@Nullable String word, @Nullable String definition) {
        CheckWordDialog dialog = new CheckWordDialog();
        Bundle args = new Bundle();
        args.putString(WORD_KEY, word);
        args.putString(DEFINITION_KEY, definition);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.check_word_dialog;
    }

    @Override
    protected String getDefaultTitle() {
        return "Vérifier un mot";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        wordEditText = view.findViewById(R.id.checkWordEditText);
        resultTextView = view.findViewById(R.id.checkWordResultTextView);
        view.findViewById(R.id.checkWordOkButton).setOnClickListener(this);

        // A joker of a hand is a space: it shows as '?'.
        String word = getArguments().getString(WORD_KEY);
        wordEditText.setText(word == null ? "" : word.replace(' ', '?'));
        // Only the presence of the definition argument counts here, not its value. check() reads
        // the word back from the field that was just filled.
        if (getArguments().getString(DEFINITION_KEY) != null) {
            check();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.checkWordOkButton) {
            check();
        } else {
            super.onClick(v);
        }
    }

    private void check() {
        // Spaces left after normalization also become '?', so getResult treats them as jokers.
        String word = TextTool.normalizeWord(wordEditText.getText().toString().trim()).replace(' ', '?');
        resultTextView.setText(TextTool.makeBold(getResult(word)));
    }

    private static String getResult(String word) {
        if (word.isEmpty()) {
            return "Entrez un mot à vérifier (? pour un joker).";
        }
        // A '?' switches to pattern search. The count uses the full list size, the singular form
        // is used only for exactly one match, and the ellipsis is added only when the list was
        // cut.
        if (word.contains("?")) {
            ArrayList<String> words = WordsList.getMatchingWords(word);
            if (words.isEmpty()) {
                return "//" + word + "// : aucun mot possible";
            }
            String shown = TextUtils.join(", ", words.subList(0, Math.min(words.size(), MAX_SHOWN_WORDS)));
            return "//" + word + "// : " + words.size() + (words.size() > 1 ? " mots possibles" : " mot possible") + "\n\n" + shown
                    + (words.size() > MAX_SHOWN_WORDS ? "…" : "");
        }
        if (!WordsList.isValid(word)) {
            return "//" + word + "// n'est pas valide";
        }
        // A valid word whose definition is null gets only the validity line, with no blank lines
        // after it.
        String definition = WordsDefinitions.getDefinition(word);
        return "//" + word + "// est valide" + (definition == null ? "" : "\n\n" + definition);
    }
}
