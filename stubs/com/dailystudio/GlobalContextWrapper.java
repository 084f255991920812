/* Stand-in for dailystudio devbricks' GlobalContextWrapper: holds the application context. */
package com.dailystudio;

import android.content.Context;

public class GlobalContextWrapper {
    private static Context sContext;

    /** Called once by the application in onCreate. */
    public static void bindContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
