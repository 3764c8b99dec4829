/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry here serves: only what the
 * social library's TwitterHandler calls. An answer comes as success or failure.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
