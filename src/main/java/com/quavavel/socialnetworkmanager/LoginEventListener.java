/*
 * Login listener: receives the signed-in user's data and notice of a completed logout.
 */
package com.quavavel.socialnetworkmanager;

public interface LoginEventListener extends EventListener{
    void onLogin(UserData userData);
    void onLogout();
}
