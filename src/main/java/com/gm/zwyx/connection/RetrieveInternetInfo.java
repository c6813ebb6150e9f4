/*
 * Checks online for a newer app version and for this device's whitelist status, then turns the
 * answers into calls on the menu activity. retrieveInfo hands a new instance to the inherited
 * call, and executeTask starts RetrieveInternetInfoTask on the thread pool with five page
 * addresses; the task reports back through updateFromTask. The check type is fixed per instance
 * and decides whether any version dialog may appear and whether a manual check gets explicit error
 * or "no update" feedback. Version text is compared with the version name built into this class,
 * and whitelist text is matched against the device id and stored in preferences.
 */
package com.gm.zwyx.connection;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.tools.LogEventsTool;
import com.gm.zwyx.tools.PreferencesHelper;
import com.gm.zwyx.utils.Pair;

public class RetrieveInternetInfo extends RetrieveBaseInternetInfo<RetrieveOnlineInfoTask.Result> {
    /**
     * Set once in the constructor; only MANUAL_CHECK turns on the boolean flag passed to the task.
     */
    private CheckType checkType;

    /**
     * CANT_SHOW_DIALOG skips all version log handling, CAN_SHOW_DIALOG shows the log only when a
     * newer version exists, and MANUAL_CHECK also reports failures and the absence of an update to
     * the user.
     */
    public enum CheckType {
        CAN_SHOW_DIALOG,
        CANT_SHOW_DIALOG,
        MANUAL_CHECK
    }

    private RetrieveInternetInfo(MenuActivity activity, CheckType checkType) {
        super(activity);
        this.checkType = checkType;
    }

    @Override
    protected void executeTask() {
        // The addresses are passed as positional params in the same order as Result's constructor
        // arguments: version name, version log, free-training blacklist, topping blacklist,
        // whitelist.
        new RetrieveInternetInfoTask(this, checkType == CheckType.MANUAL_CHECK).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR,
                getCheckVersionUrl(), getVersionLogUrl(), getIsFreeTrainingBlackListedUrl(),
                getIsToppingBlackListedUrl(), getIsWhiteListedUrl());
    }

    /**
     * The constructor is private, so this is the only way to start a check from outside.
     */
    public static void retrieveInfo(MenuActivity activity, CheckType checkType) {
        call(new RetrieveInternetInfo(activity, checkType));
    }

    @Override
    public void updateFromTask(RetrieveOnlineInfoTask.Result result) {
        // A null result is what the task sends when there is no Wi-Fi or mobile connection; a
        // non-null result whose five texts are all null counts as the same failure.
        if (result == null || !result.containsValue()) {
            getActivity().newVersionNotChecked();
            exceptionReceived("No response received");
            if (checkType == CheckType.MANUAL_CHECK) {
                getActivity().problemWhileUpdateCheck();
            }
        } else {
            // Without version text the whole version branch is skipped, including the manual "no
            // update" message, but the whitelist below is still handled.
            if (result.getVersionNameText() != null) {
                Pair<Boolean, String> newVersionResult
                        = handleCheckVersionResult(result.getVersionNameText());
                // A null pair means the text did not split into exactly two parts; it is treated
                // as "no new version" and the activity gets a null version name.
                boolean newVersionAvailable = newVersionResult != null
                        ? newVersionResult.first : false;
                getActivity().newVersionChecked(newVersionResult != null
                        ? newVersionResult.second
                        : null);

                // When the log text is missing, nothing is shown, not even the manual "no update"
                // message.
                if (checkType != CheckType.CANT_SHOW_DIALOG && result.versionLogText != null) {
                   if (newVersionAvailable) {
                        handleVersionLogResult(result.versionLogText);
                    } else if (checkType == CheckType.MANUAL_CHECK) {
                        getActivity().noUpdateAvailable();
                    }
                }
            }

            if (result.whitelistText != null) {
                handleWhiteListResult(result.whitelistText);
            }
        }
    }

    @Nullable
    private Pair<Boolean, String> handleCheckVersionResult(@NonNull String stringResult) {
        // Expects exactly one '/', with the online version name after it, for example "v/8.5.0"
        // gives "8.5.0".
        String[] splitResult = stringResult.split("/");

        if (splitResult.length != 2) {
            return null;
        }

        String onlineVersionName = splitResult[1];
        String[] onlineVersionNumbers = onlineVersionName.split("\\.");
        // The running version is the literal "8.4.1", so it has to be kept in step with each
        // release.
        String[] currentVersionNumbers = "8.4.1".split("\\.");
        // Components are compared left to right and the first difference decides. For example,
        // "8.5.0" against "8.4.1" is equal at 8, then 5 > 4 gives true, while "8.4.1" matches
        // every part and falls through to false. An online name without exactly three parts is
        // never compared, and a non-numeric part makes parseInt throw NumberFormatException, which
        // is not caught here.
        if (onlineVersionNumbers.length == 3 && currentVersionNumbers.length >= 3) {
            for (int i = 0; i < onlineVersionNumbers.length; i++) {
                if (Integer.parseInt(onlineVersionNumbers[i]) >
                        Integer.parseInt(currentVersionNumbers[i])) {
                    return new Pair<>(true, onlineVersionName);
                } else if (Integer.parseInt(onlineVersionNumbers[i]) <
                        Integer.parseInt(currentVersionNumbers[i])) {
                    return new Pair<>(false, onlineVersionName);
                }
            }
        }

        return new Pair<>(false, onlineVersionName);
    }

    private void handleVersionLogResult(@NonNull String stringResult) {
        MenuActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The log must split on "/-/" into exactly two pieces and the second is the changelog
        // text; otherwise the activity is still told about the new version but gets a null text.
        String[] splitResult = stringResult.split("/-/");

        if (splitResult.length != 2) {
            activity.newVersionAvailable(null);
        } else {
            activity.newVersionAvailable(splitResult[1]);
        }
    }

    private void handleBlackListResult(@NonNull String stringResult,
                                       boolean handleToppingBlacklist) {
        MenuActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        String[] splitResult = stringResult.split("/");
        boolean isCurrentDeviceBanned = false;
        String androidId = LogEventsTool.getDeviceId(activity);

        for (String id : splitResult) {
            if (androidId.equals(id)) {
                isCurrentDeviceBanned = true;
                break;
            }
        }

        PreferencesHelper.storeBooleanInPrefs(activity,
                handleToppingBlacklist
                        ? "is_topping_blacklisted_key"
                        : "is_blacklisted_key",
                isCurrentDeviceBanned);

        if (isCurrentDeviceBanned) {
            LogEventsTool.logGoogleSheet(activity,
                    "is_set_" + (handleToppingBlacklist ? "topping" : "free_training")
                            + "_blacklisted", true);
        }
    }

    /**
     * Reads the stored flag before overwriting it, so the activity can tell a first whitelisting
     * from a repeated one. Ids are '/'-separated and must equal the device id exactly. A device
     * missing from the list has its flag reset to false and gets no log or callback.
     */
    private void handleWhiteListResult(@NonNull String result) {
        MenuActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        boolean wasWhitelistedBeforeCheck = PreferencesHelper.getBooleanFromPrefs(activity,
                "is_whitelisted_key", false);

        String[] splitResult = result.split("/");
        boolean isCurrentDeviceWhitelisted = false;
        String androidId = LogEventsTool.getDeviceId(activity);

        for (String id : splitResult) {
            if (androidId.equals(id)) {
                isCurrentDeviceWhitelisted = true;
                break;
            }
        }

        PreferencesHelper.storeBooleanInPrefs(activity,
                "is_whitelisted_key", isCurrentDeviceWhitelisted);

        if (isCurrentDeviceWhitelisted) {
            LogEventsTool.logGoogleSheet(activity, "is_set_whitelisted", true);
            activity.hasBeenWhitelisted(wasWhitelistedBeforeCheck);
        }
    }

    private static String getCheckVersionUrl() {
        return "https://update-server.example/version.php";
    }

    private static String getIsFreeTrainingBlackListedUrl() {
        return "https://update-server.example/blacklist.php";
    }

    private static String getIsToppingBlackListedUrl() {
        return "https://update-server.example/topping_blacklist.php";
    }

    private static String getIsWhiteListedUrl() {
        return "https://update-server.example/whitelist.php";
    }

    private static String getVersionLogUrl() {
        return "https://update-server.example/updatelog.php";
    }
}
