/*
 * RecyclerView adapter for CarInsuranceDOWrapper rows that picks one of three layouts from the
 * wrapped insurance code: "jqx", "bjmp" or anything else. The constructor reorders the caller's
 * list in place. When both a "jqx" and a "ccs" wrapper exist, the ccs wrapper is attached to jqx,
 * dropped from the list, and jqx moves to index 0. Each holder receives the price flag and
 * whichever listeners are set when it is created, then is bound with its wrapper and the current
 * mode. setMode rebinds every row through notifyDataSetChanged.
 */
package com.belnofen.ci.android.insuarnce.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.insuarnce.CarInsuranceAdapter;
import com.belnofen.ci.android.module.CarInsuranceDOWrapper;
import com.belnofen.ci.android.utils.ArrayUtil;
import com.peltaria.basecompat.util.DebugLog;

import java.util.List;

public class CarInsuranceDetailAdapter extends RecyclerView.Adapter<CarInsuranceDetailViewHolder> {
    //车险类型
    private static final int TYPE_NORMAL = 0; //普通
    private static final int TYPE_JQX = 1; //交强险
    private static final int TYPE_BJMP = 2; //不计免赔

    private List<CarInsuranceDOWrapper> wrapperList;
    private CarInsuranceAdapter.OnInsurancePlanChangeListener itemChangeListener;
    private CarInsuranceAdapter.OnBJMPChangeListener bjmpChangeListener;

    private CarInsuranceDetailView.Mode mode = CarInsuranceDetailView.Mode.Normal;
    /**
     * Copied into each holder in onCreateViewHolder, so a change only reaches holders created
     * afterwards. CarInsuranceDetailView sets it before calling setAdapter.
     */
    public boolean isShowPrice;

    public CarInsuranceDetailAdapter(List<CarInsuranceDOWrapper> wrapperList) {
        this.wrapperList = wrapperList;
        // Runs once and mutates the list it was given, so the caller's list sees the reordering as
        // well.
        linkCcsToJqx();
    }

    public void setMode(CarInsuranceDetailView.Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public CarInsuranceAdapter.OnInsurancePlanChangeListener getOnItemChangeListener() {
        return itemChangeListener;
    }

    public void setOnItemChangeListener(CarInsuranceAdapter.OnInsurancePlanChangeListener mOnItemChangeListener) {
        this.itemChangeListener = mOnItemChangeListener;
    }

    public CarInsuranceAdapter.OnBJMPChangeListener getOnBJMPChangeListener() {
        return bjmpChangeListener;
    }

    public void setOnBJMPChangeListener(CarInsuranceAdapter.OnBJMPChangeListener mOnBJMPChangeListener) {
        this.bjmpChangeListener = mOnBJMPChangeListener;
    }

    @Override
    public CarInsuranceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int resourceId;
        //使用不同的layout
        if (viewType == TYPE_JQX) {
            resourceId = R.layout.carinsurance_detail_jqx_item;
        } else if (viewType == TYPE_BJMP) {
            resourceId = R.layout.carinsurance_detail_bjmp;
        } else {
            resourceId = R.layout.carinsurance_detail_item;
        }
        final View inflatedView = LayoutInflater
                .from(parent.getContext())
                .inflate(resourceId, parent, false);
        CarInsuranceDetailViewHolder holder = new CarInsuranceDetailViewHolder(inflatedView);
        holder.isShowPrice=isShowPrice;
        if (bjmpChangeListener != null) {
            holder.setOnBJMPChangeListener(bjmpChangeListener);
        }
        if (itemChangeListener != null) {
            holder.setOnItemChangeListener(itemChangeListener);
        }
        // Holders are marked non-recyclable, so each row keeps its own holder, flag and listeners
        // instead of being reused for another position.
        holder.setIsRecyclable(false);
        DebugLog.d("CarInsuranceDetailViewHolder,viewType=" + viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarInsuranceDetailViewHolder holder, int position) {
        holder.setData(wrapperList.get(position));
        holder.setMode(mode);
        DebugLog.d("position:" + position);
    }


    @Override
    public int getItemViewType(int position) {
        // A null wrapper or a wrapper without a carInsuranceDO falls back to the normal layout
        // instead of failing.
        if (wrapperList.get(position) == null || wrapperList.get(position).carInsuranceDO == null) {
            return TYPE_NORMAL;
        }
        if (TextUtils.equals(wrapperList.get(position).carInsuranceDO.code, "jqx")) {
            return TYPE_JQX;
        } else if (TextUtils.equals(wrapperList.get(position).carInsuranceDO.code, "bjmp")) {
            return TYPE_BJMP;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return wrapperList.size();
    }

    /**
     * 查找ccs，绑定到jqx wrapper上，并且将jqx放到第一位，ccs item将被移除
     */
    private void linkCcsToJqx() {
        if (ArrayUtil.isArrayEmpty(wrapperList)) {
            return;
        }

        // Each lookup returns the first match. If either code is absent the list is left exactly
        // as given.
        CarInsuranceDOWrapper jqx = this.findWrapperByCode("jqx");
        CarInsuranceDOWrapper ccs = this.findWrapperByCode("ccs");
        if (ccs == null || jqx == null) {
            return;
        }
        //移除现有的项
        this.wrapperList.remove(ccs);
        // jqx is removed and re-inserted at 0 so it shows first wherever it was. For example, [a,
        // jqx, ccs, b] becomes [jqx, a, b], with ccs held by jqx.
        this.wrapperList.remove(jqx);
        //jqx有关联的ccs
        jqx.mCCSCarInsuranceDO = ccs;
        //放到第一位显示
        this.wrapperList.add(0, jqx);
    }

    /**
     * 按车险类型code查找
     *
     * @param code 车险类型code
     */
    private CarInsuranceDOWrapper findWrapperByCode(String code) {
        if (!ArrayUtil.isArrayEmpty(wrapperList)) {
            for (CarInsuranceDOWrapper wrapper : wrapperList) {
                // Each wrapper needs a non-null carInsuranceDO here. TextUtils.equals treats two
                // nulls as equal, so a null code matches only a null argument.
                if (TextUtils.equals(wrapper.carInsuranceDO.code, code)) {
                    return wrapper;
                }
            }
        }

        return null;
    }

}
