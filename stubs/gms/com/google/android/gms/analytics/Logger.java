/*
 * Stand-in for Google Play services (analytics): the real client only talks to the Google Play
 * services app of a device, which these machines lack. Only what the app calls is here.
 */
package com.google.android.gms.analytics;

public class Logger {
    public interface LogLevel {
        int VERBOSE = 0;
    }

    private int logLevel;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
