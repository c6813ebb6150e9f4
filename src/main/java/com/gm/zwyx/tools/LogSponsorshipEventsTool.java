/*
 * Posts sponsorship events (date, device id, app version, event type, email, code, a php field and
 * a newsletter flag) as form fields to a fixed URL. logGodson and logSponsor build the fields on
 * the caller thread, and the submitDataInfo overloads queue a task on this class's own
 * single-thread executor. That task sends the new post and, if it succeeds, resends stored posts
 * oldest first. Every failed post is stored in the default SharedPreferences under sponsorshipURL,
 * and tryPostOldData retries that store on its own. The date pattern and device id come from
 * LogEventsTool, and no device is excluded here.
 */
package com.gm.zwyx.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.gm.zwyx.activities.IBaseActivity;
import com.gm.zwyx.utils.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("all")
public class LogSponsorshipEventsTool {

    /**
     * Also the SharedPreferences key that holds this class's failed posts.
     */
    private static final String sponsorshipURL = "https://docs.google.com/forms/d/e/YOUR_SPONSORSHIP_FORM_ID/formResponse";

    // One post at a time, so that each reads, changes and writes back the stored posts alone
    private static final ExecutorService postsExecutor = Executors.newSingleThreadExecutor();

    /**
     * Form field ids, each sent after "entry."; the date id also lets the sorter find the date
     * inside stored posts.
     */
    private static final String sponsorhipDateEntry = "31605217";
    private static final String sponsorhipDeviceIdEntry = "307529005";
    private static final String sponsorhipVersionNumberEntry = "1005849222";
    private static final String sponsorhipEventTypeEntry = "1205467295"; //sponsor / godson
    private static final String sponsorhipEmailAddressEntry = "565827017";
    private static final String sponsorhipCodeEntry = "725579716";
    private static final String sponsorhipPhpEntry = "728311351";
    private static final String sponsorshipNewsletterEntry = "735568077";

    /**
     * Godson events carry only the code: email and php are empty and newsletter is off.
     */
    public static void logGodson(IBaseActivity activity, String eventType, String code) {

        logSponsor(activity, eventType, "", code, "", false);
    }

    /**
     * activity is cast to Context for the device id and the preferences, so it must be one.
     */
    public static void logSponsor(IBaseActivity activity,
                                  String eventType,
                                  String emailAddress,
                                  String code,
                                  String php,
                                  boolean wantsNewsletter) {

        Date d = new Date();

        String date = DateFormat.format(LogEventsTool.DATE_FORMATTING, d) + "." + DateTools.toMs(d);

        String appVersion = "8.4.1";

        // The field holds the word "newsletter" when wanted, otherwise it is empty.
        String newsletter = wantsNewsletter ? "newsletter" : "";

        String deviceId = LogEventsTool.getDeviceId((Context)activity);

        submitDataInfo((Context)activity,
                date,
                deviceId,
                appVersion,
                eventType,
                emailAddress,
                code,
                php,
                newsletter);
    }

    private static void submitDataInfo(final Context context,
                                       String date,
                                       String deviceId,
                                       String appVersion,
                                       String eventType,
                                       String emailAddress,
                                       String code,
                                       String php,
                                       String newsletter) {

        ArrayList<Pair<String, String>> values = new ArrayList<>();

        values.add(new Pair<>("entry." + sponsorhipDateEntry, date));
        values.add(new Pair<>("entry." + sponsorhipDeviceIdEntry, deviceId));
        values.add(new Pair<>("entry." + sponsorhipVersionNumberEntry, appVersion));
        values.add(new Pair<>("entry." + sponsorhipEventTypeEntry, eventType));
        values.add(new Pair<>("entry." + sponsorhipEmailAddressEntry, emailAddress));
        values.add(new Pair<>("entry." + sponsorhipCodeEntry, code));
        values.add(new Pair<>("entry." + sponsorhipPhpEntry, php));
        values.add(new Pair<>("entry." + sponsorshipNewsletterEntry, newsletter));

        submitDataInfo(context, values);
    }

    private static void submitDataInfo(final Context context, final ArrayList<Pair<String, String>> values) {

        // A store holding more than 90 posts is cleared before the new failure is added, so at
        // most 91 are kept.
        submitDataInfo(sponsorshipURL, context, values, 90, sponsorhipDateEntry);
    }

    private static void submitDataInfo(final String trackerUrl,
                                       final Context context,
                                       final ArrayList<Pair<String, String>> values,
                                       final int maxOldData,
                                       final String dateEntry) {

        // This executor is separate from LogEventsTool's, so tasks from the two classes can run at
        // the same time; they use different preference keys.
        postsExecutor.execute(new Runnable() {

            @Override
            public void run() {

                final String postData = HttpRequest.getPostDataString(values);

                boolean ok = HttpRequest.sendPost(trackerUrl, postData);

                // The stored set is copied below because the instance from getStringSet must not
                // be modified.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                Set<String> oldData = prefs.getStringSet(trackerUrl, new HashSet<String>());

                Set<String> dataToSave = new HashSet<>(oldData);

                if (ok) {

                    // Connection works again: resend the stored data, oldest first
                    ArrayList<String> data = new ArrayList<>(dataToSave);
                    // An exception thrown while sorting ends the task before the editor writes, so
                    // the store stays as it was.
                    Collections.sort(data, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {

                            Date d1 = getDateFromPostData(dateEntry, o1);
                            Date d2 = getDateFromPostData(dateEntry, o2);

                            // A post whose date can't be read compares as earlier, whichever side
                            // it is on.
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

                    // Each stored post is sent once; only those that fail again stay stored.
                    dataToSave = new HashSet<>();
                    for (String oldPostData : data) {

                        if (!HttpRequest.sendPost(trackerUrl, oldPostData)) {
                            dataToSave.add(oldPostData);
                        }
                    }
                } else {

                    // Every failed post reaches this branch, because this class has no important
                    // flag.
                    if (maxOldData != -1
                            && dataToSave.size() > maxOldData) {

                        dataToSave.clear();
                    }

                    dataToSave.add(postData);
                }

                // After a success, only resend failures remain; after a failure, the possibly
                // reset set plus the new post is written.
                editor.putStringSet(trackerUrl, dataToSave);
                editor.apply();
            }
        });
    }

    /**
     * Parses the same way as LogEventsTool.getDateFromPostData, using this class's date id;
     * returns null on a ParseException.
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

        SimpleDateFormat format = new SimpleDateFormat(LogEventsTool.DATE_FORMATTING);
        try {

            return format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Resends stored sponsorship posts without a new event; nothing is written when the store is
     * empty.
     */
    public static void tryPostOldData(final Context context) {

        postsExecutor.execute(new Runnable() {

            @Override
            public void run() {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                Set<String> oldData = prefs.getStringSet(sponsorshipURL, new HashSet<String>());

                if (!oldData.isEmpty()) {

                    Set<String> newData = new HashSet<>();

                    ArrayList<String> data = new ArrayList<>(oldData);
                    Collections.sort(data, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {

                            Date d1 = getDateFromPostData(sponsorhipDateEntry, o1);
                            Date d2 = getDateFromPostData(sponsorhipDateEntry, o2);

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

                    // A failed send doesn't stop the loop; it is kept in newData, which replaces
                    // the stored set.
                    for (String s : data) {

                        boolean ok = HttpRequest.sendPost(sponsorshipURL, s);

                        if (!ok) {
                            newData.add(s);
                        }
                    }

                    editor.putStringSet(sponsorshipURL, newData);
                    editor.apply();
                }
            }
        });
    }
}
