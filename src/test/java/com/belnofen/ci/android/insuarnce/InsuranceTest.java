/*
 * Covers the insurance catalog layer: ServiceConfig and InsuranceCompanyConfig singletons
 * answering lookups, and InsuranceFactory building CarInsuranceDOWrapper lists from codes or a
 * plan-detail JSON. It also covers CarInsuranceDetailView totalling prices as plans toggle, the
 * order detail screen laying out plan rows, and the factory's recovery from a corrupt cache. The
 * factory keeps its store in a static field, so the last test saves that field and restores it
 * around a reflective construction.
 */
package com.belnofen.ci.android.insuarnce;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.android.insuarnce.detail.CarInsuranceDetailView;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.module.InsuarnceStore;
import com.belnofen.ci.android.offer.OrderInsuranceDetailActivity;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.vo.OfferItemVO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InsuranceTest extends Harness {

    /**
     * Linear scan that returns the first wrapper whose plan code matches, or null, which tests use
     * to assert that a plan is absent.
     */
    static CarInsuranceDOWrapper wrapper(List<CarInsuranceDOWrapper> wrappers, String code) {
        for (CarInsuranceDOWrapper wrapper : wrappers) {
            if (code.equals(wrapper.carInsuranceDO.code)) {
                return wrapper;
            }
        }
        return null;
    }

    @Test
    public void configsAnswerByKeyIdAndName() {
        ServiceConfig config = ServiceConfig.getInstance();
        assertTrue(config.getConfigByKey("BANNER").value.contains("banner/home.png"));
        assertNull(config.getConfigByKey("NO_SUCH_KEY"));
        // Saving an empty list reports true, yet BANNER is still found afterwards, so earlier
        // entries are not wiped.
        assertTrue(config.saveConfigList(new ArrayList<ConfigItemDO>()));
        assertNotNull(config.getConfigByKey("BANNER"));

        InsuranceCompanyConfig companies = InsuranceCompanyConfig.getInstance();
        // Ids and names resolve to the same company records. An unknown id such as 99, or an
        // unknown name, yields null.
        assertEquals("logo/1.png", companies.getCompanylById(1).logo);
        assertEquals(3L, (long) companies.getCompanyByName("太平洋保险").id);
        assertNull(companies.getCompanylById(99));
        assertNull(companies.getCompanyByName("无此公司"));
    }

    @Test
    public void factoryWrapsPlansAndPairsTheirDeductibles() {
        InsuranceFactory factory = InsuranceFactory.getInstance();
        List<CarInsuranceDOWrapper> popular = factory.getPopularCarInsurances();
        // The deductible plan bjmp has no wrapper of its own in the popular list. Instead, a base
        // plan such as csx carries its bjmp_csx item, and jqx carries none.
        assertNull(wrapper(popular, "bjmp"));
        assertEquals("bjmp_csx", wrapper(popular, "csx").bjmpInsurancePlan.code);
        assertNull(wrapper(popular, "jqx").bjmpInsurancePlan);
        CarInsuranceDOWrapper szx = wrapper(popular, "szx");
        // szx offers five amount options, with szx_20 preselected.
        assertEquals(5, szx.getSubItems().size());
        assertEquals("szx_20", szx.defaultSelectItem.code);

        String detail = ServiceConfig.getInstance().getConfigByKey(InsuranceFactory.LUXE_KEY).value;
        // The two builders read the same detail and differ only in whether bjmp is kept as its own
        // wrapper.
        assertNull(wrapper(factory.getCarInsuranceWrapperByPlanDetail(detail), "bjmp"));
        assertNotNull(wrapper(factory.getCarInsuranceWrapperByPlanDetailWithBJMP(detail), "bjmp"));
        // An empty plan detail gives null, not an empty list.
        assertNull(factory.getCarInsuranceWrapperByPlanDetail(""));

        // Lookups hand out a copy, so renaming the returned item does not change what the next
        // lookup returns.
        CarInsuranceItemDO copy = factory.findCarInsuranceItemByCode("szx_5");
        copy.name = "changed";
        assertEquals("5万", factory.findCarInsuranceItemByCode("szx_5").name);
        assertNull(factory.findCarInsuranceByCode("none"));
    }

    @Test
    public void detailViewSumsThePricesOfTheChosenPlans() {
        // The dqx entry lacks originalPrice, and the expected totals of 2950 and 2400 are jqx plus
        // csx alone: 950 + 2000 and 900 + 1500. So dqx adds nothing to either sum.
        List<InsurancePlanDO> plans = JSON.parseArray("[{\"code\":\"jqx\",\"selected\":true,\"originalPrice\":950,\"salePrice\":900},"
                + "{\"code\":\"csx\",\"selected\":true,\"originalPrice\":2000,\"salePrice\":1500},"
                + "{\"code\":\"dqx\",\"selected\":true,\"salePrice\":300}]", InsurancePlanDO.class);
        CarInsuranceDetailView view = new CarInsuranceDetailView(RuntimeEnvironment.getApplication());
        view.setInsurancePlanDetail(JSON.toJSONString(plans), true);
        // A lambda cannot assign local variables, so the listener's latest totals are written into
        // this array.
        float[] total = new float[2];
        view.setOnPriceChangeListener((original, sale) -> {
            total[0] = original;
            total[1] = sale;
        });
        for (InsurancePlanDO plan : plans) {
            // A false first argument adds the plan and true removes it: dropping jqx leaves a sale
            // total of 2400 − 900 = 1500.
            view.onChanged(false, plan);
        }
        assertEquals(2950f, total[0], 0);
        assertEquals(2400f, total[1], 0);
        view.onChanged(true, plans.get(0));
        assertEquals(1500f, total[1], 0);
        assertFalse(view.getInsurancePlanList(true).contains(plans.get(0)));
        // onChange takes a deductible item code. With false it appends a bjmp plan whose first
        // item is bjmp_csx, and with true that plan disappears again.
        view.onChange(false, "bjmp_csx");
        List<InsurancePlanDO> sent = view.getInsurancePlanList(true);
        assertEquals("bjmp", sent.get(sent.size() - 1).code);
        assertEquals("bjmp_csx", sent.get(sent.size() - 1).items.get(0).code);
        view.onChange(true, "bjmp_csx");
        for (InsurancePlanDO plan : view.getInsurancePlanList(true)) {
            assertNotEquals("bjmp", plan.code);
        }
    }

    @Test
    public void detailRowsShowAnAmountlessPlanAndACompulsoryWithoutPrice() {
        OfferItemVO offer = new OfferItemVO();
        offer.salePrice = 800d;
        offer.planDetail = "[{\"code\":\"jqx\",\"selected\":true},"
                + "{\"code\":\"ccs\",\"selected\":true,\"originalPrice\":300,\"salePrice\":300},"
                + "{\"code\":\"szx\",\"selected\":true,\"originalPrice\":600,\"salePrice\":500,"
                + "\"items\":[{\"code\":\"szx_5\"},{\"code\":\"szx_10\"}]}]";
        OrderInsuranceDetailActivity screen = start(OrderInsuranceDetailActivity.class, new Intent().putExtra("INTENT_OFFERVO", offer));
        RecyclerView rows = screen.findViewById(R.id.carinsurance_detail);
        // There are three selected plans but only two rows: ccs has no row of its own and is shown
        // through a price field on the jqx row.
        assertEquals(2, rows.getAdapter().getItemCount());
        View jqx = rows.getLayoutManager().findViewByPosition(0);
        // jqx carries no prices, so its ccs price field is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, jqx.findViewById(R.id.price_ccs_text).getVisibility());
        View szx = rows.getLayoutManager().findViewByPosition(1);
        // The szx row shows its salePrice of 500 with two decimals.
        assertEquals("￥500.00", ((TextView) szx.findViewById(R.id.price_text)).getText().toString());
    }

    @Test
    public void anUnreadableSavedStoreGivesWayToTheAsset() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "insurance_store.json");
        // Writes truncated JSON to the cache file that the factory is expected to read before the
        // bundled asset.
        Files.write(saved.toPath(), "{\"carInsuranceList\":[".getBytes(StandardCharsets.UTF_8));
        InsuarnceStore store = InsuranceFactory.mInsuarnceStore;
        // Clearing the static store makes the constructor load from scratch instead of reusing the
        // existing store.
        InsuranceFactory.mInsuarnceStore = null;
        try {
            Constructor<InsuranceFactory> load = InsuranceFactory.class.getDeclaredConstructor();
            load.setAccessible(true);
            load.newInstance();
            assertNotNull(InsuranceFactory.getInstance().findCarInsuranceByCode("jqx"));
            // After the unreadable cache fails to parse it is deleted, and lookups such as jqx
            // still resolve from the asset.
            assertFalse(saved.exists());
        } finally {
            // Restoring the store keeps later tests on the same catalog whether or not the
            // assertions passed.
            InsuranceFactory.mInsuarnceStore = store;
        }
    }
}
