/*
 * Settings screen whose rows open other screens (splash, two HTML pages, feedback, about) or ask
 * to confirm logout, logging analytics events for most of them. onResult reacts to any successful
 * API response regardless of its apiName: it returns an IS_LOGINOUT result, removes one stored
 * config key and finishes. No request is issued from this class itself.
 */
package com.belnofen.ci.android.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.SplashActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.basecompat.util.LoginUtil;
import com.peltaria.response.Response;

public class SettingsActivity extends BaseActivity implements ApiCallBack {

    @ViewInject(R.id.loginout)
    View loginoutButton;
    private FeedbackAgent feedbackAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        setTitle("设置");
        // Injection comes after setContentView so that the view field and the @OnClick bindings
        // resolve against this layout.
        ViewUtils.inject(this);
    }

    /**
     * A single handler serves all six rows; the protocol row is the only one without an analytics
     * event.
     */
    @OnClick({R.id.welcome, R.id.xieyi, R.id.pro, R.id.feedback, R.id.about,
            R.id.loginout})
    void onclick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.welcome:
                MobclickAgent.onEvent(this,"SETTINGS_WELCOME");
                // A static flag set before launching the splash screen; nothing here resets it.
                SplashActivity.IS_FROM_SETTING = true;
                intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                break;
            case R.id.xieyi:
                // HtmlActivity receives the title to show and a page key selecting the content.
                intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("HTML_TITLE", "用户协议");
                intent.putExtra("HTML_PAGE", "protocol");
                startActivity(intent);
                break;
            case R.id.pro:
                MobclickAgent.onEvent(this,"SETTINGS_QA");
                intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("HTML_TITLE", "常见问题");
                intent.putExtra("HTML_PAGE", "problem");
                startActivity(intent);
                break;
            case R.id.feedback:
                MobclickAgent.onEvent(this,"SETTINGS_SUGGEST");
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.about:
                MobclickAgent.onEvent(this,"SETTINGS_ABOUT");
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.loginout:
                doLoginout();
                break;
        }
    }

    /**
     * Logout happens only on the positive button; the negative button does nothing beyond closing
     * the dialog.
     */
    public void doLoginout() {
        new AlertDialog.Builder(this)
                .setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(SettingsActivity.this,"SETTINGS_LOGOUT");
                        LoginUtil.logout(SettingsActivity.this);

                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedbackAgent = null;
    }

    @Override
    public void onResult(boolean isSuccess, Response response) {
        // Failed responses are ignored, and the screen stays open.
        if (isSuccess) {
            Intent result = new Intent();
            result.putExtra("IS_LOGINOUT", true);
            setResult(RESULT_OK, result);
            ConfigUtil.remove("share_has_vailidcar");
            finish();
        }
    }


}
