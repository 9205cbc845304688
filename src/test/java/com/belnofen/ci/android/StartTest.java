/*
 * Tests the launch flow and MainTabActivity's intent routing. A normal splash refreshes the
 * config, store and company caches on disk and hands over to the tabs. A splash opened from
 * settings stays up for a while and then closes without starting anything. Each ACTION_ intent
 * given to onNewIntent either switches tab or starts a screen.
 */
package com.belnofen.ci.android;

import android.content.Intent;
import android.widget.RadioGroup;

import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.offer.OrderListActivity;
import com.belnofen.ci.android.offer.SchemeTabActivity;
import com.peltaria.basecompat.util.Globals;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends Harness {

    @Test
    public void splashRefreshesTheCachesThenOpensTheTabs() {
        SplashActivity splash = start(SplashActivity.class);
        // next() waits because the splash moves on only after its cache refresh has finished.
        Intent next = next(splash);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        File cache = Globals.getApplication().getCacheDir();
        // All three cache files must exist in the app's cache dir after the refresh.
        assertTrue(new File(cache, "yhcx_config_list.json").exists());
        assertTrue(new File(cache, "insurance_store.json").exists());
        assertTrue(new File(cache, "yhcx_company_list.json").exists());
        // The company cache is checked by its content, through insurer id 2 from the starting
        // data.
        assertEquals("中国平安", InsuranceCompanyConfig.getInstance().getCompanylById(2).name);
    }

    @Test
    public void splashFromSettingsShowsItselfAndReturns() {
        // The static flag is set before start; the splash clears it itself, as the next line
        // checks, so it never leaks into other tests.
        SplashActivity.IS_FROM_SETTING = true;
        SplashActivity splash = start(SplashActivity.class);
        assertFalse(SplashActivity.IS_FROM_SETTING);
        assertFalse(splash.isFinishing());
        // Advancing the main looper by three seconds runs the splash's delayed close.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        // Coming from settings, the splash starts nothing and only closes.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void intentActionsLandWhereTheirCallersIntend() {
        MainTabActivity main = start(MainTabActivity.class);
        RadioGroup tabs = main.findViewById(R.id.tab_group);
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());

        // onNewIntent is called directly; the carid extra has to reach SchemeTabActivity
        // unchanged.
        main.onNewIntent(new Intent(MainTabActivity.ACTION_TO_SCHEME).putExtra("carid", "7"));
        Intent scheme = shadowOf(main).getNextStartedActivity();
        assertEquals(SchemeTabActivity.class.getName(), scheme.getComponent().getClassName());
        assertEquals("7", scheme.getStringExtra("carid"));

        main.onNewIntent(new Intent(MainTabActivity.ACTION_TO_INQUIRY));
        // ACTION_TO_INQUIRY switches tab in place: the offer button becomes checked and only the
        // offer list fragment is visible.
        assertEquals(R.id.tab_offer, tabs.getCheckedRadioButtonId());
        assertTrue(main.offerListFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());

        main.onNewIntent(new Intent(MainTabActivity.ACTION_TO_HOME));
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());
        assertTrue(main.homeFragment.isVisible());

        main.onNewIntent(new Intent(MainTabActivity.ACTION_TO_ORDERLIST));
        assertEquals(OrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
