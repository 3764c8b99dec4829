/*
 * Application subclass that publishes itself as a static instance and loads the configuration
 * asset at startup, so ConfigManager is filled before other components read it; it also lazily
 * builds one shared analytics tracker.
 */
package com.quavavel.emojistemplate;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quavavel.emojistemplate.logic.ConfigManager;

public class MyApplication extends Application {

    private static MyApplication INSTANCE;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        INSTANCE = this;

        ConfigManager.getInstance().init(this);
    }

    public static MyApplication getInstance(){
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls build only one tracker; a local dispatch period of 1
     * sends queued hits every second.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }
}
