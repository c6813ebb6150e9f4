/*
 * Takes a sponsorship code and checks, in order, that it is not empty and that the device is
 * online. It then asks RetrieveSponsorshipInfo for the server's code list and shows a waiting
 * message. sponsorshipInfoRetrieved receives the list and reads the field again. On the first
 * case-insensitive match it dismisses the dialog and starts the 50% yearly subscription unlock;
 * otherwise it shows the unknown code in bold.
 */
package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm.zwyx.R;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.connection.RetrieveSponsorshipInfo;
import com.gm.zwyx.tools.ConnectionTool;
import com.gm.zwyx.tools.TextTool;
import com.gm.zwyx.utils.SponsorCode;

import java.util.ArrayList;

/**
 * Boîte de dialogue pour utiliser un code de parrainage : le code entré est cherché, sans tenir
 * compte de la casse, dans la liste des codes que donne le serveur ; un code trouvé mène à
 * l'abonnement annuel à 50%.
 */
public class UseSponsorCodeDialog extends BaseDialogWithTitle<MenuActivity> {
    private EditText sponsorCodeEditText;
    private TextView messageTextView;

    public static UseSponsorCodeDialog newInstance() {
        return new UseSponsorCodeDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.use_sponsor_code_dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        sponsorCodeEditText = view.findViewById(R.id.sponsorCodeEditText);
        messageTextView = view.findViewById(R.id.messageTextView);
        messageTextView.setText(TextTool.makeBold("Entrez le code que vous a donné votre parrain " +
                "pour bénéficier de //50% de réduction sur la première année d'abonnement// à " +
                "Zwyx Pro."));
        return view;
    }

    @Override
    protected String getDefaultTitle() {
        return "Code de parrainage";
    }

    @Override
    protected String getOkButtonText() {
        return "Valider";
    }

    @Override
    protected void clickOnOkButton() {
        // The checks run in order, and a failing check only replaces the message, leaving the
        // dialog open for another try.
        if (getEnteredCode().isEmpty()) {
            messageTextView.setText("Veuillez entrer un code de parrainage.");
        } else if (!ConnectionTool.isConnectedToTheInternet(getBaseActivity())) {
            messageTextView.setText("Vous devez être connecté à Internet pour utiliser un code de parrainage.");
        } else {
            messageTextView.setText("Vérification du code...");
            // This dialog is passed to the lookup. sponsorshipInfoRetrieved is the public method
            // here that takes the resulting code list.
            RetrieveSponsorshipInfo.retrieveInfo(getBaseActivity(), this);
        }
    }

    private String getEnteredCode() {
        return sponsorCodeEditText.getText().toString().trim();
    }

    public void sponsorshipInfoRetrieved(ArrayList<SponsorCode> sponsorCodes) {
        MenuActivity activity = getBaseActivity();
        // The answer can arrive after the dialog was closed or detached. Returning then avoids
        // touching the views of a fragment no longer attached to an activity.
        if (activity == null || !isAdded()) {
            return;
        }
        // The code is read again here, so an edit made while waiting is the one compared.
        String code = getEnteredCode();
        for (SponsorCode sponsorCode : sponsorCodes) {
            // equalsIgnoreCase makes "abc234" match a listed "ABC234". The first match wins and
            // ends the method.
            if (code.equalsIgnoreCase(sponsorCode.getCode())) {
                dismiss();
                activity.tryUnlockApp("zwyx_pro_yearly_50_percent_subscription", sponsorCode, false);
                return;
            }
        }
        messageTextView.setText(TextTool.makeBold("Le code //" + code + "// n'existe pas : " +
                "vérifiez-le et réessayez."));
    }
}
