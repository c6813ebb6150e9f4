/*
 * Common services activities offer to helpers: screen size text, resources, toasts, context and
 * launch count.
 */
package com.gm.zwyx.activities;

import android.content.Context;
import android.content.res.Resources;

public interface IBaseActivity {

    String getScreenSizeString();

    Resources getResources();

    void makeToast(String text);

    Context getContext();

    long getLaunchesNumber();
}
