/*
 * Shows the app name and the installed version, and handles two buttons: one opens the Facebook
 * page and the other starts a mail. onCreate fills the texts and registers this activity as the
 * listener for both buttons, and onClick tells them apart by view id.
 */
package com.gm.zwyx.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.gm.zwyx.R;
import com.gm.zwyx.tools.FacebookTool;
import com.gm.zwyx.tools.LogEventsTool;

/**
 * Écran « À propos », ouvert depuis le menu : le nom et la version de l'application, un lien vers
 * sa page Facebook et un autre pour écrire un mail.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);

		((TextView) findViewById(R.id.appNameTextView)).setText(getString(R.string.zwyx_app_name));
		String versionName;
		// The version comes from the package manager; if the package is not found, the text reads
		// "Version ?".
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "?";
		}
		((TextView) findViewById(R.id.versionTextView)).setText("Version " + versionName);

		findViewById(R.id.facebookButton).setOnClickListener(this);
		findViewById(R.id.emailButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.facebookButton:
				// The click is logged before the page is opened.
				LogEventsTool.logGoogleSheet(this, "go_on_facebook_from_about", false);
				FacebookTool.goOnFacebookPage(this, true);
				break;
			case R.id.emailButton:
				// The string passed to sendEmail, inherited from BaseActivity, is the event name
				// for this click.
				sendEmail("send_mail_from_about_clicked");
				break;
			// Only the two buttons registered in onCreate use this listener, so no other id
			// reaches this switch.
			default:
				break;
		}
	}
}
