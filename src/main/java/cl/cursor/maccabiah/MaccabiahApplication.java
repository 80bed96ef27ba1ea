/*
 * Installs multidex before the app's other classes load, and hands out one Google Analytics
 * tracker that is created on first request.
 */
package cl.cursor.maccabiah;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class MaccabiahApplication extends Application {
    private Tracker tracker;

    /**
     * Synchronized so that concurrent first calls build only one tracker. The tracker runs in
     * dry-run mode with verbose logging, so hits are logged but not sent.
     */
    synchronized Tracker getSynchronizedTracker(){
        if(tracker==null){
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.setDryRun(true);
			analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return  tracker;
    }

    public Tracker getTracker(){
        return getSynchronizedTracker();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
