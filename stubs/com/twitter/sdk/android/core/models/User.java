/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry here serves: only what the
 * social library's TwitterHandler calls. An account.
 */
package com.twitter.sdk.android.core.models;

public class User {
    public final String idStr;
    public final String name;
    public final String email;
    public final String profileImageUrl;

    public User(String idStr, String name, String email, String profileImageUrl) {
        this.idStr = idStr;
        this.name = name;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
    }
}
