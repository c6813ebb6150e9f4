/*
 * Asks for an email address and checks it against Android's email pattern. For a valid address it
 * makes a random six-character code, stores the address and the code in the preferences, logs the
 * sponsorship event with the newsletter choice, and shows the code in a new OK dialog. The field
 * starts with the stored address unless the force-entry argument is true. An invalid address only
 * changes the message and leaves the dialog open.
 */
package com.gm.zwyx.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gm.zwyx.R;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.tools.LogSponsorshipEventsTool;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.TextTool;

import java.security.SecureRandom;

/**
 * Boîte de dialogue pour devenir parrain et obtenir un code de parrainage : le code est généré
 * pour l'adresse email entrée, gardé dans les préférences et envoyé au formulaire de parrainage.
 */
public class GenerateSponsorCodeDialog extends BaseDialogWithTitle<MenuActivity> {

    private static final String FORCE_EMAIL_ADDRESS_ENTERING_KEY = "force_email_address_entering_key";
    // Sans 0, O, 1 ni I, qui se confondent.
    private static final String CODE_CHARACTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int CODE_LENGTH = 6;

    private EditText emailAddressEditText;
    private CheckBox newsletterCheckBox;
    private TextView messageTextView;

    /**
     * @param forceEmailAddressEntering `true` pour que l'adresse déjà gardée ne soit pas proposée
     *                                  (changement d'adresse)
     */
    public static GenerateSponsorCodeDialog newInstance(boolean forceEmailAddressEntering) {
        GenerateSponsorCodeDialog dialog = new GenerateSponsorCodeDialog();
        Bundle args = new Bundle();
        args.putBoolean(FORCE_EMAIL_ADDRESS_ENTERING_KEY, forceEmailAddressEntering);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.generate_sponsor_code_dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emailAddressEditText = view.findViewById(R.id.emailAddressEditText);
        newsletterCheckBox = view.findViewById(R.id.newsletterCheckBox);
        messageTextView = view.findViewById(R.id.messageTextView);
        messageTextView.setText("Entrez votre adresse email : votre code de parrainage y sera " +
                "associé, et vous y serez prévenu dès qu'un filleul l'aura utilisé.");
        if (!getArguments().getBoolean(FORCE_EMAIL_ADDRESS_ENTERING_KEY)) {
            // The stored address defaults to an empty string, which leaves the field empty the
            // first time.
            emailAddressEditText.setText(PreferencesHelper.getStringFromPrefs(getBaseActivity(),
                    "sponsor_email_address_key",
                    ""));
        }
        return view;
    }

    @Override
    protected String getDefaultTitle() {
        return "Devenir parrain";
    }

    @Override
    protected String getOkButtonText() {
        return "Générer mon code";
    }

    @Override
    protected void clickOnOkButton() {
        String emailAddress = emailAddressEditText.getText().toString().trim();
        // The text is trimmed before matching, so leading or trailing spaces do not make an
        // address invalid, and the trimmed form is what gets stored.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            messageTextView.setText("Adresse email invalide : vérifiez-la et réessayez.");
            return;
        }
        MenuActivity activity = getBaseActivity();
        // Each valid click makes a new code, which replaces the code stored in the preferences.
        String code = generateCode();
        PreferencesHelper.storeStringInPrefs(activity, "sponsor_email_address_key", emailAddress);
        PreferencesHelper.storeStringInPrefs(activity, "sponsor_code_key", code);
        // The newsletter box is read at click time, so its state when the button is pressed is the
        // one logged.
        LogSponsorshipEventsTool.logSponsor(activity, "sponsor", emailAddress, code, "",
                newsletterCheckBox.isChecked());
        // This dialog is dismissed first. The result dialog is then shown through the activity's
        // fragment manager, since this fragment is going away.
        dismiss();
        String text = "Votre code de parrainage est //" + code + "//.\n\nIl sera utilisable par un " +
                "filleul après quelques vérifications : vous recevrez un mail à l'adresse //" +
                emailAddress + "// dès qu'il le sera.";
        BaseOkDialog.newInstanceWhiteBackground("Code généré", TextTool.makeBold(text))
                .show(activity.getSupportFragmentManager(), "sponsor_code_generated_dialog");
    }

    private static String generateCode() {
        // nextInt(32) returns an index from 0 to 31, so any character of CODE_CHARACTERS can be
        // drawn and nothing outside it.
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            code.append(CODE_CHARACTERS.charAt(random.nextInt(CODE_CHARACTERS.length())));
        }
        return code.toString();
    }
}
