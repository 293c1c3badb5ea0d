// Stand-in for the Crashlytics crash-reporting SDK (not on Maven Central): logs the throwable and sends nothing.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
