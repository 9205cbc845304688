/*
 * Shared parent of the app's screens. onCreate turns on the action bar's up arrow, and
 * onOptionsItemSelected answers it by finishing the screen. One progress dialog per screen is
 * created lazily and reused by showDialog and dismiss, and onDestroy closes it. onResume and
 * onPause report the screen to the analytics agent, and add page start and end events only when
 * setPageName was called before onResume.
 */
package com.peltaria.basecompat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen: a progress dialog, the page name reported to analytics, and the action
 * bar's up arrow, which closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Built from the runtime class, so each subclass gets its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    private ProgressDialog progressDialog;
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSupportActionBar returns null when the theme has no action bar; then no up arrow is
        // shown.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showDialog() {
        // The default wait message, with no title.
        showDialog(null, "请稍候...");
    }

    public void showDialog(String title, String message) {
        // Does nothing while the screen is finishing, so no dialog is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        // Created once and kept; each call replaces the title and message, so repeated calls
        // update the same dialog rather than stacking new ones. Back can cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismiss() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The name under which this screen is reported between onResume and onPause.
     */
    public void setPageName(String name) {
        pageName = name;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty or unset page name skips the page event; the session resume below is always
        // reported.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity is torn down, so it is not left attached to a
        // destroyed window.
        dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
