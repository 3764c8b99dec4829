/*
 * Stand-in for Google Analytics (play-services-analytics): its 8.4.0, the one version served here
 * with its parts, needs play-services-basement 8.4.0, which cannot load beside the basement of
 * play-services-auth 16.0.1. A tracker adds its own parameters (tracking id, screen) to
 * each hit and keeps the hits sent.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final Map<String, String> params = new HashMap<>();
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        sentHits.add(sent);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
