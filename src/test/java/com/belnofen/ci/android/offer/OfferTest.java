/*
 * Walks the quote flow from the offers tab down to a single insurer's offer, using the Harness
 * helpers openInquiry, offer and side to seed inquiries, offers and price results. The path goes
 * from the inquiry list to the per-company breakdown, then that company's offers, then one offer,
 * then the order screen. A failed inquiry links back to car editing, and a server error becomes a
 * toast. Each screen is started from the Intent the previous one produced.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.car.CarsAddUpdateAcitivity;
import com.belnofen.ci.vo.InquiryVO;
import com.belnofen.ci.vo.OfferInsuranceCompanyVO;
import com.belnofen.ci.vo.OfferItemVO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfferTest extends Harness {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first inquiry of the user's list, which in these tests is the only one created.
     */
    static InquiryVO inquiry() {
        return ((JSONArray) call("com.belnofen.ci.inquiry.myList")).getObject(0, InquiryVO.class);
    }

    @Test
    public void offersTabListsTheInquiriesWithTheirOffers() throws Exception {
        login();
        long inquiryId = openInquiry(validCar());
        offer(inquiryId, 1, 2500);
        offer(inquiryId, 2, 2300);
        // This action opens the main screen on the offers tab, so the offers fragment is the
        // visible one.
        MainTabActivity main = start(MainTabActivity.class, new Intent(MainTabActivity.ACTION_TO_INQUIRY));
        OfferListFragment offers = null;
        // The loop keeps the last matching fragment. If none is found, offers stays null and the
        // isVisible call fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OfferListFragment) {
                offers = (OfferListFragment) f;
            }
        }
        assertTrue(offers.isVisible());
        ListView list = offers.getView().findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2 条新报价", text(row, R.id.status));
        // Two offers from companies 1 and 2 give one inquiry row with a count of 2 and a minimum
        // of 2300.
        assertEquals("最低 ￥2300.00 起", text(row, R.id.tip));
        assertEquals("大众型方案", text(row, R.id.scheme));
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(inquiryId, (long) ((InquiryVO) detail.getSerializableExtra(OfferListFragment.INTENT_OFFER)).id);
    }

    @Test
    public void detailShowsEachInsurersOffers() throws Exception {
        login();
        long inquiryId = openInquiry(validCar());
        offer(inquiryId, 1, 2500);
        offer(inquiryId, 1, 2400);
        offer(inquiryId, 2, 2300);
        OfferDetailActivity detail = start(OfferDetailActivity.class, new Intent().putExtra(OfferListFragment.INTENT_OFFER, inquiry()));
        // Offers are grouped by company: company 1 has two offers (2500 and 2400) and company 2
        // has one, so there are two child views. The first view shows company 1's count and its
        // lowest price of 2400.
        await(() -> detail.salerLayout.getChildCount() == 2);
        View first = detail.salerLayout.getChildAt(0);
        assertEquals("中国人保", text(first, R.id.companyname));
        assertEquals("2 条新报价", text(first, R.id.count));
        assertEquals("最低 ￥2400.00 起", text(first, R.id.start));
        first.performClick();
        Intent sellers = shadowOf(detail).getNextStartedActivity();
        OfferInsuranceCompanyVO company = (OfferInsuranceCompanyVO) sellers.getSerializableExtra(OfferDetailActivity.INTENT_OFFERVO);
        assertEquals(1L, (long) company.insuranceCompanyId);

        OfferSalerListActivity list = start(OfferSalerListActivity.class, sellers);
        ListView rows = list.findViewById(R.id.list);
        await(() -> rows.getAdapter().getCount() == 2);
        View dear = rows.getAdapter().getView(0, null, rows);
        // Rows follow offer order, so 2500 comes first. Only the lowest offer shows the islow1
        // marker.
        assertEquals("￥2500.00", text(dear, R.id.sale_price2));
        assertEquals(View.GONE, dear.findViewById(R.id.islow1).getVisibility());
        // The cheap row is built by recycling the dear row's view, so binding must switch islow1
        // back to visible rather than keep GONE.
        View cheap = rows.getAdapter().getView(1, dear, rows);
        assertEquals(View.VISIBLE, cheap.findViewById(R.id.islow1).getVisibility());
        cheap.performClick();
        Intent saler = shadowOf(list).getNextStartedActivity();
        assertEquals(2400d, ((OfferItemVO) saler.getSerializableExtra("INTENT_OFFERVO")).salePrice, 0);

        OfferSalerDetailActivity offer = start(OfferSalerDetailActivity.class, saler);
        // The salesman is loaded asynchronously. A score of 5 shows as text and checks the fifth
        // star.
        await(() -> offer.salesman != null);
        assertEquals("5分", offer.scoreText.getText().toString());
        assertTrue(offer.star5.isChecked());
        assertEquals("报价 ￥2400.00", offer.priceText.getText().toString());
        offer.offerButton.performClick();
        Intent submit = shadowOf(offer).getNextStartedActivity();
        assertEquals(OrderSubmitActivity.class.getName(), submit.getComponent().getClassName());
        // The chosen price travels to the order screen as a double extra.
        assertEquals(2400d, submit.getDoubleExtra("INTENT_PRICE", 0), 0);
    }

    @Test
    public void aFailedInquiryLeadsBackToTheCar() throws Exception {
        login();
        long carId = validCar();
        // Raises an inquiry directly with an empty planDetail so that side can mark it FAILED with
        // a photo error.
        long inquiryId = (long) ((com.alibaba.fastjson.JSONObject) call("com.belnofen.ci.inquiry.request", "carId", carId,
                "planType", "BASE", "planDetail", "[]")).getLong("id");
        side("com.belnofen.cims.inquiry.price", "id", inquiryId, "status", "FAILED", "errorCode", "PHOTO", "errorMessage", "行驶证照片不清晰");
        OfferDetailActivity detail = start(OfferDetailActivity.class, new Intent().putExtra(OfferListFragment.INTENT_OFFER, inquiry()));
        assertEquals(View.VISIBLE, detail.failLayout.getVisibility());
        assertEquals("行驶证照片不清晰", detail.failTipView.getText().toString());
        // The failure button opens car editing with the car id as a String and the error text as
        // the problem to show.
        detail.failButton.performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(CarsAddUpdateAcitivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("" + carId, edit.getStringExtra("CAR_ID"));
        assertEquals("行驶证照片不清晰", edit.getStringExtra("CAR_PROBLEM"));
    }

    @Test
    public void aServerFailureIsToasted() {
        login();
        OfferInsuranceCompanyVO missing = new OfferInsuranceCompanyVO();
        // Inquiry 999 does not exist. The server's error code and message are combined into the
        // toast awaited below.
        missing.inquiryId = 999L;
        missing.insuranceCompanyId = 1L;
        start(OfferSalerListActivity.class, new Intent().putExtra("INTENT_OFFERVO", missing));
        awaitToast("出错了(NOT_FOUND): inquiry not found");
    }
}
