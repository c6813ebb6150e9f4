package com.gm.zwyx;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm.zwyx.activities.MenuActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: MenuActivity run under Robolectric (the host), the user's part played from commands,
 * one a line: tap ID, longtap ID (pressed, held, released), tapchild ID N, drag ID FROM TO, type ID TEXT, back, wait SECONDS,
 * screen (with the last toast), shot FILE.png.
 * An ID is a view id name, or else the text of the view. The property zwyx.deviceId gives the
 * device id; the permissions the manifest asks for are granted, as by a user who allowed them.
 * Tests use it the same way, through command(...).
 */
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int toasts = 0;

	public Start() throws Exception {
		String deviceId = System.getProperty("zwyx.deviceId");
		if (deviceId != null) {
			Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		}
		String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		stack.add(Robolectric.buildActivity(MenuActivity.class).setup());
		settle(1);
	}

	/** Runs one command line and returns what it prints. */
	public String command(String line) throws Exception {
		String[] words = line.trim().split(" ", 3);
		String result = "";
		switch (words[0]) {
			case "tap": enabled(find(line.trim().substring(4))).performClick(); break;
			case "longtap": longPress(enabled(find(words[1]))); break;
			case "tapchild": enabled(((ViewGroup) find(words[1])).getChildAt(Integer.parseInt(words[2]))).performClick(); break;
			case "type": ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : ""); break;
			case "drag": drag((ViewGroup) find(words[1]), words[2].split(" ")); break;
			case "back": back(); break;
			case "wait": settle(Double.parseDouble(words[1])); break;
			case "screen": result = screen(); break;
			case "shot": shot(words[1]); break;
			case "": break;
			default: throw new IllegalArgumentException("Commande inconnue : " + line);
		}
		settle(0.2);
		return result;
	}

	public Activity activity() {
		return stack.get(stack.size() - 1).get();
	}

	/** The dialogs showing, the last shown last. */
	public List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			// a dialog of an activity below the top one is hidden with it; shown again when its activity restarts
			if (dialog.isShowing() && !shown.contains(dialog) && (!(owner instanceof Activity) || owner == activity())) {
				shown.add(dialog);
			}
		}
		return shown;
	}

	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		List<Dialog> dialogs = dialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			roots.add(dialogs.get(i).getWindow().getDecorView());
		}
		roots.add(activity().getWindow().getDecorView());
		return roots;
	}

	/**
	 * The view of that id name, or else of that text, in the top window only, as a finger reaches
	 * it: the last dialog shown while one shows, else the activity.
	 */
	public View find(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		View root = roots().get(0);
		View view = id != 0 ? root.findViewById(id) : null;
		if (view == null) {
			view = findByText(root, name);
		}
		if (view != null && shown(view)) {
			return view;
		}
		throw new IllegalArgumentException("Vue introuvable : " + name);
	}

	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && shown(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findByText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A user can't tap a disabled view. */
	private static View enabled(View view) {
		if (!view.isEnabled()) {
			throw new IllegalStateException("Vue désactivée : " + view);
		}
		return view;
	}

	/** Shown as a user sees it: an invisible view that fades in (an animation) shows and takes taps. */
	private static boolean shown(View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (((View) v).getVisibility() != View.VISIBLE && ((View) v).getAnimation() == null) {
				return false;
			}
		}
		return true;
	}

	/** Presses the view, holds it past the long press time, then lifts the finger, as a user does. */
	private static void longPress(View view) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags the child FROM of the view onto its child TO, as a finger does: in FROM, over TO, dropped there. */
	private static void drag(ViewGroup group, String[] fromTo) {
		View from = group.getChildAt(Integer.parseInt(fromTo[0])), to = group.getChildAt(Integer.parseInt(fromTo[1]));
		dragEvent(DragEvent.ACTION_DRAG_STARTED, from);
		dragEvent(DragEvent.ACTION_DRAG_LOCATION, from);
		dragEvent(DragEvent.ACTION_DRAG_LOCATION, to);
		dragEvent(DragEvent.ACTION_DROP, to);
		dragEvent(DragEvent.ACTION_DRAG_ENDED, to);
	}

	/** Sends the drag event to the window, at the middle of the view, as the system does. */
	private static void dragEvent(int action, View over) {
		int[] at = new int[2];
		over.getLocationInWindow(at);
		over.getViewRootImpl().dispatchDragEvent(DragEvent.obtain(action, at[0] + over.getWidth() / 2f, at[1] + over.getHeight() / 2f,
				0, 0, 0, null, null, null, null, null, false));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		List<Dialog> dialogs = dialogs();
		if (!dialogs.isEmpty()) {
			dialogs.get(dialogs.size() - 1).onBackPressed();
		} else {
			activity().onBackPressed();
		}
	}

	/** Lets the background tasks run and the clock advance, then follows the activities started or finished. */
	public void settle(double seconds) throws Exception {
		int steps = Math.max(1, (int) Math.round(seconds * 10));
		for (int i = 0; i < steps; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			followActivities();
		}
	}

	private void followActivities() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() == null) continue; // another app's (web page, store, mail): not followed
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> previous = stack.get(stack.size() - 1);
			previous.pause();
			stack.add(Robolectric.buildActivity(type, intent).setup());
			previous.stop();
			shadowOf(Looper.getMainLooper()).idle();
		}
		while (stack.size() > 1 && activity().isFinishing()) {
			ActivityController<? extends Activity> finished = stack.remove(stack.size() - 1);
			finished.pause().stop().destroy();
			stack.get(stack.size() - 1).restart().resume();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public String screen() {
		StringBuilder out = new StringBuilder("activité : " + activity().getClass().getSimpleName() + "\n");
		for (Dialog dialog : dialogs()) {
			out.append("dialogue : ").append(dialogName(dialog)).append("\n");
		}
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			out.append("toast : ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		}
		for (View root : roots()) {
			out.append("--\n");
			texts(root, out);
		}
		return out.toString();
	}

	/** The DialogFragment that shows the dialog, or else the dialog's class. */
	private String dialogName(Dialog dialog) {
		if (activity() instanceof FragmentActivity) {
			for (Fragment fragment : ((FragmentActivity) activity()).getSupportFragmentManager().getFragments()) {
				if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
					return fragment.getClass().getSimpleName();
				}
			}
		}
		return dialog.getClass().getName();
	}

	private void texts(View view, StringBuilder out) {
		if (!shown(view)) {
			return;
		}
		String id = view.getId() > 0 ? idName(view.getId()) : null;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(id != null ? "[" + id + "] " : "").append(((TextView) view).getText()).append("\n");
		} else if (id != null && view.isClickable()) {
			out.append("[").append(id).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private String idName(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		} catch (Exception e) {
			return null;
		}
	}

	private void shot(String file) throws Exception {
		View decor = activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		for (Dialog dialog : dialogs()) {
			View view = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((bitmap.getWidth() - view.getWidth()) / 2f, (bitmap.getHeight() - view.getHeight()) / 2f);
			view.draw(canvas);
			canvas.restore();
		}
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}

	/** The host: Robolectric runs this, which reads the commands on standard input. */
	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {
		@Test
		public void run() throws Exception {
			Start start = new Start();
			BufferedReader input = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while ((line = input.readLine()) != null) {
				System.out.println("> " + line);
				try {
					System.out.print(start.command(line));
				} catch (Exception e) {
					System.out.println("! " + e);
				}
			}
		}
	}

	public static void main(String[] args) {
		org.junit.runner.Result result = JUnitCore.runClasses(Host.class);
		result.getFailures().forEach(failure -> System.out.println("! " + failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
