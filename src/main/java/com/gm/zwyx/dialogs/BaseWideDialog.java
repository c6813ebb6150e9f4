package com.gm.zwyx.dialogs;

/**
 * Boîte de dialogue "OK" plus large que les autres, pour les longs textes comme l'aide.
 */
public class BaseWideDialog extends BaseOkDialog {

    public static BaseWideDialog newInstance(CharSequence message) {
        BaseWideDialog dialog = new BaseWideDialog();
        dialog.setArguments(createArguments(null, message, false));
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() != null)
            DialogManager.adjustMidWideSizeByWidth(getActivity(), getDialog());
    }
}
