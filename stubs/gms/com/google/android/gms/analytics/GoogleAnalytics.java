/*
 * Stand-in for Google Play services (analytics): the real client only talks to the Google Play
 * services app of a device, which these machines lack. Only what the app calls is here.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/** One instance per process; in this stand-in no hit is ever sent. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();
    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
