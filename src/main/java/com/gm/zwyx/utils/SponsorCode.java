/*
 * Represents a sponsor code as a device ID, email address, code and use count. It is built either
 * by parsing a slash-separated string in create, or from a device ID fetched for the given context
 * with no use count. All fields are final, and the class is Serializable so instances can be
 * stored or passed whole.
 */
package com.gm.zwyx.utils;

import android.content.Context;
import android.support.annotation.Nullable;

import com.gm.zwyx.activities.IBaseActivity;
import com.gm.zwyx.tools.LogEventsTool;

import java.io.Serializable;

public class SponsorCode implements Serializable {
    @Nullable
    private final String code;
    private final int usedNumbers;
    @Nullable
    private final String emailAddress;
    @Nullable
    private final String deviceID;

    @Nullable
    public static SponsorCode create(IBaseActivity activity, String sponsorCodeString) {
        String deviceID = null;
        String emailAddress = null;
        String code = null;
        int usedNumbers = -1;

        String[] splitVals = sponsorCodeString.split("/");

        if (splitVals.length > 0) {
            deviceID = splitVals[0];

            if (splitVals.length > 1) {
                emailAddress = splitVals[1];

                if (splitVals.length > 2) {
                    code = splitVals[2];

                    if (splitVals.length > 3) {
                        try {
                            // A non-numeric count, as in "d1/e1/c1/x", is logged and makes create
                            // return null rather than a partial code.
                            usedNumbers = Integer.parseInt(splitVals[3]);
                        } catch (NumberFormatException e) {
                            // Log the malformed code and give up.
                            LogEventsTool.forceLogGoogleSheet(activity, "sponsor code NumberFormatException", sponsorCodeString, "", true);
                            return null;
                        }
                    }
                }
            }
        }

        return new SponsorCode(deviceID, emailAddress, code, usedNumbers);
    }

    private SponsorCode(@Nullable String deviceID, @Nullable String emailAddress, @Nullable String code, int usedNumbers) {
        this.deviceID = deviceID;
        this.emailAddress = emailAddress;
        this.code = code;
        this.usedNumbers = usedNumbers;
    }

    public SponsorCode(Context context, String code, String emailAddress) {
        // A count of -1 is the same value create uses when the string has no fourth part.
        this(LogEventsTool.getDeviceId(context), emailAddress, code, -1);
    }

    @Nullable
    public String getCode() {
        return code;
    }

    public int getUsedNumbers() {
        return usedNumbers;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getDeviceID() {
        return deviceID;
    }
}
