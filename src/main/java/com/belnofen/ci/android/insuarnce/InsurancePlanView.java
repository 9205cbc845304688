/*
 * Shows one plan type's insurances as a vertical list and tracks what the user picks, so the picks
 * can be sent back as plans. The adapter reports plan toggles to onChanged, which keeps
 * insurancePlans in step and requires an add-on's dependence to be chosen first. It reports bjmp
 * toggles to onChange, which keeps the code list selectedCodes. Choosing jqx also adds the hidden
 * ccs plan, which sortJqxFirst takes out of the rows, and removing jqx drops it again.
 * getInsurancePlanList then copies the chosen plans with only their selected items and appends one
 * bjmp plan built from selectedCodes.
 */
package com.belnofen.ci.android.insuarnce;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.CarInsuranceDO;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.InsurancePlanItemDO;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.peltaria.basecompat.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsurancePlanView extends RecyclerView implements CarInsuranceAdapter.OnBJMPChangeListener,
        CarInsuranceAdapter.OnInsurancePlanChangeListener, Serializable {
    private static final String LOG_TAG = "InsurancePlanView";

    /**
     * Chosen plans in the order they were chosen. The list can also hold ccsPlan and, after
     * getInsurancePlanList, bjmpPlan.
     */
    private ArrayList<InsurancePlanDO> insurancePlans = new ArrayList<>();

    /**
     * Codes of the bjmp items the user ticked, kept free of duplicates by onChange.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();

    private PlanType planType = PlanType.BASE;

    private List<CarInsuranceDOWrapper> carInsuranceWrappers;

    private CarInsuranceAdapter adapter;
    private HideHeaderListener hideHeaderListener;

    /**
     * Reused across calls to getInsurancePlanList, which fills its code, flag and items from
     * selectedCodes each time.
     */
    private InsurancePlanDO bjmpPlan = new InsurancePlanDO();
    /**
     * Added to insurancePlans together with jqx and removed with it; it is never shown as a row.
     */
    private InsurancePlanDO ccsPlan = new InsurancePlanDO();

    private InsuranceFactory factory;

    public interface HideHeaderListener {
        void hide(boolean hide);
    }

    public InsurancePlanView(Context context) {
        this(context, null);
    }

    public InsurancePlanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsurancePlanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        factory = InsuranceFactory.getInstance();
        ccsPlan.code = "ccs";
        ccsPlan.selected = true;
    }

    public PlanType getInsurancePlanType() {
        return planType;
    }

    public HideHeaderListener getHideHeaderListener() {
        return hideHeaderListener;
    }

    /**
     * Must be set before setInsurancePlanType for an empty plan list to hide the header.
     */
    public void setHideHeaderListener(HideHeaderListener mHideHeaderListener) {
        this.hideHeaderListener = mHideHeaderListener;
    }

    /**
     * 设置险种计划布局类型
     * @param mInsurancePlanType
     */
    public void setInsurancePlanType(PlanType mInsurancePlanType) {
        this.planType = mInsurancePlanType;
        // The adapter is built before the layout manager is set, and a new layout manager replaces
        // the old one on every call.
        loadWrappers();
        this.setHasFixedSize(true);
        this.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));

    }

    /**
     * 加载险种wrapper
     */
    private void loadWrappers() {
        if (planType == null) {
            return;
        }
        switch (planType) {
            case BASE:
                carInsuranceWrappers = factory.getBaseCarInsurances();
                break;
            case POPULAR:
                carInsuranceWrappers = factory.getPopularCarInsurances();
                break;
            case LUXE:
                carInsuranceWrappers = factory.getLuxeCarInsurances();
                break;
            case CUSTOM:
                carInsuranceWrappers = factory.getCustomCarInsurances();
                break;
        }
        // Runs before the adapter is built, so ccs never shows as a row and jqx, when present,
        // comes first.
        sortJqxFirst();
        if (!ArrayUtil.isArrayEmpty(carInsuranceWrappers)) {
            adapter = new CarInsuranceAdapter(carInsuranceWrappers);
            adapter.setInsurancePlanType(planType);
            setAdapter(adapter);
            adapter.setOnItemChangeListener(this);
            adapter.setOnBJMPChangeListener(this);
        } else {
            // A null or empty list only hides the header through the listener; no new adapter is
            // set in that case.
            if (hideHeaderListener != null) {
                hideHeaderListener.hide(true);
            }
        }
    }

    @Override
    public void onChange(boolean remove, String code) {
        if (remove) {
            // Removes only the first equal code, which is enough because adds skip duplicates.
            selectedCodes.remove(code);
        } else {
            if (!containsCode(code)) {
                selectedCodes.add(code);
            }
        }
    }

    private boolean containsCode(String code) {
        boolean result = false;
        for (String cd : selectedCodes) {
            if (TextUtils.equals(cd, code)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when the change was applied. When an added plan's dependence is not yet chosen,
     * it returns a message for the user and leaves insurancePlans unchanged.
     */
    @Override
    public String onChanged(boolean remove, InsurancePlanDO changedPlan) {
        if (remove) {
            // Dependents are removed first, so a plan whose dependence is the removed code is
            // dropped along with its bjmp code.
            removeDependentPlans(changedPlan);
            insurancePlans.remove(changedPlan);
            if (TextUtils.equals(changedPlan.code, "jqx")) {
                insurancePlans.remove(ccsPlan);
            }
        } else {
            if (!isDependencySatisfied(changedPlan)) {
                String dependence = changedPlan.dependence;
                CarInsuranceDO carInsuranceDO = factory.findCarInsuranceByCode(dependence);
                String msg;
                if (carInsuranceDO != null) {
                    // The message names the required insurance when the catalogue has it, and
                    // falls back to a generic prompt otherwise.
                    msg = "选择" + carInsuranceDO.name + "，才能选此附加险";
                } else {
                    msg = "请勾选其他险种先";
                }
                return msg;
            } else {
                // Re-adding an already chosen plan does not add it a second time.
                if (!insurancePlans.contains(changedPlan)) {
                    insurancePlans.add(changedPlan);
                }
                if (TextUtils.equals(changedPlan.code, "jqx")) {
                    if (!insurancePlans.contains(ccsPlan)) {
                        insurancePlans.add(ccsPlan);
                    }
                }

            }
        }

        return null;
    }

    /**
     * 删除依赖关系的险种
     * @param changedPlan
     */
    private void removeDependentPlans(InsurancePlanDO changedPlan) {
        String removedCode = changedPlan.code;
        for (int i = 0; i < insurancePlans.size(); i++) {
            InsurancePlanDO item = insurancePlans.get(i);
            // Only direct dependents are removed; a plan that depends on a removed dependent stays
            // in the list.
            if (TextUtils.equals(removedCode, item.dependence)) {
                adapter.updateItemState(item.code);
                String bjmpCode = adapter.getBJMPCode(item.code);
                if (!TextUtils.isEmpty(bjmpCode)) {
                    selectedCodes.remove(bjmpCode);
                }
                insurancePlans.remove(item);
                insurancePlans.trimToSize();
                // Stepping back after a removal keeps the loop from skipping the element that
                // shifted into slot i. For example, removing index 1 of [jqx, a, b] moves b to
                // index 1, which is then checked next.
                i--;
            }
        }
    }

    /**
     * 依赖关系是否满足
     * @param currentDO
     * @return
     */
    private boolean isDependencySatisfied(InsurancePlanDO currentDO) {
        // A null plan, or one with an empty dependence, always counts as satisfied.
        boolean ret = true;
        if (currentDO != null) {
            String dependentCode = currentDO.dependence;
            if (!TextUtils.isEmpty(dependentCode)) {
                ret = hasPlan(dependentCode);
            }
        }
        return ret;
    }

    /**
     * 查找险种计划是否存在
     * @param code
     * @return
     */
    private boolean hasPlan(String code) {
        return findPlanByCode(code) != null;
    }

    /**
     * 通过险种代码查找险种计划
     * @param code
     * @return
     */
    private InsurancePlanDO findPlanByCode(String code) {
        InsurancePlanDO result = null;
        if (!ArrayUtil.isArrayEmpty(insurancePlans)) {
            for (InsurancePlanDO plan : insurancePlans) {
                if (TextUtils.equals(plan.code, code)) {
                    result = plan;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 通过依赖关系查找险种计划
     * @param dependence
     * @return
     */
    private InsurancePlanDO findPlanByDependence(String dependence) {
        // Returns the first chosen plan whose dependence equals the given code, or null.
        InsurancePlanDO result = null;
        if (!ArrayUtil.isArrayEmpty(insurancePlans)) {
            for (InsurancePlanDO plan : insurancePlans) {
                if (TextUtils.equals(plan.dependence, dependence)) {
                    result = plan;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 去除ccs险种，并将jqx险种排在首位
     */
    private void sortJqxFirst() {
        // Removes every ccs row and moves jqx to the front, so [ccs, a, jqx] becomes [jqx, a].
        // With more than one jqx row, the last one found is the one moved.
        CarInsuranceDOWrapper jqxWrapper = null;
        if (!ArrayUtil.isArrayEmpty(carInsuranceWrappers)) {
            for (int i = 0; i < carInsuranceWrappers.size(); i++) {
                CarInsuranceDOWrapper wrapper = carInsuranceWrappers.get(i);
                if (TextUtils.equals(wrapper.carInsuranceDO.code, "ccs")) {
                    carInsuranceWrappers.remove(wrapper);
                    i--;
                } else if (TextUtils.equals(wrapper.carInsuranceDO.code, "jqx")) {
                    jqxWrapper = wrapper;
                }
            }
            if (jqxWrapper != null) {
                carInsuranceWrappers.remove(jqxWrapper);
                carInsuranceWrappers.add(0, jqxWrapper);
            }
        }
    }

    public List<InsurancePlanDO> getInsurancePlanList() {
        List<InsurancePlanDO> result = new ArrayList<>();

        // When nothing is chosen the result is empty, and no bjmp plan is built even if codes are
        // ticked.
        if (!ArrayUtil.isArrayEmpty(insurancePlans)) {

            // Copies of the plans are trimmed, so the rows keep every item for later choices. For
            // example, items [a selected, b not, c selected] are sent as [a, c].
            for (InsurancePlanDO plan : insurancePlans) {
                // bjmpPlan from an earlier call is skipped here because it is rebuilt from
                // selectedCodes below.
                if (plan == bjmpPlan) {
                    continue;
                }
                InsurancePlanDO planDO = JSON.parseObject(StringUtils.objToString(plan), InsurancePlanDO.class);
                result.add(planDO);
                if (!ArrayUtil.isArrayEmpty(planDO.items)) {
                    // Both i and size step back after a removal, so the item that shifted into
                    // slot i is checked next and the bound stays correct.
                    for (int i = 0, size = planDO.items.size(); i < size; i++) {
                        if (!planDO.items.get(i).selected) {
                            planDO.items.remove(i);
                            i--;
                            size--;
                        }
                    }
                    // A second pass copies the remaining items into a new list, leaving out null
                    // entries.
                    List<InsurancePlanItemDO> list = new ArrayList<>();
                    for (InsurancePlanItemDO item : planDO.items) {
                        if (item != null) {
                            list.add(item);
                        }
                    }
                    planDO.items = list;
                }
            }
            // The earlier bjmpPlan is taken out before it is rebuilt, so this method adds at most
            // one bjmp entry to insurancePlans.
            insurancePlans.remove(bjmpPlan);
            selectedCodes.trimToSize();
            if (!ArrayUtil.isArrayEmpty(selectedCodes)) {

                // For ticked codes [bjmp_jqx, bjmp_a], the plan gets two items, each marked
                // selected. The result holds bjmpPlan itself, not a copy, so the next call
                // rewrites its items.
                bjmpPlan.code = "bjmp";
                bjmpPlan.selected = true;
                bjmpPlan.items = new ArrayList<>();
                for (String code : selectedCodes) {
                    InsurancePlanItemDO item = new InsurancePlanItemDO();
                    item.code = code;
                    item.selected = true;
                    bjmpPlan.items.add(item);
                }
                insurancePlans.add(bjmpPlan);
                result.add(bjmpPlan);
            }
        }

        insurancePlans.trimToSize();

        return result;
    }


    /**
     * Forwards to the adapter when one was set; if no rows were ever shown, nothing is done.
     */
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
