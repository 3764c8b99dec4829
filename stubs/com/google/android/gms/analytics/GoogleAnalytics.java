/*
 * Stand-in for Google Analytics (play-services-analytics): its 8.4.0, the one version served here
 * with its parts, needs play-services-basement 8.4.0, which cannot load beside the basement of
 * play-services-auth 16.0.1. Trackers are made from the tracker XML and keep the hits they send.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
        // nothing is dispatched on this host: the trackers keep their hits
    }

    /** Reads the tracker's settings (ga_trackingId) from an XML resource. */
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read; the library also applies the XML's other tracker settings.
        String trackingId = null;
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker configuration", e);
        }
        return new Tracker(trackingId);
    }
}
