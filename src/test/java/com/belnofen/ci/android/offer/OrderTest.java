/*
 * Takes one inquiry through ordering: the submit screen, address and plan links, coupon, ID cards,
 * then payment through PayActivity or an offline order that goes straight to success. submitScreen
 * seeds the server and opens the screen, and giveIdCards fakes the upload result. After each step
 * the server's state is checked through lastOrder and raw list calls.
 */
package com.belnofen.ci.android.offer;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.address.AddressListActivity;
import com.belnofen.ci.dataobject.CouponDO;
import com.belnofen.ci.vo.OfferItemVO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends Harness {

    /**
     * Set by submitScreen for each test instance.
     */
    long inquiryId;

    /**
     * Logs in and creates a car, an inquiry, one 2500 offer and an address. It reads the offer
     * back from the server and opens the submit screen with it. The address layout's tag is set
     * once the address loads, so the wait ensures the address is bound.
     */
    OrderSubmitActivity submitScreen() throws Exception {
        login();
        inquiryId = openInquiry(validCar());
        offer(inquiryId, 1, 2500);
        addAddress();
        OfferItemVO offer = ((JSONArray) call("com.belnofen.ci.offer.listByInquiry", "id", inquiryId)).getObject(0, OfferItemVO.class);
        OrderSubmitActivity submit = start(OrderSubmitActivity.class, new Intent().putExtra("INTENT_OFFERVO", offer)
                .putExtra("INTENT_PRICE", offer.salePrice));
        await(() -> submit.addressLayout.getTag() != null);
        return submit;
    }

    /**
     * Stands in for the card upload screen's result: two local photos plus fixed URLs, which
     * reappear in the saved order's insurantIdCardImages.
     */
    void giveIdCards(OrderSubmitActivity submit) throws Exception {
        submit.onActivityResult(OrderSubmitActivity.REQUEST_UPLOAD, Activity.RESULT_OK, new Intent()
                .putExtra("CARD_PATH", new String[]{photo(8, 8), photo(8, 8)}).putExtra("CARD_URL", new String[]{"id/f.jpg", "id/b.jpg"}));
    }

    /**
     * Reads the first order in the user's list, which is the one just created.
     */
    static JSONObject lastOrder() {
        return ((JSONArray) call("com.belnofen.ci.order.myList")).getJSONObject(0);
    }

    @Test
    public void ordersWithAddressCouponAndIdCardsThenPays() throws Exception {
        OrderSubmitActivity submit = submitScreen();
        assertEquals("张三  " + PHONE, submit.nameText.getText().toString());
        assertEquals("合计: ￥2500.00", submit.totalPriceText.getText().toString());
        submit.findViewById(R.id.sumbit).performClick();
        // Without ID cards, submitting stops at this check.
        assertEquals("身份证未上传", toast());

        submit.findViewById(R.id.reciverlayout).performClick();
        Intent select = shadowOf(submit).getNextStartedActivity();
        assertEquals(AddressListActivity.class.getName(), select.getComponent().getClassName());
        assertTrue(select.getBooleanExtra("IS_SELECT", false));
        // Called with a null view rather than through a click. The plan screen it starts shows the
        // offer price and at least four plan rows.
        submit.clickScheme(null);
        OrderInsuranceDetailActivity plan = start(OrderInsuranceDetailActivity.class, shadowOf(submit).getNextStartedActivity());
        assertEquals("报价 ￥2500.00", plan.priceText.getText().toString());
        assertTrue(plan.insuranceDetailView.getAdapter().getItemCount() >= 4);

        CouponDO coupon = ((JSONObject) call("com.belnofen.ci.coupon.exchange", "code", "CX50")).toJavaObject(CouponDO.class);
        submit.onActivityResult(OrderSubmitActivity.ACTIVITY_FOR_COUPON, Activity.RESULT_OK, new Intent().putExtra("INTENT_COUPON", coupon));
        // The same coupon is delivered twice but applied once: the total is 2500 − 50 = 2450, not
        // 2400.
        submit.onActivityResult(OrderSubmitActivity.ACTIVITY_FOR_COUPON, Activity.RESULT_OK, new Intent().putExtra("INTENT_COUPON", coupon));
        assertEquals("已优惠 ￥50.00", submit.couponText.getText().toString());
        assertEquals("合计: ￥2450.00", submit.totalPriceText.getText().toString());
        giveIdCards(submit);
        submit.findViewById(R.id.sumbit).performClick();
        Intent pay = next(submit);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2450d, pay.getDoubleExtra("price", 0), 0);
        JSONObject order = lastOrder();
        assertEquals(order.getString("id"), pay.getStringExtra("order_id"));
        assertEquals("CREATE", order.getString("status"));
        assertEquals(2450d, order.getDoubleValue("dealPrice"), 0);
        assertEquals("id/f.jpg,id/b.jpg", order.getString("insurantIdCardImages"));
        // Placing the order uses up the coupon and moves the inquiry to TRADE.
        assertEquals(0, ((JSONArray) call("com.belnofen.ci.coupon.list")).size());
        assertEquals("TRADE", ((JSONArray) call("com.belnofen.ci.inquiry.myList")).getJSONObject(0).getString("status"));

        PayActivity payScreen = start(PayActivity.class, pay);
        payScreen.clickPay(null);
        assertEquals("请先选择支付方式", toast());
        payScreen.alipayCheckBox.setChecked(true);
        payScreen.clickPay(null);
        // Before answerPaid(true) the pay call fails, so the order stays CREATE.
        awaitToast("订单支付失败");
        assertEquals("CREATE", lastOrder().getString("status"));

        // From here the pay task reports success, so the order becomes PAY with payType ALIPAY.
        PayTask.answerPaid(true);
        payScreen.clickPay(null);
        Intent success = next(payScreen);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("PAY", lastOrder().getString("status"));
        assertEquals("ALIPAY", lastOrder().getString("payType"));
    }

    @Test
    public void anOfflineOrderGoesStraightToSuccess() throws Exception {
        OrderSubmitActivity submit = submitScreen();
        // Choosing offline skips PayActivity. Submitting goes straight to the success screen, and
        // the order is stored as paid and offline.
        submit.checkOffline(submit.findViewById(R.id.offline_rl));
        assertTrue(submit.offlineCheckBox.isChecked());
        giveIdCards(submit);
        submit.findViewById(R.id.sumbit).performClick();
        Intent success = next(submit);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(success.getBooleanExtra("isOffline", false));
        JSONObject order = lastOrder();
        assertEquals("PAY", order.getString("status"));
        assertTrue(order.getBooleanValue("isOffline"));
        PaySuccessActivity done = start(PaySuccessActivity.class, success);
        assertEquals("提交成功", done.titleText.getText().toString());
        done.next(null);
        // The success screen's next action opens the order list through the "action.to.orderlist"
        // action.
        assertEquals("action.to.orderlist", shadowOf(done).getNextStartedActivity().getAction());
    }
}
