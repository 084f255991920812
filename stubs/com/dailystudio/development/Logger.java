/* Stand-in for dailystudio devbricks' Logger: formats the message and writes it to logcat. */
package com.dailystudio.development;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
