/*
 * Keeps one static ILogin for the whole process and forwards session and logout calls to it. Until
 * setLogin has been called, the session is empty and logout does nothing.
 */
package com.peltaria.basecompat.util;

import android.app.Activity;

import com.peltaria.api.ApiCallBack;
import com.peltaria.login.ILogin;

/**
 * Holds the app's ILogin, registered by the Application, and answers for it.
 */
public class LoginUtil {

    private static ILogin login;

    public static void setLogin(ILogin iLogin) {
        login = iLogin;
    }

    public static ILogin getLogin() {
        return login;
    }

    public static String getSession() {
        // Returns the empty string, not null, when no login is registered, so callers can compare
        // without a null check.
        return login == null ? "" : login.getSession();
    }

    /**
     * Logs out; the activity hears the result when it is an ApiCallBack.
     */
    public static void logout(Activity activity) {
        if (login != null) {
            // Activities that don't implement ApiCallBack pass null here, so no one is told the
            // logout result.
            login.logout(activity instanceof ApiCallBack ? (ApiCallBack) activity : null);
        }
    }
}
