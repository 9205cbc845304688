/*
 * Drives the customer's order screens from start to finish. placeOrder logs in, opens an inquiry
 * for a valid car, gets an offer on it and orders that offer, keeping the new order's id in
 * orderId. Steps that belong to payment or the sales side are not done through screens. They are
 * pushed straight through backend calls, so each screen finds the order in the state it needs. The
 * first test follows one order from unpaid through shipped, received and rated. The second checks
 * the rating screen's star cascade, its empty-comment refusal and the salesman figures a rate
 * produces.
 */
package com.belnofen.ci.android.offer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.my.RateActivity;
import com.belnofen.ci.dataobject.OrderDO;
import com.peltaria.response.Response;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends Harness {

    /**
     * Set by placeOrder, which each test calls first; later backend calls address the order by
     * this id.
     */
    long orderId;

    void placeOrder() throws Exception {
        login();
        long inquiryId = openInquiry(validCar());
        orderId = order(offer(inquiryId, 1, 2500).getLong("id")).getLong("id");
    }

    static View firstRow(OrderListActivity list) {
        ListView rows = list.findViewById(R.id.list);
        // The adapter fills in only after the list request returns, so the row is read once
        // exactly one order is listed. A user with two orders would never satisfy this wait.
        await(() -> rows.getAdapter().getCount() == 1);
        // Asks the adapter for a new row with no recycled view, so the row reflects the adapter's
        // current data.
        return rows.getAdapter().getView(0, null, rows);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static OrderDO order() {
        // Backend's order.myList walks the orders from the newest down, so index 0 is the latest
        // order of the logged-in user.
        return ((JSONArray) call("com.belnofen.ci.order.myList")).getObject(0, OrderDO.class);
    }

    @Test
    public void listPaysConfirmsReceiptAndRates() throws Exception {
        placeOrder();
        OrderListActivity list = start(OrderListActivity.class);
        View row = firstRow(list);
        assertEquals("待支付", text(row, R.id.result_tv));
        // Feeds the screen a successful list answer that carries no data. The row read afterwards
        // must still show the unpaid status, so an empty answer may not clear the list.
        Response noData = new Response();
        noData.apiName = "com.belnofen.ci.order.myList";
        list.onResult(true, noData);
        assertEquals("待支付", text(firstRow(list), R.id.result_tv));
        assertEquals("保险公司: 中国人保", text(row, R.id.companyname_tv));
        ((Button) row.findViewById(R.id.do_btn)).performClick();
        // The pay button starts PayActivity for a result instead of paying in place.
        assertEquals(PayActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Backend's order.send accepts only PAY or POLICY orders, and updateStatus allows PAY only
        // from CREATE, so the order is marked paid before it is shipped.
        call("com.belnofen.ci.order.updateStatus", "id", orderId, "status", "PAY");
        side("com.belnofen.cism.order.send", "id", orderId, "type", "EXPRESS", "expressNumber", "SF001");
        // A new list screen is started so it loads the shipped state; the first screen still holds
        // the unpaid row.
        OrderListActivity shipped = start(OrderListActivity.class);
        row = firstRow(shipped);
        assertEquals("已发货", text(row, R.id.result_tv));
        assertEquals("确认收货", text(row, R.id.do_btn));
        // Confirming receipt goes through an AlertDialog. The status text changes only after the
        // request returns, so the test waits instead of asserting at once.
        row.findViewById(R.id.do_btn).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "已收货, 待评价".equals(text(firstRow(shipped), R.id.result_tv)));
        // Backend's updateStatus moves an order to RECEIVE only from SEND, so this also shows the
        // ship step above took effect.
        assertEquals("RECEIVE", order().status.name());

        row = firstRow(shipped);
        row.findViewById(R.id.do_btn).performClick();
        // Once the order is received, the same button opens RateActivity and passes the order
        // under intent_order.
        Intent rate = shadowOf(shipped).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(orderId, (long) ((OrderDO) rate.getSerializableExtra("intent_order")).id);

        // Tapping the row itself opens the detail screen; its intent is replayed into a started
        // OrderDetailActivity.
        row.performClick();
        Intent detail = shadowOf(shipped).getNextStartedActivity();
        OrderDetailActivity detailScreen = start(OrderDetailActivity.class, detail);
        // The detail fields fill in asynchronously, and a non-empty status text marks that loading
        // has finished.
        await(() -> detailScreen.statusText.getText().length() > 0);
        assertEquals("已收货, 待评价", detailScreen.statusText.getText().toString());
        assertTrue(detailScreen.receiverText.getText().toString().startsWith("张三"));
    }

    @Test
    public void rateCascadesTheStarsAndSendsTheRate() throws Exception {
        placeOrder();
        // Backend's rate.add accepts only RECEIVE orders, which updateStatus reaches only from
        // SEND, so the order is walked through PAY, send and RECEIVE.
        call("com.belnofen.ci.order.updateStatus", "id", orderId, "status", "PAY");
        side("com.belnofen.cism.order.send", "id", orderId, "type", "EXPRESS");
        call("com.belnofen.ci.order.updateStatus", "id", orderId, "status", "RECEIVE");
        RateActivity rate = start(RateActivity.class, new Intent().putExtra("intent_order", order()));
        // The screen loads the salesman after it starts, and mSaler being set marks that load as
        // done.
        await(() -> rate.mSaler != null);
        // No star is checked yet, so the score starts at 0分.
        assertEquals("0分", ((TextView) rate.findViewById(R.id.scroe)).getText().toString());

        android.widget.CheckBox[] stars = new android.widget.CheckBox[5];
        int[] ids = {R.id.start1, R.id.start2, R.id.start3, R.id.start4, R.id.start5};
        for (int i = 0; i < 5; i++) {
            stars[i] = rate.findViewById(ids[i]);
        }
        // Checking the fourth star also checks every star before it and leaves the fifth clear.
        stars[3].setChecked(true);
        assertTrue(stars[0].isChecked() && stars[1].isChecked() && stars[2].isChecked());
        assertFalse(stars[4].isChecked());
        // Unchecking the second star clears every star after it as well, leaving only the first
        // one checked.
        stars[1].setChecked(false);
        assertTrue(stars[0].isChecked());
        assertFalse(stars[2].isChecked() || stars[3].isChecked());

        // Backend does not check the comment, so this toast comes from the screen itself.
        rate.submit(null);
        assertEquals("评论内容不能为空", toast());
        ((TextView) rate.findViewById(R.id.content)).setText("出单很快");
        rate.submit(null);
        // Each try advances the main looper by a second, so delayed work posted after a successful
        // rate can run before the next started activity is checked.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(rate).peekNextStartedActivity() != null;
        });
        assertEquals("RATE", order().status.name());
        assertEquals("action.to.orderlist", shadowOf(rate).getNextStartedActivity().getAction());
        // Backend averages the stars of every rate for the salesman and counts orders past CREATE
        // up to RATE. A single one-star rate on this order gives avgStars 1 and dealOrderCount 1.
        JSONObject salesman = (JSONObject) call("com.belnofen.ci.salesman.info", "id", 11, "infoType", "DETAIL");
        assertEquals(1d, salesman.getDoubleValue("avgStars"), 0);
        assertEquals(1, salesman.getIntValue("dealOrderCount"));
    }
}
