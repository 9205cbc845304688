/*
 * Binds a list of insurance wrappers to RecyclerView rows, one CarInsuranceViewHolder per item.
 * The plan type and the two change listeners are copied into each holder when it is created.
 * onBindViewHolder hands the row's wrapper to the holder, which does all view setup and input
 * handling. updateItemState and getBJMPCode search the same shared list by each wrapper's original
 * plan code.
 */
package com.belnofen.ci.android.insuarnce;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.enums.PlanType;

import java.util.List;

public class CarInsuranceAdapter extends RecyclerView.Adapter<CarInsuranceViewHolder> {

    /**
     * 保险类型变化处理接口
     */
    public static interface OnInsurancePlanChangeListener{
        /**
         * Called when a main plan checkbox changes; isCancel is true when it was unchecked. A
         * non-empty return is shown as a toast, and the holder unchecks the plan again.
         */
        public String onChanged(boolean isCancel, InsurancePlanDO plan);
    }

    /**
     * 不计免赔选择变化处理接口
     */
    public static interface OnBJMPChangeListener{
        /**
         * isCancel is true when the BJMP box was unchecked; planCode is the code of the BJMP plan.
         */
        public void onChange(boolean isCancel, String planCode);
    }

    /**
     * Shared by reference with the caller, so the selected flags that holders write land in the
     * caller's own objects.
     */
    public  List<CarInsuranceDOWrapper> wrapperList;
    private PlanType planType = PlanType.BASE;
    private OnInsurancePlanChangeListener planChangeListener;
    private OnBJMPChangeListener bjmpChangeListener;

    public void setInsurancePlanType(PlanType mInsurancePlanType){
        planType = mInsurancePlanType;
    }
    public PlanType getInsurancePlanType(){
        return planType;
    }

    public OnInsurancePlanChangeListener getOnItemChangeListener() {
        return planChangeListener;
    }

    public void setOnItemChangeListener(OnInsurancePlanChangeListener mOnItemChangeListener) {
        this.planChangeListener = mOnItemChangeListener;
    }

    public OnBJMPChangeListener getOnBJMPChangeListener() {
        return bjmpChangeListener;
    }

    public void setOnBJMPChangeListener(OnBJMPChangeListener mOnBJMPChangeListener) {
        this.bjmpChangeListener = mOnBJMPChangeListener;
    }

    public CarInsuranceAdapter(List<CarInsuranceDOWrapper> wrapperList) {
        this.wrapperList = wrapperList;
    }

    @Override
    public CarInsuranceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scheme_item, viewGroup, false);
        CarInsuranceViewHolder holder = new CarInsuranceViewHolder(v);
        // Type and listeners are read only here, at creation, so changing them later does not
        // reach holders that already exist.
        holder.setPlayType(planType);
        if (bjmpChangeListener != null){
            holder.setOnBJMPChangeListener(bjmpChangeListener);
        }
        if (planChangeListener != null){
            holder.setOnItemChangeListener(planChangeListener);
        }
        // These holders are never returned to the pool, so each one keeps the wrapper and
        // listeners set on it.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarInsuranceViewHolder carInsuranceViewHolder, int i) {
        carInsuranceViewHolder.setData(this.wrapperList.get(i));
    }

    @Override
    public int getItemCount() {
        return this.wrapperList.size();
    }

    public void onDestroy(){
        // Holders keep their own listener references, which this does not clear.
        if (bjmpChangeListener != null) bjmpChangeListener = null;
        if (planChangeListener != null) planChangeListener = null;
    }

    /**
     * 更新指定保险类型的状态为取消状态
     * @param itemCode
     */
    public void updateItemState(String itemCode){
        if (!ArrayUtil.isArrayEmpty(wrapperList)){
            for (CarInsuranceDOWrapper wrapper : wrapperList){
                InsurancePlanDO op = wrapper.getOriginalPlan();
                // Every wrapper whose plan code matches is deselected along with its BJMP plan. No
                // views are refreshed here, so the caller must update the rows.
                if (TextUtils.equals(itemCode, op.code)){
                    op.selected = false;
                    if (wrapper.bjmpInsurancePlan != null){
                        wrapper.bjmpInsurancePlan.selected = false;
                    }
                }
            }
        }
    }

    public String getBJMPCode(String itemCode){
        if (!ArrayUtil.isArrayEmpty(wrapperList)){
            for (CarInsuranceDOWrapper wrapper : wrapperList){
                InsurancePlanDO op = wrapper.getOriginalPlan();
                if (TextUtils.equals(itemCode, op.code)){
                    // The first wrapper with this code that also has a BJMP plan decides the
                    // result; null when none does.
                    if (wrapper.bjmpInsurancePlan != null){
                        return wrapper.bjmpInsurancePlan.code;
                    }
                }
            }
        }
        return null;
    }
}
