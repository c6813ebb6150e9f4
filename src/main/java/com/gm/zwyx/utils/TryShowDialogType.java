package com.gm.zwyx.utils;

/**
 * Dialogues d'explication montrés tant que leur clé n'est pas stockée à true dans les préférences.
 */
public enum TryShowDialogType {
    INSERT_TIRAGE_IN_CHECK_WORD_DIALOG_EXPLANATION("insert_tirage_in_check_word_dialog_explanation_key");

    private final String key;

    TryShowDialogType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
