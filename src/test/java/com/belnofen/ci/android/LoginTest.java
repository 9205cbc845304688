/*
 * Tests the login screen's field checks and both login outcomes. They also check that a login-only
 * screen without a session redirects to login, and that logout from settings clears the session
 * both in the app and on the backend.
 */
package com.belnofen.ci.android;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.belnofen.ci.android.car.CarsListActivity;
import com.belnofen.ci.android.my.SettingsActivity;
import com.peltaria.basecompat.util.LoginUtil;
import com.peltaria.login.LoginActivity;
import com.yhbx.basecompat.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends Harness {

    @Test
    public void logsInWithTheCodeTheBackendSent() {
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.phone_et);
        EditText code = login.findViewById(R.id.code_et);

        // With the phone field empty, send only toasts the phone prompt and sends nothing.
        login.findViewById(R.id.send_code_btn).performClick();
        assertEquals("请输入手机号", toast());
        phone.setText(PHONE);
        login.findViewById(R.id.send_code_btn).performClick();
        // awaitToast is used because the confirmation comes back from an asynchronous request.
        awaitToast("验证码已发送");
        login.findViewById(R.id.login_btn).performClick();
        // With no code typed, login stops at the code prompt.
        assertEquals("请输入验证码", toast());

        // Picks a six-digit code certain to differ from the one sent: 111111 if the real code is
        // 000000, and 000000 otherwise.
        code.setText("000000".equals(backend.sentCode(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        awaitToast("验证码错误");
        // A rejected code stores no session, which getSession reports as the empty string.
        assertEquals("", LoginUtil.getSession());

        code.setText(backend.sentCode(PHONE));
        login.findViewById(R.id.login_btn).performClick();
        // finish() is called from the request callback, so the test waits for it.
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(LoginUtil.getLogin().isLogin());
        // Passes only if the stored session is accepted, because call fails on any error.
        call("com.belnofen.ci.user.my");
    }

    @Test
    public void aLoginOnlyCallWithoutSessionOpensTheLogin() {
        start(CarsListActivity.class);
        // The login screen is started through the application, so the application's queue of
        // started activities is checked, not the list activity's.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void settingsLogsOut() {
        login();
        // Kept so it can be written back after logout.
        String session = LoginUtil.getSession();
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(com.belnofen.ci.android.R.id.loginout).performClick();
        AlertDialog dialog = (AlertDialog) dialog();
        assertNotNull(dialog);
        // Confirming the dialog starts the logout; the screen finishes only once the backend has
        // answered.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(settings::isFinishing);
        assertEquals("", LoginUtil.getSession());
        // The result intent tells the caller about the logout through IS_LOGINOUT.
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("IS_LOGINOUT", false));
        assertEquals("已退出登录", toast());
        // The backend forgot the session too.
        com.peltaria.basecompat.util.ConfigUtil.save(Login.KEY_SESSION, session);
        try {
            call("com.belnofen.ci.user.my");
            throw new IllegalStateException("session still valid");
        } catch (AssertionError expected) {
            // Only a NEED_LOGIN error counts as success; the IllegalStateException above isn't an
            // AssertionError, so it escapes this catch and fails the test.
            assertTrue(expected.getMessage().contains("NEED_LOGIN"));
        }
    }
}
