package com.gm.zwyx.dialogs;

import android.support.v4.app.DialogFragment;

import com.gm.zwyx.utils.SponsorCode;

import java.util.ArrayList;

/**
 * Boîte de dialogue pour utiliser un code de parrainage.
 */
public class UseSponsorCodeDialog extends DialogFragment {

    public static UseSponsorCodeDialog newInstance() {
        return new UseSponsorCodeDialog();
    }

    public void sponsorshipInfoRetrieved(ArrayList<SponsorCode> sponsorCodes) {
        // TODO(online)
    }
}
