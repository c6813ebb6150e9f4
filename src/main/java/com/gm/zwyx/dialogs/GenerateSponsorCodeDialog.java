package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Boîte de dialogue pour devenir parrain et obtenir un code de parrainage.
 */
public class GenerateSponsorCodeDialog extends DialogFragment {

    private static final String FORCE_EMAIL_ADDRESS_ENTERING_KEY = "force_email_address_entering_key";

    public static GenerateSponsorCodeDialog newInstance(boolean forceEmailAddressEntering) {
        GenerateSponsorCodeDialog dialog = new GenerateSponsorCodeDialog();
        Bundle args = new Bundle();
        args.putBoolean(FORCE_EMAIL_ADDRESS_ENTERING_KEY, forceEmailAddressEntering);
        dialog.setArguments(args);
        return dialog;
    }

    // TODO(online): the dialog's content
}
