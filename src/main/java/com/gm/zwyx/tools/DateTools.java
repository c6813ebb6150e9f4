/*
 * Static date helpers: the current year and the French name of the current month from the default
 * Calendar, parsing of a string into a Date, the date pattern used for game file names, and
 * conversion of days to milliseconds.
 */
package com.gm.zwyx.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {

    @Nullable
    private static Date getFirstTimeInstall(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return new Date(packageInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the millisecond part of the time within its second. fullTimeS comes from integer
     * division of the long, so the fraction comes from fullTimeMs alone: 1500 ms gives 1.5 − 1.0 =
     * 0.5, times 1000 gives 500.
     */
    static int toMs(Date date) {
        double fullTimeMs = date.getTime();
        double fullTimeS = date.getTime() / 1000;
        return (int) ((fullTimeMs / 1000 - fullTimeS) * 1000);
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static String getCurrentMonthName() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0 for January, so adding 1 maps it to 1–12, which is why the
        // switch cases start at 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        switch (month) {
            case 1:
                return "janvier";
            case 2:
                return "février";
            case 3:
                return "mars";
            case 4:
                return "avril";
            case 5:
                return "mai";
            case 6:
                return "juin";
            case 7:
                return "juillet";
            case 8:
                return "août";
            case 9:
                return "septembre";
            case 10:
                return "octobre";
            case 11:
                return "novembre";
            case 12:
                return "décembre";
            default:
                AssertTool.ShouldNotBeCalled();
                return "";
        }
    }

    /**
     * Returns null when the text does not parse; the format uses the default locale.
     */
    public static Date getDateFromString(String format, String dateAsString) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateAsString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getGameFileNamePattern() {
        // With "kk" hours run 1–24 and with "HH" they run 0–23, so half past midnight is written
        // 24h30 on API 17 and below and 00h30 above it.
        String hours = Build.VERSION.SDK_INT <= 17 ? "kk" : "HH";
        return "dd_MM_yyyy-" + hours + "'h'mm";
    }

    /**
     * The multiplication is done in long, so large day counts do not overflow int: 2 days gives
     * 172,800,000 ms.
     */
    public static long dayToMs(long day) {
        return day * 24 * 60 * 60 * 1_000;
    }
}
