/*
 * Immutable profile returned by a login; in TwitterHandler, email, token and profileImage stay
 * null unless their extra feature was requested.
 */
package com.quavavel.socialnetworkmanager;

public class UserData {
    public final String id;
    public final String fullName;
    public final String email;
    public final String token;
    public final String profileImage;

    UserData(String id, String fullName, String email, String token, String profileImage){
        this.id = id;
        this.fullName = fullName;
        this.email = email;
        this.token = token;
        this.profileImage = profileImage;
    }
}
