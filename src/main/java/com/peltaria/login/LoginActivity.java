/*
 * A login screen that takes a phone number and an SMS code. One click handler serves both buttons.
 * It first checks the phone field, then either asks the backend to send a code or, once a code is
 * typed, posts the login request behind a progress dialog. On success, the session from the reply
 * is saved through ConfigUtil under KEY_SESSION and the activity finishes with RESULT_OK so the
 * caller can go on. Failures only toast the backend's errorMessage and leave the screen open.
 */
package com.peltaria.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltaria.api.ApiCallBack;
import com.peltaria.api.ApiImpl;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.basecompat.util.StringUtils;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;
import com.yhbx.basecompat.R;

/**
 * Logs in with a phone number and the code sent to it by SMS. The session is kept under
 * KEY_SESSION, where the app's ILogin reads it; then the screen closes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The stored key for the session string; changing its value means a session saved under the
     * old key is no longer found.
     */
    public static final String KEY_SESSION = "key_session";

    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        phoneEdit = (EditText) findViewById(R.id.phone_et);
        codeEdit = (EditText) findViewById(R.id.code_et);
        findViewById(R.id.send_code_btn).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read and checked for both buttons, so neither request is sent without a
        // number; after trim, input that is only whitespace counts as empty.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
        } else if (v.getId() == R.id.send_code_btn) {
            // Sending a code ignores the code field and shows no dialog. The callback toasts
            // either the sent confirmation or the backend's errorMessage.
            ApiImpl.create("com.belnofen.ci.user.sendVerificationCode").add("phone", phone)
                    .post(String.class, new ApiCallBack() {
                        @Override
                        public void onResult(boolean success, Response response) {
                            ToastUtils.showShort(success ? "验证码已发送" : response.errorMessage);
                        }
                    });
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtils.showShort("请输入验证码");
        } else {
            // The dialog is shown before the request and dismissed first in the callback, on both
            // outcomes, so it never stays up after an answer.
            showDialog();
            ApiImpl.create("com.belnofen.ci.user.login").add("phone", phone)
                    .add("code", codeEdit.getText().toString().trim())
                    .post(String.class, new ApiCallBack() {
                        @Override
                        public void onResult(boolean success, Response response) {
                            dismiss();
                            if (success) {
                                // response.data is raw JSON text because the call asks for
                                // String.class. Its "session" field is pulled out and stored, so a
                                // reply without that field stores null.
                                ConfigUtil.save(KEY_SESSION, (String) StringUtils.getObjectFromJson((String) response.data, "session"));
                                // RESULT_OK tells the caller the login worked; if the user leaves
                                // with back, the caller gets the default RESULT_CANCELED instead.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showShort(response.errorMessage);
                            }
                        }
                    });
        }
    }
}
