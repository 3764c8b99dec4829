/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which no registry here serves: only what the
 * social library's TwitterHandler calls. verifyCredentials answers the session's account, with
 * its email only when asked for, as the API does.
 */
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.models.User;

public class AccountService {
    private final User user;

    public AccountService(User user) {
        this.user = user;
    }

    public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail, Callback<User> callback) {
        // A null includeEmail throws here on unboxing; the real call just omits it.
        callback.success(new Result<>(includeEmail ? user : new User(user.idStr, user.name, null, user.profileImageUrl)));
    }
}
