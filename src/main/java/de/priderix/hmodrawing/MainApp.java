/*
 * Application class that lazily creates a single Tracker on first request; the synchronized getter
 * makes concurrent first calls share one instance.
 */
package de.priderix.hmodrawing;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class MainApp extends Application {

    private Tracker tracker;

    /**
     * The one Tracker of the app.
     */
    synchronized public Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
