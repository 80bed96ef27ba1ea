/*
 * Stand-in for Google Play services (analytics): the real client only talks to the Google Play
 * services app of a device, which these machines lack. Only what the app calls is here.
 */
package com.google.android.gms.analytics;

/** A tracker made from a settings file; it sends nothing. */
public class Tracker {
    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }
}
