/*
 * Sends three backend requests at once and counts pending down as each callback arrives, saving
 * each successful result into its store. When the count reaches zero it opens MainTabActivity and
 * finishes. Success and failure both decrement the count, so one failed call does not stall the
 * splash. When IS_FROM_SETTING is set, it clears the flag, skips the requests and closes after a
 * tap or two seconds.
 */
package com.belnofen.ci.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.android.insuarnce.InsuranceFactory;
import com.belnofen.ci.android.module.InsuarnceStore;
import com.belnofen.ci.android.utils.ApiTables;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.peltaria.api.ApiCallBack;
import com.peltaria.api.ApiImpl;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.response.Response;

import java.util.List;

/**
 * The launcher. Refreshes the config, the insurance store and the insurers from the backend
 * (a failure keeps the bundled data), then opens the main tabs. Opened from Settings
 * (IS_FROM_SETTING) it only shows itself and returns.
 */
public class SplashActivity extends BaseActivity implements ApiCallBack {

    /**
     * Read and reset in onCreate, so once set it affects only the next creation of this activity.
     */
    public static boolean IS_FROM_SETTING = false;

    private static final long SHOW_FROM_SETTING_MILLIS = 2000;

    private int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        if (IS_FROM_SETTING) {
            IS_FROM_SETTING = false;
            findViewById(R.id.splash).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, SHOW_FROM_SETTING_MILLIS);
            return;
        }
        // Must equal the number of posts below: each onResult decrements it, and the main tabs
        // open only when it reaches zero.
        pending = 3;
        ApiImpl.create(ApiTables.CONFIG_GET).post(ConfigItemDO.class, this);
        ApiImpl.create(ApiTables.INSURANCE_GET).post(InsuarnceStore.class, this);
        ApiImpl.create(ApiTables.GET_ALL_COMPANY_INFO).post(InsuranceCompanyDO.class, this);
    }

    @Override
    public void onResult(boolean success, Response response) {
        if (success) {
            // All three requests share this callback, so apiName decides which store receives the
            // data.
            if (ApiTables.CONFIG_GET.equals(response.apiName)) {
                ServiceConfig.getInstance().saveConfigList((List<ConfigItemDO>) response.data);
            } else if (ApiTables.INSURANCE_GET.equals(response.apiName)) {
                InsuranceFactory.getInstance().saveInsuranceStore((InsuarnceStore) response.data);
            } else if (ApiTables.GET_ALL_COMPANY_INFO.equals(response.apiName)) {
                InsuranceCompanyConfig.getInstance().saveConfigList((List<InsuranceCompanyDO>) response.data);
            }
        }
        // The isFinishing check keeps the main tabs from opening if the splash is already closing
        // when the last response arrives.
        if (--pending == 0 && !isFinishing()) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }
}
