/*
 * Shared base for the app's screens. On creation it applies WindowDialogManager's system-UI
 * handling, initializes PathsSingleton and loads two Roboto typefaces into static fields, then
 * reapplies that handling on every focus change and every dispatched touch event. The storage
 * permission result is routed to onRequestPermissionResult, which prepares the app directory when
 * granted, or stores and logs the denial and shows an explanation dialog. Toasts go through
 * makeToast, which keeps the last one in showedToast so a newer toast or any finger-down cancels
 * it. The remaining helpers open store pages, web pages and an email chooser, logging events along
 * the way.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.gm.zwyx.PathsSingleton;
import com.gm.zwyx.R;
import com.gm.zwyx.dialogs.BaseOkDialog;
import com.gm.zwyx.dialogs.WindowDialogManager;
import com.gm.zwyx.tools.AssertTool;
import com.gm.zwyx.tools.FileTool;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.tools.TextTool;

public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity {
	/**
	 * Last toast returned by StaticActivity.makeToast; kept only so tryHideToast can cancel it
	 * before the next toast or on the next touch-down.
	 */
	private Toast showedToast;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		WindowDialogManager.handleSystemUI(getWindow());
		super.onCreate(savedInstanceState);
		PathsSingleton.init(this);

		// These fields are static, so each activity creation reloads the fonts from assets and
		// overwrites the values shared by every screen.
		BaseActivity.robotoBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
		BaseActivity.robotoRegularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		WindowDialogManager.handleSystemUI(getWindow());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the word-storing storage request is handled; other request codes get no action
		// here, and this path passes no callback to run on grant.
		switch (requestCode) {
			case REQUEST_EXTERNAL_STORAGE_STORING_WORD: {
				onRequestPermissionResult(
					grantResults,
					"Vous avez refusé que Zwyx accède aux fichiers de votre appareil, vous ne pourrez donc pas stocker vos listes de mots et rejouer les parties.\n\n"
						+ "Pour donner à l'application l'autorisation nécessaire, allez dans les //Paramètres Android//, \"//Applications//\", sélectionnez //"
						+ getString(R.string.zwyx_app_name) + "// dans la liste, consultez ses autorisations et modifiez en conséquence.",
					null
				);
			}
		}
	}

	/**
	 * Reads only grantResults[0]; an empty array, as when the request is cancelled, counts as a
	 * denial. onGranted may be null and runs after initZwyxDirectory.
	 */
	public void onRequestPermissionResult(int[] grantResults, String declineMessage, Runnable onGranted) {
		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// permission was granted
			initZwyxDirectory();
			if (onGranted != null) {
				onGranted.run();
			}
		} else {
			// The denial is stored under permission_denied_key before it is logged and explained.
			PreferencesHelper.storeBooleanInPrefs(this, "permission_denied_key", true);

			LogEventsTool.logGoogleSheet(this, "write_permission_denied", true);

			// permission denied
			Handler h = new Handler();
			// The explanation dialog is posted to show 250 ms later instead of being shown inside
			// the permission callback.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					BaseOkDialog.newInstance(TextTool.makeBold(declineMessage)).show(getSupportFragmentManager(), "permissions_denied_explanation_dialog");
				}
			}, 250);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A finger-down anywhere dismisses the current toast before the event reaches the views.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tryHideToast();
		}
		WindowDialogManager.handleSystemUI(getWindow());

		return super.dispatchTouchEvent(event);
	}

	public void openWebPage(String url) {
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		// resolveActivity returns null when no installed app can view the URL, and a toast is
		// shown instead of launching.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			makeToast("Impossible d'ouvrir la page web sur votre appareil");
		}
	}

	@Override
	public final void makeToast(String message) {
		tryHideToast();
		// Cancelling first keeps only the newest toast on screen and referenced in showedToast.
		showedToast = StaticActivity.makeToast(this, message);
	}

	private void tryHideToast() {
		if (showedToast != null) {
			showedToast.cancel();
		}
	}

	public void openZwyxPage() {
		openPlayStorePage(getZwyxPackageName());
	}

	public void openZwyxProPage(String event) {
		LogEventsTool.logGoogleSheet(this, event, false);
		openPlayStorePage(getZwyxProPackageName());
	}

	/**
	 * Tries the store app's market URI first; if starting it throws, for example when no app
	 * handles that scheme, it falls back to the web store URL through openWebPage, which checks
	 * for a handler itself.
	 */
	void openPlayStorePage(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (Exception e) {
			e.printStackTrace();
			openWebPage("https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

	public void rateApp() {
		// The flag that stops the rating prompt is set before this app's own store page opens.
		PreferencesHelper.storeBooleanInPrefs(this, "dont_show_rate_dialog_again", true);
		openPlayStorePage(getPackageName());
	}

	@Override
	public final long getLaunchesNumber() {
		return StaticActivity.getLaunchesNumber(this);
	}

	/**
	 * Always false at this level; subclasses can override it.
	 */
	public boolean getStoredUseOds8() {
		return false;
	}

	@Override
	public final String getScreenSizeString() {
		return StaticActivity.getScreenSizeString(getResources());
	}

	public void sendEmail(String event) {
		sendEmail(event, null, null);
	}

	public void sendEmailDeviceID(String event) {
		sendEmail(event, LogEventsTool.getDeviceId(this), null);
	}

	/**
	 * subject and msg are added only when non-null; the event is logged after the chooser starts,
	 * so it is logged only if startActivity returns normally.
	 */
	public void sendEmail(String event, @Nullable String subject, @Nullable String msg) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("vnd.android.cursor.dir/email");
		String[] TO = new String[]{"feedback@mail.example"};
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		// Add the message body
		if (msg != null) {
			emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
		}
		// Add the subject
		if (subject != null) {
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}

		startActivity(Intent.createChooser(emailIntent, "Rédiger avec..."));
		LogEventsTool.logGoogleSheet(this, event, false);
	}

	void initZwyxDirectory() {
		// CREATED and EXISTS_YET need nothing; NOT_CREATED shows a toast and force-logs whether
		// PathsSingleton is valid; any other state reaches AssertTool.NotImplemented.
		FileTool.ZwyxDirectoryState zwyxDirectoryState = FileTool.checkZwyxDirectory();

		switch (zwyxDirectoryState) {
			case CREATED:
			case EXISTS_YET:
				break;
			case NOT_CREATED:
				makeToast("Les dossiers nécessaires au stockage des parties n'ont pas pu être créés");
				LogEventsTool.forceLogGoogleSheet(this, "external_storage_folders_not_created", "Is base valid: " + PathsSingleton.isValid(), "", true);
				break;
			default:
				AssertTool.NotImplemented();
				break;
		}
	}

	/**
	 * Request code matched in onRequestPermissionsResult; a storage request for word storing must
	 * use this value to get the denial explanation.
	 */
	final static public int REQUEST_EXTERNAL_STORAGE_STORING_WORD = 2;

	private static String getZwyxPackageName() {
		return "com.gm.zwyx";
	}

	private static String getZwyxProPackageName() {
		return "com.gm.zwyxpro";
	}

	static public Typeface robotoBoldFont;
	static public Typeface robotoRegularFont;

	public BaseActivity getBaseActivity() {
		return this;
	}

	@Override
	public final Context getContext() {
		return this;
	}
}
