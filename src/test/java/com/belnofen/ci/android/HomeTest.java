/*
 * Robolectric tests of the home tab inside MainTabActivity. They cover the banner pager and the
 * insurer logo row built from cached config, the plate switch and the city picker, plate
 * validation on submit, and the next button. That button sends a logged-out user to LoginActivity
 * and a user with a valid car to the car selection. Each test opens the tab through open(), which
 * sets main and home.
 */
package com.belnofen.ci.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.ci.android.car.CarsSelectActivity;
import com.belnofen.ci.android.car.OpenCityListActivity;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.android.my.HtmlActivity;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.login.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends Harness {

    MainTabActivity main;
    HomeFragment home;

    void open() {
        main = start(MainTabActivity.class);
        // The fragment is read from the activity's field, so it is only ready once start has
        // returned.
        home = main.homeFragment;
    }

    String nextScreen() {
        // Consumes the next started activity, so two calls read two different starts.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheBannerAndTheInsurerLogos() {
        open();
        // The counts come from the starting data: one banner and 29 views in the insurer row.
        assertEquals(1, home.banners.size());
        LinearLayout logos = home.getView().findViewById(R.id.insurance_companys_ll);
        assertEquals(29, logos.getChildCount());
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Tapping the first page opens HtmlActivity with the banner's page URL under the HTML_URL
        // extra.
        pager.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost:18080/file/page/service.html", page.getStringExtra("HTML_URL"));
    }

    @Test
    public void noBannersLeaveAnEmptyPager() {
        // The cached config object is changed in place, so the finally block has to restore it, or
        // later tests in the same process would see no banners.
        ConfigItemDO banner = ServiceConfig.getInstance().getConfigByKey("BANNER");
        String banners = banner.value;
        // An empty JSON array, which the pager has to show as zero pages.
        banner.value = "[]";
        try {
            open();
            ViewPager pager = home.getView().findViewById(R.id.viewpager);
            assertEquals(0, pager.getAdapter().getCount());
        } finally {
            banner.value = banners;
        }
    }

    @Test
    public void switchesThePlateAndPicksTheCity() {
        open();
        View number = home.getView().findViewById(R.id.number_et);
        // Two clicks hide the plate field and then show it again.
        home.carNumberSwitch.performClick();
        assertEquals(View.GONE, number.getVisibility());
        home.carNumberSwitch.performClick();
        assertEquals(View.VISIBLE, number.getVisibility());

        home.getView().findViewById(R.id.city_select).performClick();
        // The city screen is started by hand from the intent the fragment asked for, because
        // Robolectric doesn't launch started activities itself.
        OpenCityListActivity cities = start(OpenCityListActivity.class, shadowOf(main).getNextStartedActivity());
        android.widget.ListView list = cities.findViewById(R.id.city_list);
        // Clicks the first city, which the city text shows afterwards.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent city = shadowOf(cities).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        // The picked result is delivered to the fragment by hand with REQUEST_CITY.
        home.onActivityResult(HomeFragment.REQUEST_CITY, Activity.RESULT_OK, city);
        assertEquals("北京", ((TextView) home.getView().findViewById(R.id.city_text)).getText().toString());

        // Submitting with an empty plate only toasts and goes no further.
        home.getView().findViewById(R.id.subbmit).performClick();
        assertEquals("请输入车牌号", toast());
    }

    @Test
    public void nextLogsInFirstThenGoesOnToTheCars() {
        open();
        // With no session, next opens LoginActivity instead of the car flow.
        home.getView().findViewById(R.id.next_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // Logs in through the API helper instead of the screen, then reports REQUEST_LOGIN as
        // succeeded so the fragment carries on.
        login();
        home.onActivityResult(HomeFragment.REQUEST_LOGIN, Activity.RESULT_OK, null);
        // The fragment answers a successful login with this toast, which arrives asynchronously.
        awaitToast("让网络飞一会...");

        // With SHARE_HAS_VAILIDCAR saved as true, the next click goes straight to
        // CarsSelectActivity.
        ConfigUtil.save(HomeFragment.SHARE_HAS_VAILIDCAR, true);
        home.getView().findViewById(R.id.next_btn).performClick();
        assertEquals(CarsSelectActivity.class.getName(), nextScreen());
    }
}
