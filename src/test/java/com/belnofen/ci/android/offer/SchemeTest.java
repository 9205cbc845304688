/*
 * Tests the insurance plan chooser. SchemeTabActivity holds four fragments (base, low, public and
 * custom), each laying out an InsurancePlanView whose adapter wraps one row per insurance. The
 * helpers find a fragment's view, a row's own plan by code, and a plan by code in the list the
 * view would send, and they collect codes. The tests cover row counts, asking an inquiry for the
 * popular plan, a failed ask, recreating the screen, and the rules tying an additional insurance
 * to its main one, compulsory insurance to vehicle tax, and deductibles to the bjmp plan.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.insuarnce.CarInsuranceAdapter;
import com.belnofen.ci.android.insuarnce.InsurancePlanView;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.enums.PlanType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchemeTest extends Harness {

    static InsurancePlanView plan(Fragment fragment) {
        // Every plan fragment uses the same view id, so this works only once the fragment has
        // created its view.
        return fragment.getView().findViewById(R.id.insurance_plan);
    }

    static InsurancePlanDO original(InsurancePlanView view, String code) {
        // getOriginalPlan gives the plan object the row itself holds, whose selected flag the
        // tests read. This differs from getInsurancePlanList, which builds the list to send.
        for (CarInsuranceDOWrapper wrapper : ((CarInsuranceAdapter) view.getAdapter()).wrapperList) {
            if (code.equals(wrapper.carInsuranceDO.code)) {
                return wrapper.getOriginalPlan();
            }
        }
        // An unknown code fails the test with the code as message instead of returning null.
        throw new AssertionError(code);
    }

    static InsurancePlanDO byCode(List<InsurancePlanDO> plans, String code) {
        for (InsurancePlanDO plan : plans) {
            if (code.equals(plan.code)) {
                return plan;
            }
        }
        throw new AssertionError(code);
    }

    static List<String> codes(List<InsurancePlanDO> plans) {
        List<String> codes = new ArrayList<>();
        for (InsurancePlanDO plan : plans) {
            codes.add(plan.code);
        }
        return codes;
    }

    @Test
    public void fourPlansShowTheirRowsAndTheChosenOneIsAsked() throws Exception {
        login();
        long carId = validCar();
        SchemeTabActivity tabs = start(SchemeTabActivity.class, new Intent().putExtra("carid", "" + carId));
        // All four fragments are built at start, hidden or not, so each adapter's row count can be
        // read at once: 1, 3, 5 and 6.
        assertTrue(tabs.scheme2Button.isChecked());
        assertEquals(PlanType.BASE, plan(tabs.baseFragment).getInsurancePlanType());
        assertEquals(1, plan(tabs.baseFragment).getAdapter().getItemCount());
        assertEquals(3, plan(tabs.lowFragment).getAdapter().getItemCount());
        assertEquals(5, plan(tabs.publicFragment).getAdapter().getItemCount());
        assertEquals(6, plan(tabs.customFragment).getAdapter().getItemCount());
        assertTrue(tabs.customFragment.isHidden());

        InsurancePlanView popular = plan(tabs.lowFragment);
        // The first popular row joins compulsory insurance and vehicle tax under one title.
        View firstRow = popular.getLayoutManager().findViewByPosition(0);
        assertEquals("交强险+车船税", ((android.widget.TextView) firstRow.findViewById(R.id.scheme3_tv)).getText().toString());

        // Asking from the low fragment starts InquirySuccessActivity; that screen's next sends
        // action.to.inquiry.
        tabs.lowFragment.getView().findViewById(R.id.offer_btn).performClick();
        Intent success = next(tabs);
        assertEquals(InquirySuccessActivity.class.getName(), success.getComponent().getClassName());
        InquirySuccessActivity done = start(InquirySuccessActivity.class, success);
        done.next(null);
        assertEquals("action.to.inquiry", shadowOf(done).getNextStartedActivity().getAction());
        // inquiry.myList lists the newest inquiry first, so index 0 is the one just asked. Its
        // planDetail is JSON text and must hold at least these five codes.
        JSONObject inquiry = ((JSONArray) call("com.belnofen.ci.inquiry.myList")).getJSONObject(0);
        assertEquals("POPULAR", inquiry.getString("planType"));
        assertEquals(carId, inquiry.getLongValue("carId"));
        List<String> asked = codes(JSONArray.parseArray(inquiry.getString("planDetail"), InsurancePlanDO.class));
        assertTrue(asked.containsAll(java.util.Arrays.asList("jqx", "ccs", "csx", "szx", "bjmp")));
    }

    @Test
    public void aFailedInquiryCanBeAskedAgainWithAnotherAmount() {
        login();
        // No car of the logged-in user has id 999 here, so Backend's car lookup in inquiry.request
        // fails with NOT_FOUND. The toast shows that code, and the button must be enabled again
        // for another try.
        SchemeTabActivity tabs = start(SchemeTabActivity.class, new Intent().putExtra("carid", "999"));
        View ask = tabs.lowFragment.getView().findViewById(R.id.offer_btn);
        ask.performClick();
        await(() -> toast() != null && toast().contains("NOT_FOUND"));
        assertTrue(ask.isEnabled());

        InsurancePlanView popular = plan(tabs.lowFragment);
        // The third popular row carries an amount spinner. Picking entry 4 makes szx send the
        // single item szx_100.
        Spinner amounts = popular.getLayoutManager().findViewByPosition(2).findViewById(R.id.scheme_bs3_price_sp);
        amounts.setSelection(4);
        // Spinner selection callbacks arrive through the main looper, so the looper is idled
        // before the list is read.
        idle();
        InsurancePlanDO szx = byCode(popular.getInsurancePlanList(), "szx");
        assertEquals(1, szx.items.size());
        assertEquals("szx_100", szx.items.get(0).code);
    }

    @Test
    public void aRecreatedScreenShowsOneSetOfPlans() {
        // recreate destroys the activity and rebuilds it from saved state. The fragment manager
        // restores the four fragments, so the check is that no second set is added and exactly one
        // stays shown.
        ActivityController<SchemeTabActivity> screen = Robolectric.buildActivity(SchemeTabActivity.class,
                new Intent().putExtra("carid", "1")).setup();
        screen.recreate();
        idle();
        List<Fragment> fragments = screen.get().getSupportFragmentManager().getFragments();
        assertEquals(4, fragments.size());
        int shown = 0;
        for (Fragment fragment : fragments) {
            shown += fragment.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
    }

    @Test
    public void anAdditionalNeedsItsMainInsurance() {
        SchemeTabActivity tabs = start(SchemeTabActivity.class, new Intent().putExtra("carid", "1"));
        tabs.scheme4Button.performClick();
        idle();
        InsurancePlanView custom = plan(tabs.customFragment);
        // The layout manager returns only views that are laid out, so the row at position 4 is
        // scrolled to before it is looked up.
        int blx = 4;
        custom.scrollToPosition(blx);
        idle();
        CheckBox blxBox = custom.getLayoutManager().findViewByPosition(blx).findViewById(R.id.scheme_bs3_select_rbt);
        // With no main insurance chosen, ticking this additional insurance is refused with a toast
        // and the box stays clear.
        blxBox.performClick();
        assertEquals("选择车辆损失险，才能选此附加险", toast());
        assertFalse(blxBox.isChecked());

        InsurancePlanDO csx = original(custom, "csx");
        InsurancePlanDO blxPlan = original(custom, "blx");
        // The boolean acts as the box's previous state: false adds the plan and true removes it.
        // With csx added, blx can be added too, and both calls return null.
        assertNull(custom.onChanged(false, csx));
        assertNull(custom.onChanged(false, blxPlan));
        assertTrue(codes(custom.getInsurancePlanList()).contains("blx"));
        // Removing csx drops blx from the list to send and clears blx's own selected flag, so the
        // additional insurance cannot outlive its main one.
        custom.onChanged(true, csx);
        assertFalse(codes(custom.getInsurancePlanList()).contains("blx"));
        assertFalse(original(custom, "blx").selected);
    }

    @Test
    public void compulsoryBringsTheVehicleTaxAndDeductiblesFormTheBjmpPlan() {
        SchemeTabActivity tabs = start(SchemeTabActivity.class, new Intent().putExtra("carid", "1"));
        InsurancePlanView view = plan(tabs.customFragment);
        InsurancePlanDO jqx = original(view, "jqx");
        // Removing jqx takes ccs with it. Adding jqx again brings ccs right after it, and with
        // nothing else chosen the list is exactly jqx, ccs.
        view.onChanged(true, jqx);
        assertFalse(codes(view.getInsurancePlanList()).contains("ccs"));
        view.onChanged(false, jqx);
        assertEquals(java.util.Arrays.asList("jqx", "ccs"), codes(view.getInsurancePlanList()));

        InsurancePlanDO szx = original(view, "szx");
        // bjmp_szx is added twice with szx chosen. A single bjmp must still come last holding one
        // bjmp_szx item, so a repeated add does not duplicate it.
        view.onChanged(false, szx);
        view.onChange(false, "bjmp_szx");
        view.onChange(false, "bjmp_szx");
        List<InsurancePlanDO> plans = view.getInsurancePlanList();
        InsurancePlanDO bjmp = plans.get(plans.size() - 1);
        assertEquals("bjmp", bjmp.code);
        assertEquals(1, bjmp.items.size());
        assertEquals("bjmp_szx", bjmp.items.get(0).code);
        InsurancePlanDO sentSzx = byCode(plans, "szx");
        assertEquals(1, sentSzx.items.size());
        // With no spinner change, szx sends szx_10, unlike the szx_100 the spinner test picks.
        assertEquals("szx_10", sentSzx.items.get(0).code);
        // Removing the only deductible drops the bjmp plan entirely instead of sending it empty.
        view.onChange(true, "bjmp_szx");
        assertFalse(codes(view.getInsurancePlanList()).contains("bjmp"));
    }
}
