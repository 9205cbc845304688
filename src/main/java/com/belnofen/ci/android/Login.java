/*
 * Keeps the login session as a string in ConfigUtil under KEY_SESSION, and a non-empty value
 * counts as logged in. login opens LoginActivity from the application context only when there is
 * no session. logout posts the logout API, runs the caller's callback, then clears the session
 * only on success.
 */
package com.belnofen.ci.android;

import android.content.Intent;
import android.text.TextUtils;

import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.api.ApiImpl;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.login.ILogin;
import com.peltaria.response.Response;

public class Login implements ILogin {

    public static final String KEY_SESSION = "key_session";

    @Override
    public String getSession() {
        // Defaults to an empty string when nothing is stored, which makes isLogin false.
        return ConfigUtil.get(KEY_SESSION, "");
    }


    @Override
    public void login() {
        // jump to login. LoginActivity
        if (!isLogin()) {
            Intent intent = new Intent();
            // Started from the application context rather than an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            intent.setClassName(Globals.getApplication(), "com.peltaria.login.LoginActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Globals.getApplication().startActivity(intent);
        }
    }

    @Override
    public boolean isLogin() {
        return  !TextUtils.isEmpty(getSession());
    }

    @Override
    public boolean cleanSession() {
        // Overwrites the value with an empty string rather than removing it, returning
        // ConfigUtil.save's result.
        return ConfigUtil.save(KEY_SESSION, "");
    }

    @Override
    public void logout() {
        logout(null);
    }

    @Override
    public void logout(final ApiCallBack callback) {
        Api api = ApiImpl.create("com.belnofen.ci.user.logout");
        api.setAPIVersion("1.0");
        api.needLogin(true);
        api.post(String.class, new ApiCallBack() {
            @Override
            public void onResult(boolean success, Response response) {
                // The caller's callback runs before cleanSession, so isLogin is still true inside
                // it.
                if (callback != null) {
                    callback.onResult(success, response);
                }
                if (success) {
                    cleanSession();
                    ToastUtils.showShort(R.string.log_out_success);
                } else {
                    ToastUtils.showShort(R.string.log_out_fail);
                }
            }
        });
    }

    @Override
    public boolean needJumpLogin() {
        return false;
    }
}
