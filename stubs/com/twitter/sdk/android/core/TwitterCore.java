/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry here serves: only what the
 * social library's TwitterHandler calls. The one session manager.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    /**
     * Works without Fabric.with(), where the real kit throws.
     */
    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
