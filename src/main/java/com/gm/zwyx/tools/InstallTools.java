/*
 * Computes how much of a 30-day free trial remains, counted from the app's first install time as
 * reported by PackageManager. The result is split into days, hours, minutes and seconds.
 */
package com.gm.zwyx.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.gm.zwyx.utils.CustomTime;

import java.util.Calendar;
import java.util.Date;

public class InstallTools {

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
     * Remaining ms is the trial length minus the time since install. Each unit is its total minus
     * the larger units: 90,061,000 ms left gives 1 day, 1 h, 1 min and 1 s. After the trial ends,
     * the total is negative, and Java's truncating division makes every field zero or negative,
     * for example −1500 ms gives 0, 0, 0, −1.
     */
    public static CustomTime getTimeLeft(Context context) {
        Date installDate = getFirstTimeInstall(context);
        if (installDate != null) {
            Date now = Calendar.getInstance().getTime();
            long TimeMs = (getFreeTrialPeriod() - (now.getTime() - installDate.getTime()));
            long TimeSec = TimeMs / 1000;
            long TimeMn = TimeSec / 60;
            long TimeH = TimeMn / 60;
            int TimeDay = (int) (TimeH / 24);
            int TimeH2 = (int) (TimeH - TimeDay * 24);
            int TimeMn2 = (int) (TimeMn - TimeH2 * 60 - TimeDay * 24 * 60);
            int TimeSec2 = (int) (TimeSec - TimeMn2 * 60 - TimeH2 * 60 * 60 - TimeDay * 24 * 60 * 60);
            return new CustomTime(TimeDay, TimeH2, TimeMn2, TimeSec2);
        } else {
            // install date unavailable: report the full trial period
            return new CustomTime(30, 0, 0, 0);
        }
    }

    private static long getFreeTrialPeriod() {
        return dayToMs(30);
    }

    public static long dayToMs(long day) {
        return day * 24 * 60 * 60 * 1_000;
    }
}
