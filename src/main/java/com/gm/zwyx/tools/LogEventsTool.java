/*
 * Builds event records (time, device id, model, screen, app version, launch count, event type and
 * three values) and posts them as URL-encoded form fields to a fixed tracker URL. It also sends
 * Answers cart and purchase events. Public log calls go through log and the submitDataInfo
 * overloads to a task on a single-thread executor. That task sends the new post and, if it
 * succeeds, resends stored posts oldest first. Stored posts are shared with tryPostOldData, and
 * listed devices send nothing unless forceLogGoogleSheet is used.
 */
package com.gm.zwyx.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.gm.zwyx.activities.IBaseActivity;
import com.gm.zwyx.activities.MenuActivity;
import com.gm.zwyx.utils.Pair;
import com.gm.zwyx.utils.SkuDetailsContainer;
import com.gm.zwyx.utils.SponsorCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends app events as form posts on a background thread, one after another. Posts that fail are
 * kept in the default SharedPreferences, keyed by the tracker URL, and resent later.
 */
@SuppressWarnings("all")
public class LogEventsTool {

    /**
     * This URL is also the SharedPreferences key for stored posts, so changing it leaves posts
     * stored under the old key unsent.
     */
    private static final String dataTrackerURL = "https://docs.google.com/forms/d/e/YOUR_DATA_FORM_ID/formResponse";

    // One post at a time, so that each reads, changes and writes back the stored posts alone
    private static final ExecutorService postsExecutor = Executors.newSingleThreadExecutor();

    /**
     * Form field ids, sent as "entry." followed by the id. The date id is also how the sorter
     * finds the date inside a stored post, so it must match the id used when that post was built.
     */
    private static final String dataDateTimeEntry = "1434020614";
    private static final String dataDeviceIdEntry = "2051285402";
    private static final String dataDeviceModelEntry = "506805308";
    private static final String dataScreenResolutionEntry = "945631192";
    private static final String dataScreenSizeEntry = "270853638";
    private static final String dataVersionNumberEntry = "210485691";
    private static final String dataLaunchesNumber = "1735631807";
    private static final String dataEventTypeEntry = "951866143";
    private static final String dataEventValue1Entry = "1568446388";
    private static final String dataEventValue2Entry = "1535055740";
    private static final String dataEventValue3Entry = "1579727709";

    /**
     * Picks "kk" on API 17 and below and "HH" above. The same pattern formats the date field and
     * parses it back for sorting, giving text such as "05-03-2021 14:07:09".
     */
    static final String DATE_FORMATTING = "dd-MM-yyyy " + ((Build.VERSION.SDK_INT <= 17) ? "kk" : "HH") + ":mm:ss";

    // Devices excluded from logging; the boolean tells whether it is a test device
    private static ArrayList<Pair<String, Boolean>> storedDevices = new ArrayList<Pair<String, Boolean>>() {{

        add(new Pair<>("96e1b787deda6497", true));
        add(new Pair<>("2a50bf7c7551bff3", true));
        add(new Pair<>("d546149a0d09ab43", true));
        add(new Pair<>("90be27a50f5a304b", true));
        add(new Pair<>("575c3f6b9d86b3f8", true));
        add(new Pair<>("354a6c3ed6d2ecd", true));
        add(new Pair<>("462d4bd601724f54", true));
        add(new Pair<>("4f1862dfdf27fbd7", true));
        add(new Pair<>("2a6cc0944a03ca0f", true));
        add(new Pair<>("6bb9a08f6580ea37", true));
    }};

    /**
     * Calls the full overload with empty value1 and value2; value3 is always "PRO" on this path.
     */
    public static void logGoogleSheet(IBaseActivity activity, String eventType, boolean important) {

        logGoogleSheet(activity, eventType, "", "", important);
    }

    public static void logGoogleSheet(IBaseActivity activity,
                                      String eventType, String value1, boolean important) {

        logGoogleSheet(activity, eventType, value1, "", important);
    }

    /**
     * Skips the isExcluded check, so devices in storedDevices still post.
     */
    public static void forceLogGoogleSheet(IBaseActivity activity, String eventType,
                                           String value1, String value2, boolean important) {
        log(activity, eventType, value1, value2, important);
    }

    /**
     * Drops the event on listed devices; activity must also be a Context or the cast throws
     * ClassCastException.
     */
    public static void logGoogleSheet(IBaseActivity activity,
                                      String eventType, String value1, String value2, boolean important) {

        if (!isExcluded((Context) activity)) {

            log(activity, eventType, value1, value2, important);
        }
    }

    /**
     * Gathers the fields on the caller thread before queueing; activity is cast to both Activity
     * and Context, so it must be an Activity that implements IBaseActivity.
     */
    private static void log(IBaseActivity activity,
                            String eventType, String value1, String value2, boolean important) {

        Date d = new Date();

        // The value from DateTools.toMs follows a dot, e.g. "05-03-2021 14:07:09.250"; when parsed
        // back, the text after the seconds is ignored.
        String date = DateFormat.format(DATE_FORMATTING, d) + "." + DateTools.toMs(d);

        String model = Build.MODEL + " / " + Build.VERSION.SDK_INT;

        String resolution = ScreenTool.getDefaultResolution((Activity) activity).toString();

        String deviceId = getDeviceId((Context) activity);

        // Same literal as in LogSponsorshipEventsTool; keep the two equal.
        String appVersion = "8.4.1";

        String launchesNumber = String.valueOf(activity.getLaunchesNumber());

        String screenSize = activity.getScreenSizeString();

        // Sent as value3 for every event from this path.
        String pro = "PRO";

        submitDataInfo(activity,
                date,
                deviceId,
                model,
                resolution,
                screenSize,
                appVersion,
                launchesNumber,
                eventType,
                value1,
                value2,
                pro,
                important);
    }

    private static void submitDataInfo(final IBaseActivity activity,
                                       String date,
                                       String deviceId,
                                       String model,
                                       String resolution,
                                       String screenSize,
                                       String appVersion,
                                       String launchesNumber,
                                       String eventType,
                                       String value1,
                                       String value2,
                                       String value3,
                                       boolean important) {

        // The date is later found by its field id, not by its position in this list.
        ArrayList<Pair<String, String>> values = new ArrayList<>();

        values.add(new Pair<>("entry." + dataDateTimeEntry, date));
        values.add(new Pair<>("entry." + dataDeviceIdEntry, deviceId));
        values.add(new Pair<>("entry." + dataDeviceModelEntry, model));
        values.add(new Pair<>("entry." + dataScreenResolutionEntry, resolution));
        values.add(new Pair<>("entry." + dataScreenSizeEntry, screenSize));
        values.add(new Pair<>("entry." + dataVersionNumberEntry, appVersion));
        values.add(new Pair<>("entry." + dataLaunchesNumber, launchesNumber));
        values.add(new Pair<>("entry." + dataEventTypeEntry, eventType));
        values.add(new Pair<>("entry." + dataEventValue1Entry, value1));
        values.add(new Pair<>("entry." + dataEventValue2Entry, value2));
        values.add(new Pair<>("entry." + dataEventValue3Entry, value3));

        submitDataInfo(activity, values, important);
    }

    private static void submitDataInfo(final IBaseActivity activity, final ArrayList<Pair<String, String>> values, boolean important) {

        // 90 sets the cap on stored failed posts; dataDateTimeEntry tells the sorter which field
        // holds the date.
        submitDataInfo(dataTrackerURL, activity, values, 90, dataDateTimeEntry, important);
    }

    private static void submitDataInfo(final String trackerUrl,
                                       final IBaseActivity activity,
                                       final ArrayList<Pair<String, String>> values,
                                       final int maxOldData,
                                       final String dateEntry,
                                       final boolean important) {

        // Submissions and tryPostOldData share postsExecutor, so read-modify-write of the stored
        // set never interleaves within this class.
        postsExecutor.execute(new Runnable() {

            @Override
            public void run() {

                final String postData = HttpRequest.getPostDataString(values);

                // The new post is sent before any stored one, so the server can receive the
                // current event ahead of older ones.
                boolean ok = HttpRequest.sendPost(trackerUrl, postData);

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getContext());

                SharedPreferences.Editor editor = prefs.edit();

                // The set from getStringSet must not be modified, so the copy below is what gets
                // edited and written back.
                Set<String> oldData = prefs.getStringSet(trackerUrl, new HashSet<String>());

                Set<String> dataToSave = new HashSet<>(oldData);

                if (ok) {

                    // Connection works again: resend the stored data, oldest first
                    ArrayList<String> data = new ArrayList<>(dataToSave);

                    try {

                        Collections.sort(data, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {

                                Date d1 = getDateFromPostData(dateEntry, o1);
                                Date d2 = getDateFromPostData(dateEntry, o2);

                                // A post whose date can't be read compares as earlier, whichever
                                // side it is on.
                                if (d1 != null
                                        && d2 != null) {

                                    if (d1.before(d2)) {
                                        return -1;
                                    } else if (d2.before(d1)) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    return -1;
                                }
                            }
                        });
                    } catch (Exception ex) {

                        // If sorting throws, the posts are still sent, in set order. The failure
                        // is logged as an event, posted after this one.
                        logGoogleSheet(activity, "data_sort_exception", ex.getMessage(), true);
                        ex.printStackTrace();
                    }

                    // Each stored post is sent once; only those that fail again stay stored.
                    dataToSave = new HashSet<>();
                    for (String oldPostData : data) {

                        if (!HttpRequest.sendPost(trackerUrl, oldPostData)) {
                            dataToSave.add(oldPostData);
                        }
                    }
                } else if (important) {

                    // Reached only for a failed important post. A failed post that isn't important
                    // is neither stored nor resent, and the old set is written back unchanged.
                    // With 91 stored posts (more than 90), the set is cleared and only this post
                    // remains, so at most 91 are kept; -1 disables the cap.
                    if (maxOldData != -1
                            && dataToSave.size() > maxOldData) {

                        dataToSave.clear();
                    }

                    // Identical post strings collapse into one entry in the set.
                    dataToSave.add(postData);
                }

                // apply updates memory at once and disk in the background. After a success,
                // dataToSave holds only resend failures, so posts that were sent are removed.
                editor.putStringSet(trackerUrl, dataToSave);
                editor.apply();
            }
        });
    }

    /**
     * Splits on "entry.", finds the segment that starts with dateEntry, skips the character after
     * the id and drops the segment's last character, then turns '+' into spaces and "%3A" into
     * ':'. For example, "1434020614=05-03-2021+14%3A07%3A09.250&" becomes "05-03-2021
     * 14:07:09.250", which parses as 14:07:09. Returns null on a ParseException.
     */
    private static Date getDateFromPostData(String dateEntry, String postData) {

        String dateStr = null;

        for (String s : postData.split("entry.")) {

            if (s.length() >= dateEntry.length()) {

                if (s.substring(0, dateEntry.length()).equals(dateEntry)) {

                    dateStr = s.substring(dateEntry.length() + 1, s.length() - 1);
                    dateStr = dateStr.replace("+", " ").replace("%3A", ":");

                    break;
                }
            }
        }

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATTING);
        try {

            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resends posts stored under dataTrackerURL without a new event; only those that fail again
     * stay stored. Nothing is written when the store is empty.
     */
    public static void tryPostOldData(final IBaseActivity activity) {

        postsExecutor.execute(new Runnable() {

            @Override
            public void run() {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getContext());
                SharedPreferences.Editor editor = prefs.edit();
                Set<String> oldData = prefs.getStringSet(dataTrackerURL, new HashSet<String>());

                if (!oldData.isEmpty()) {

                    Set<String> newData = new HashSet<>();

                    ArrayList<String> data = new ArrayList<>(oldData);

                    try {

                        Collections.sort(data, new Comparator<String>() {
                            @Override
                            public int compare(String o1, String o2) {

                                Date d1 = getDateFromPostData(dataDateTimeEntry, o1);
                                Date d2 = getDateFromPostData(dataDateTimeEntry, o2);

                                if (d1 != null
                                        && d2 != null) {

                                    if (d1.before(d2)) {
                                        return -1;
                                    } else if (d2.before(d1)) {
                                        return 1;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    return -1;
                                }
                            }
                        });
                    }
                    catch (Exception e) {

                        logGoogleSheet(activity, "data_sort_exception", e.getMessage(), true);
                        e.printStackTrace();
                    }

                    // A failure doesn't stop the loop, so later posts are still tried.
                    for (String s : data) {

                        boolean ok = HttpRequest.sendPost(dataTrackerURL, s);

                        if (!ok) {
                            newData.add(s);
                        }
                    }

                    editor.putStringSet(dataTrackerURL, newData);
                    editor.apply();
                }
            }
        });
    }

    /**
     * Returns ANDROID_ID, or "NULL" if reading it throws.
     */
    public static String getDeviceId(Context context) {

        String deviceId;

        try {

            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

            e.printStackTrace();
            deviceId = "NULL";
        }

        return deviceId;
    }

    /**
     * True for any listed id, whatever its flag.
     */
    public static boolean isExcluded(Context context) {

        final String deviceId = getDeviceId(context);

        for (Pair<String, Boolean> p : storedDevices) {

            if (p.first.equals(deviceId)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Returns the listed flag, or false for unlisted ids; every entry is true, so this gives the
     * same result as isExcluded.
     */
    public static boolean isTestDevice(Context context) {

        final String deviceId = getDeviceId(context);

        for (Pair<String, Boolean> p : storedDevices) {

            if (p.first.equals(deviceId)) {

                return p.second;
            }
        }

        return false;
    }

    public static void addToCart(Context context, SkuDetailsContainer container) {

        if (!isExcluded(context)) {

            Currency currency = container.getCurrency();

            // Falls back to the currency of Locale.FRANCE (the euro) when the container has none;
            // skuId fills both item name and item id.
            Answers.getInstance().logAddToCart(new AddToCartEvent()
                    .putItemPrice(container.price)
                    .putCurrency(currency != null ? currency : Currency.getInstance(Locale.FRANCE))
                    .putItemName(container.skuId)
                    .putItemType(container.skuType)
                    .putItemId(container.skuId));
        }
    }

    /**
     * Only the Answers purchase event honours the exclusion list; the sponsor event and the
     * subscription post are sent on every device.
     */
    public static void purchase(MenuActivity activity, SkuDetailsContainer container) {

        if (!isExcluded(activity)) {

            Currency currency = container.getCurrency();

            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(container.price)
                    .putCurrency(currency != null ? currency : Currency.getInstance(Locale.FRANCE))
                    .putItemName(container.skuId)
                    .putItemType(container.skuType)
                    .putItemId(container.skuId)
                    .putSuccess(true));
        }

        SponsorCode sponsorCode = container.getSponsorCode();

        if (sponsorCode != null) {

            // The event type is sponsor_code_used_as_SPONSOR or sponsor_code_used_as_GODSON,
            // depending on isSponsor.
            LogSponsorshipEventsTool.logGodson(activity, "sponsor_code_used_as_" + (container.isSponsor() ? "SPONSOR" : "GODSON"), sponsorCode.getCode());
        }

        // Forced and important, so a failed send is stored for retry; value2 holds the sponsor
        // code, or is empty when there is none.
        forceLogGoogleSheet(activity, "subscription", container.skuId, sponsorCode != null ? sponsorCode.getCode() : "", true);
    }
}
