/*
 * RecyclerView that turns a plan string into CarInsuranceDOWrapper rows through InsuranceFactory,
 * moves the "bjmp" row to the end and shows the rows with a CarInsuranceDetailAdapter. It
 * registers itself as both of that adapter's listeners. Plan changes update insurancePlans, bjmp
 * code toggles update selectedCodes, and every change recomputes original and sale totals for the
 * OnPriceChangeListener. getInsurancePlanList prunes unselected items from each collected plan and
 * appends a synthetic bjmp plan built from selectedCodes. Because the price totals go through that
 * same method, every price update also rewrites the stored plans.
 */
package com.belnofen.ci.android.insuarnce.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.belnofen.ci.android.insuarnce.CarInsuranceAdapter;
import com.belnofen.ci.android.insuarnce.FullyLinearLayoutManager;
import com.belnofen.ci.android.insuarnce.InsuranceFactory;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.InsurancePlanItemDO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarInsuranceDetailView extends RecyclerView implements Serializable, CarInsuranceAdapter.OnBJMPChangeListener, CarInsuranceAdapter.OnInsurancePlanChangeListener {
    private static final String TAG = "CarInsuranceDetailView";
    private InsuranceFactory insuranceFactory;
    private List<InsurancePlanDO> insurancePlans = new ArrayList<>();//附加险列表
    /**
     * Codes reported through onChange. Duplicates are kept, and a removal drops only one
     * occurrence.
     */
    private List<String> selectedCodes=new ArrayList<>();
    private CarInsuranceDetailAdapter adapter;
    private List<CarInsuranceDOWrapper> wrappers = new ArrayList<>();
    /**
     * A single reused instance. getInsurancePlanList removes it and, while bjmp codes are selected,
     * appends it again, so it sits last in insurancePlans.
     */
    private InsurancePlanDO bjmpPlan = new InsurancePlanDO();//不计免赔在用默认信息
    private OnPriceChangeListener priceChangeListener;
    private LayoutManager layoutManager;
    /**
     * Chooses which factory method loads the plan and is handed to the adapter. Only the
     * two-argument setInsurancePlanDetail changes it.
     */
    private boolean showPrice =false;

    public OnPriceChangeListener getOnPriceChangeListener() {
        return priceChangeListener;
    }

    public void setOnPriceChangeListener(OnPriceChangeListener mOnPriceChangeListener) {
        this.priceChangeListener = mOnPriceChangeListener;
    }


    public enum Mode {
        //一般模式，带有固定信息
        Normal,
        /**
         * 编辑模式，带有可以编辑的下拉列表，TextView
         * <p/>
         * 单独的mItemCheckBox,mPriceSpinner在onCreateView的时候就浪费了，可以有更好处理方式
         */
        Edit
    }


    public CarInsuranceDetailView(Context context) {
        this(context, null);
    }

    public CarInsuranceDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarInsuranceDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insuranceFactory = InsuranceFactory.getInstance();
        layoutManager = new FullyLinearLayoutManager(getContext(), VERTICAL, false);
        setLayoutManager(layoutManager);
    }

    public void setInsurancePlanDetail(String plan) {
        Log.e(TAG, plan);
        loadPlanDetail(plan);
        setHasFixedSize(true);
    }

    public void setInsurancePlanDetail(String plan, boolean showPrice) {
        Log.e(TAG, plan);
        this.showPrice =showPrice;
        loadPlanDetail(plan);
        setHasFixedSize(true);
    }

    private void loadPlanDetail(String plan) {
          if(showPrice){
            wrappers = insuranceFactory
                .getCarInsuranceWrapperByPlanDetailWithBJMP(plan);
          }else{
            wrappers = insuranceFactory
                    .getCarInsuranceWrapperByPlanDetail(plan);
          }


        // A null or empty result sets no adapter and leaves any earlier one in place.
        if(!ArrayUtil.isArrayEmpty(wrappers)) {
            // Runs before the adapter is built, and the adapter constructor then moves jqx to the
            // front. When both exist, jqx ends up first and bjmp last.
            moveBjmpToEnd();
            adapter = new CarInsuranceDetailAdapter(wrappers);
            // Set before setAdapter so the holders created during layout copy the flag.
            adapter.isShowPrice=showPrice;
            setAdapter(adapter);
            adapter.setOnItemChangeListener(this);
            adapter.setOnBJMPChangeListener(this);
        }
    }

    public void setMode(Mode mode) {
        if (adapter != null) {
            adapter.setMode(mode);
        }
    }

    @Override
    public void onChange(boolean isRemove, String code) {
        if(isRemove){
            // List.remove(Object) drops only the first matching code.
            this.selectedCodes.remove(code);
        }else{
            this.selectedCodes.add(code);
        }
        if(priceChangeListener!=null){
            priceChangeListener.price(getTotalOriginalPrice(),getTotalSalePrice());
        }
    }

    @Override
    public String onChanged(boolean isRemove, InsurancePlanDO plan) {
        if(isRemove){
            this.insurancePlans.remove(plan);
        }else{
            // The same plan is never added twice. Removal goes through List.remove(Object) and
            // therefore the plan's equals.
            if(!this.insurancePlans.contains(plan)) {
                this.insurancePlans.add(plan);
            }
        } if(priceChangeListener!=null){
            priceChangeListener.price(getTotalOriginalPrice(),getTotalSalePrice());
        }
        return null;
    }
    private void moveBjmpToEnd() {
        if(ArrayUtil.isArrayEmpty(wrappers)) {
            return;
        }
        // Besides finding bjmp, this call drops wrappers whose carInsuranceDO is null from the
        // list.
        CarInsuranceDOWrapper bjmpWrapper = this.findBjmpWrapper("bjmp");
        if(bjmpWrapper != null) {
            this.wrappers.remove(bjmpWrapper);
            // Removing and re-appending moves bjmp last, so [bjmp, a, b] becomes [a, b, bjmp].
            this.wrappers.add(bjmpWrapper);
        }
    }
    /**
     * 查找不计免赔，并移除carInsuranceDO为空的项
     */
    private CarInsuranceDOWrapper findBjmpWrapper(String code) {
        if (!ArrayUtil.isArrayEmpty(wrappers)) {
            for (int i = 0; i < wrappers.size(); i++) {
                CarInsuranceDOWrapper wp = wrappers.get(i);
                if(wp.carInsuranceDO != null && TextUtils.equals(wp.carInsuranceDO.code, code)) {
                    // Returning here ends the scan, so null entries after the bjmp wrapper stay in
                    // the list.
                    return wp;
                } else if(wp.carInsuranceDO == null) {
                    //移除空的项
                    this.wrappers.remove(wp);
                    // Steps back so the element shifted into index i after the removal is still
                    // checked.
                    i--;
                }
            }
        }

        return null;
    }

    /**
     * Changes insurancePlans in place and returns that same list. Each plan loses its unselected
     * and null items, and the shared bjmpPlan is rebuilt and appended last. If insurancePlans is
     * empty nothing is added, even when codes are selected.
     */
    public List<InsurancePlanDO> getInsurancePlanList(boolean isForPrice) {
        if(!ArrayUtil.isArrayEmpty(this.insurancePlans)){
            for (InsurancePlanDO plan : this.insurancePlans) {
                //移除item数组中未被选中的项
                if (!ArrayUtil.isArrayEmpty(plan.items)) {
                    for (int i = 0; i < plan.items.size(); i++) {
                        if (!plan.items.get(i).selected) {
                            plan.items.remove(i);
                            // Steps the index back after each removal so the item now at i is
                            // checked. For example, items [s, u, u, s] with u unselected leave [s,
                            // s].
                            i--;
                        }
                    }
                    // Copies the remaining items into a new list without nulls and replaces
                    // plan.items with it.
                    List<InsurancePlanItemDO> items = new ArrayList<>();
                    for (InsurancePlanItemDO item : plan.items) {
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    plan.items = items;
                }
            }
            //使隐性的不计免赔置于后面
            insurancePlans.remove(bjmpPlan);
            // With no selected codes, bjmpPlan is left out.
            if(!ArrayUtil.isArrayEmpty(this.selectedCodes)) {
                bjmpPlan.code = "bjmp";
                // Items are rebuilt from scratch on each call, one selected item per code, so
                // codes [a, b] give two items a and b.
                bjmpPlan.items = new ArrayList<>();
                for (String code : selectedCodes) {
                    InsurancePlanItemDO item = new InsurancePlanItemDO();
                    item.code = code;
                    item.selected = true;
                    bjmpPlan.items.add(item);
                }
                // Appended, so bjmpPlan is the last entry whenever it is sent.
                insurancePlans.add(bjmpPlan);
            }
        }

        // Returns the live field, so callers see and can change the same list this view keeps
        // updating.
        return this.insurancePlans;
    }

    private float getTotalSalePrice() {
        return this.calculatePrice(true);
    }

    private float getTotalOriginalPrice() {
        return this.calculatePrice(false);
    }
    private float calculatePrice(boolean isSale) {
        float total=0;
        // This call prunes the stored plans and re-appends bjmpPlan as a side effect. bjmpPlan
        // counts toward the total only if its own code and both prices are set.
        List<InsurancePlanDO> plans=getInsurancePlanList(true);
        if (!ArrayUtil.isArrayEmpty(plans)) {
            for (InsurancePlanDO planDO : plans) {
                // A plan with an empty code or either price null is skipped for both totals, so
                // they always cover the same plans. For example, plans priced (100, 90) and (50,
                // null) give original 100 and sale 90.
                if (!TextUtils.isEmpty(planDO.code) && planDO.salePrice!=null && planDO.originalPrice!=null) {
                    if(isSale) {
                        total += planDO.salePrice;
                    }else{
                        total += planDO.originalPrice;
                    }
                }
            }
        }

        return total;
    }

    public void onDestroy() {
        if (adapter != null) {

        }
    }

    public interface OnPriceChangeListener {
        /**
         *
         * @param originalPrice 原价
         * @param salePrice 销售价格
         */
        void price(float originalPrice, float salePrice);
    }
}
