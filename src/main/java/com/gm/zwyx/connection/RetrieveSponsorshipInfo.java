/*
 * Downloads the sponsorship page, turns each line into a SponsorCode and delivers the list either
 * to the menu activity or, when started from a UseSponsorCodeDialog, to that dialog instead.
 * retrieveInfo hands a new instance to the inherited call, executeTask starts the task with one
 * address, and the task reports back through updateFromTask. The dialog is held weakly, so if it
 * has gone by delivery time the list is dropped.
 */
package com.gm.zwyx.connection;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.IBaseActivity;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.dialogs.UseSponsorCodeDialog;
import com.gm.zwyx.utils.SponsorCode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RetrieveSponsorshipInfo
        extends RetrieveBaseInternetInfo<RetrieveOnlineInfoTask.BaseResult> {
    /**
     * Null means the request came from the menu; the task's boolean flag is true exactly when this
     * is non-null.
     */
    @Nullable private final WeakReference<UseSponsorCodeDialog> useSponsorCodeDialog;

    private RetrieveSponsorshipInfo(MenuActivity activity,
                                    @Nullable UseSponsorCodeDialog useSponsorCodeDialog) {
        super(activity);

        this.useSponsorCodeDialog = useSponsorCodeDialog == null
                ? null
                : new WeakReference<>(useSponsorCodeDialog);
    }

    @Override
    protected void executeTask() {
        new RetrieveSponsorshipInfoTask(this, useSponsorCodeDialog != null)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getSponsorshipInfoUrl());
    }

    /**
     * Menu-only overload; results go to the activity.
     */
    public static void retrieveInfo(MenuActivity activity) {
        retrieveInfo(activity, null);
    }

    public static void retrieveInfo(MenuActivity activity,
                                    UseSponsorCodeDialog useSponsorCodeDialog) {
        call(new RetrieveSponsorshipInfo(activity, useSponsorCodeDialog));
    }

    @Override
    public void updateFromTask(RetrieveOnlineInfoTask.BaseResult t) {
        // On no network or an empty response, only exceptionReceived is called and neither the
        // activity nor the dialog gets a list.
        if (t == null || !t.containsValue()) {
            exceptionReceived("No response received");
        } else {
            handleSponsorshipResult(getActivity(), t.result);
        }
    }

    private void handleSponsorshipResult(IBaseActivity activity, @Nullable String stringResult) {
        if (stringResult == null) return;

        // Lines that SponsorCode.create rejects with null are skipped, so the delivered list can
        // be empty but is never null.
        String[] lines = stringResult.split("\n");
        ArrayList<SponsorCode> sponsorCodes = new ArrayList<>();
        SponsorCode sponsorCode;

        for (String line : lines) {
            sponsorCode = SponsorCode.create(activity, line);
            if (sponsorCode != null) {
                sponsorCodes.add(sponsorCode);
            }
        }

        if (useSponsorCodeDialog == null) {
            getActivity().sponsorshipInfoRetrieved(sponsorCodes);
        } else {
            // When the dialog has been collected, the codes go nowhere, not even to the activity.
            if (useSponsorCodeDialog.get() == null) return;

            useSponsorCodeDialog.get().sponsorshipInfoRetrieved(sponsorCodes);
        }
    }

    private static String getSponsorshipInfoUrl() {
        return "https://update-server.example/sponsorship.php";
    }
}
