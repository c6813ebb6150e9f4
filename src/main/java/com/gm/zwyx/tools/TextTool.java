package com.gm.zwyx.tools;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.gm.zwyx.HandLetters;
import com.gm.zwyx.R;
import com.gm.zwyx.activities.IBaseActivity;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TextTool {

    private static final String BOLD_MARKER = "//";

    /**
     * Met en gras le texte entre chaque paire de "//" et retire les marqueurs. Un "//" sans
     * partenaire reste tel quel.
     */
    public static SpannableString makeBold(String text) {
        String[] parts = text.split(BOLD_MARKER, -1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            boolean isBold = i % 2 == 1;
            if (isBold && i == parts.length - 1) {
                builder.append(BOLD_MARKER).append(parts[i]);
            } else if (isBold) {
                int start = builder.length();
                builder.append(parts[i]);
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                builder.append(parts[i]);
            }
        }
        return new SpannableString(builder);
    }

    /**
     * Met bout à bout les morceaux, un sur deux en gras (le deuxième, le quatrième...).
     */
    public static SpannableString makeBold(ArrayList<String> texts) {
        return makeBold(TextUtils.join(BOLD_MARKER, texts));
    }

    public static String sortAlphabetically(String text) {
        char[] chars = text.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /**
     * Met le mot en majuscules, sans accents ni ligatures (é → E, œ → OE) ; les autres caractères
     * restent.
     */
    public static String normalizeWord(String word) {
        String upperCase = word.toUpperCase(Locale.FRENCH).replace("Œ", "OE").replace("Æ", "AE");
        return Normalizer.normalize(upperCase, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Colore les jokers, des '?', ou des espaces remplacés par des '?' si doAddQuestionMark.
     */
    public static SpannableString getJokerColoredQuestionMarkString(IBaseActivity activity, String text, boolean doAddQuestionMark) {
        if (doAddQuestionMark) {
            text = text.replace(' ', '?');
        }
        SpannableString result = new SpannableString(text);
        int jokerColor = ContextCompat.getColor(activity.getContext(), R.color.primary_color);
        for (int i = text.indexOf('?'); i >= 0; i = text.indexOf('?', i + 1)) {
            result.setSpan(new ForegroundColorSpan(jokerColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Les lettres du tirage, les jokers (espaces) en '?' colorés.
     */
    public static SpannableString getJokerColoredHandLetter(IBaseActivity activity, HandLetters handLetters) {
        return getJokerColoredQuestionMarkString(activity, handLetters.toString(), true);
    }
}
