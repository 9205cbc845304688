/*
 * Shared parent of the app's fragments. onAttach stores the host as mActivity. showDialog and
 * dismiss use the host BaseActivity's single dialog when there is one, and keep their own dialog
 * otherwise. onResume and onPause report only page start and end for a name set through
 * setPageName. The analytics session resume and pause are reported by BaseActivity, not here.
 */
package com.peltaria.basecompat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of every tab and panel: the host activity as mActivity, a progress dialog and the page
 * name reported to analytics.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    protected Activity mActivity;

    private ProgressDialog progressDialog;
    private String pageName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    public void showDialog() {
        showDialog(null, "请稍候...");
    }

    public void showDialog(String title, String message) {
        // A BaseActivity host owns the dialog, so the fragment and its activity share one dialog
        // and either can close it.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showDialog(title, message);
            return;
        }
        // Fallback for other hosts: a dialog kept by the fragment and reused across calls, with
        // default cancel behavior.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mActivity);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismiss() {
        // Mirrors showDialog's choice of dialog, so it closes the same one that was shown.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismiss();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setPageName(String name) {
        pageName = name;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page events only; an empty or unset name sends nothing.
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
