/*
 * Checks the "my" tab and its side screens: the tab's logged-out and logged-in states, coupon
 * exchange and selection against a price threshold, the settings rows and the pages they open, and
 * the feedback and complaint forms. Screens are driven by clicks or direct handler calls, and
 * results are read from the started Intent, the activity result, toasts and server calls.
 */
package com.belnofen.ci.android.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.SplashActivity;
import com.belnofen.ci.android.address.AddressListActivity;
import com.belnofen.ci.android.offer.OrderListActivity;
import com.belnofen.ci.dataobject.CouponDO;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.login.LoginActivity;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTest extends Harness {

    static String nextScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Finds MyFragment among the tab's attached fragments, failing with AssertionError if none is
     * present.
     */
    static MyFragment my(MainTabActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void myTabShowsTheUserAndOpensTheirLists() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        MyFragment my = my(main);
        my.mOrderlayout.performClick();
        // Before login, the orders row sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextScreen(main));

        login();
        validCar();
        // Exchanging this code gives the user one coupon, which the tab shows as its count.
        call("com.belnofen.ci.coupon.exchange", "code", "CX50");
        main.findViewById(R.id.tab_my).performClick();
        // Clicking the tab triggers the reload, and the phone field becomes visible once the user
        // data arrives.
        await(() -> my.phoneText.getVisibility() == View.VISIBLE);
        assertEquals(PHONE, my.phoneText.getText().toString());
        assertEquals("1张", my.cardNumberText.getText().toString());
        // A valid car makes the screen set the share_has_vailidcar flag in ConfigUtil.
        assertTrue(ConfigUtil.get("share_has_vailidcar", false));
        my.mOrderlayout.performClick();
        assertEquals(OrderListActivity.class.getName(), nextScreen(main));
        main.findViewById(R.id.reciver_layout).performClick();
        assertEquals(AddressListActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void couponsAreExchangedOnceAndKeepTheirThreshold() {
        login();
        CouponListActivity coupons = start(CouponListActivity.class);
        ListView list = coupons.findViewById(R.id.list);
        TextView code = coupons.findViewById(R.id.code_et);
        coupons.findViewById(R.id.exchange_btn).performClick();
        assertEquals("请输入优惠码", toast());
        code.setText("CX50");
        coupons.findViewById(R.id.exchange_btn).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("兑换优惠码成功", toast());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满1000元使用", ((TextView) row.findViewById(R.id.tip1)).getText().toString());
        // Coupon rows are sized so that their height is half their width.
        assertEquals(row.getLayoutParams().width / 2, row.getLayoutParams().height);
        coupons.findViewById(R.id.exchange_btn).performClick();
        // Exchanging the same code again is refused. The refusal arrives after a server call, so
        // the toast is awaited rather than read at once.
        awaitToast("优惠券无效");

        // In select mode with a deal price of 500, below the coupon's 1000 threshold, the pick is
        // refused: the screen stays open and sets no result.
        CouponListActivity cheap = start(CouponListActivity.class, new Intent().putExtra("IS_SELECT", true).putExtra("deal_price", 500d));
        ListView cheapList = cheap.findViewById(R.id.list);
        await(() -> cheapList.getAdapter().getCount() == 1);
        cheapList.performItemClick(cheapList.getAdapter().getView(0, null, cheapList), 0, 0);
        assertEquals("此优惠券必须满1000元才能使用", toast());
        assertFalse(cheap.isFinishing());
        assertNull(shadowOf(cheap).getResultIntent());

        // A deal price of 2500 meets the threshold, so the pick returns RESULT_OK with the coupon,
        // whose price is 50.
        CouponListActivity dear = start(CouponListActivity.class, new Intent().putExtra("IS_SELECT", true).putExtra("deal_price", 2500d));
        ListView dearList = dear.findViewById(R.id.list);
        await(() -> dearList.getAdapter().getCount() == 1);
        dearList.performItemClick(dearList.getAdapter().getView(0, null, dearList), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(dear).getResultCode());
        assertEquals(50d, ((CouponDO) shadowOf(dear).getResultIntent().getSerializableExtra("INTENT_COUPON")).price, 0);
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingsActivity settings = start(SettingsActivity.class);
        settings.findViewById(R.id.welcome).performClick();
        assertEquals(SplashActivity.class.getName(), nextScreen(settings));
        // The welcome row sets a static flag on SplashActivity. It is reset here so that it does
        // not leak into other tests.
        assertTrue(SplashActivity.IS_FROM_SETTING);
        SplashActivity.IS_FROM_SETTING = false;
        settings.findViewById(R.id.xieyi).performClick();
        Intent page = shadowOf(settings).getNextStartedActivity();
        assertEquals("protocol", page.getStringExtra("HTML_PAGE"));
        settings.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextScreen(settings));
        settings.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), nextScreen(settings));

        HtmlActivity html = start(HtmlActivity.class, page);
        // HtmlActivity builds the URL from the page key "protocol" and takes its title from the
        // same page.
        assertEquals("http://insurer.example/protocol", shadowOf((WebView) html.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("用户协议", html.getTitle().toString());
        AboutActivity about = start(AboutActivity.class);
        assertEquals("版本号:1.0.0", about.versionView.getText().toString());
    }

    @Test
    public void feedbackAndComplaintCheckTheirText() {
        FeedBackActivity feedback = start(FeedBackActivity.class);
        feedback.onClick(feedback.findViewById(R.id.post_suggest));
        assertEquals("建议不能为空哦", toast());
        ((TextView) feedback.findViewById(R.id.feed_back_edit)).setText("希望支持更多城市");
        feedback.onClick(feedback.findViewById(R.id.post_suggest));
        assertEquals(FeedBackResult.class.getName(), nextScreen(feedback));
        java.util.List<String> replies = new FeedbackAgent(feedback).getDefaultConversation().getReplyList();
        // The submitted text becomes the last reply in the feedback agent's default conversation.
        assertEquals("希望支持更多城市", replies.get(replies.size() - 1));

        ComplaintActivity complaint = start(ComplaintActivity.class);
        complaint.findViewById(R.id.submit).performClick();
        // An empty complaint is refused with a prompt.
        assertEquals("请填写投诉内容", toast());
    }
}
