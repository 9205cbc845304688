/*
 * The contract the app's login implementation meets, so shared code can read the session, start a
 * login and log out without knowing the screens involved. LoginUtil holds the registered instance.
 */
package com.peltaria.login;

import com.peltaria.api.ApiCallBack;

/**
 * The app's login, registered with LoginUtil: where the session is kept and how to log in and
 * out.
 */
public interface ILogin {

    String getSession();

    /**
     * Starts the app's login screen when no one is logged in.
     */
    void login();

    boolean isLogin();

    boolean cleanSession();

    void logout();

    /**
     * LoginUtil.logout passes null here when the activity is not an ApiCallBack.
     */
    void logout(ApiCallBack callback);

    boolean needJumpLogin();
}
