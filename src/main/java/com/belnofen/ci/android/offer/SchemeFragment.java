/*
 * Shows one insurance plan view and submits it as a price inquiry. When the activity is created,
 * the fragment's tag picks the plan type shown, so the host must add it under one of the four TAG
 * constants. Its arguments must also hold a "carid" string. Tapping the offer button posts the
 * plan type, the plan list read from the view and the car id to the inquiry API. Success closes a
 * SchemeTabActivity host and opens InquirySuccessActivity; failure shows the response and enables
 * the button again.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.insuarnce.InsurancePlanView;
import com.belnofen.ci.android.utils.ApiTables;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.dataobject.InsurancePlanDO;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.api.ApiImpl;
import com.peltaria.basecompat.BaseFragment;
import com.peltaria.basecompat.util.StringUtils;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

import java.util.List;

public class SchemeFragment extends BaseFragment implements View.OnClickListener, InsurancePlanView.HideHeaderListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scheme_bsfragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are looked up here, after onCreateView has returned the layout; onClick and
        // onDestroy rely on these fields.
        insurancePlanView = (InsurancePlanView) getView().findViewById(R.id.insurance_plan);
        insurancePlanView.setHideHeaderListener(this);

        offerButton = (Button) getView().findViewById(R.id.offer_btn);
        offerButton.setOnClickListener(this);

        // A tag matching none of the four constants leaves the view's plan type as it was.
        if (TextUtils.equals(getTag(),TAG_FORCE)){
            insurancePlanView.setInsurancePlanType(PlanType.BASE);

        }else  if (TextUtils.equals(getTag(),TAG_BS_LOW)){
            insurancePlanView.setInsurancePlanType(PlanType.POPULAR);

        }else  if (TextUtils.equals(getTag(),TAG_BS_PUB)){
            insurancePlanView.setInsurancePlanType(PlanType.LUXE);

        }else  if (TextUtils.equals(getTag(),TAG_BS_CUSTOM)){
            insurancePlanView.setInsurancePlanType(PlanType.CUSTOM);
        }

    }

    /**
     * Listeners are cleared so the plan view and the button no longer hold a reference back to
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (insurancePlanView != null) {
            insurancePlanView.setHideHeaderListener(null);
            insurancePlanView.onDestroy();
        }
        if (offerButton != null) {
            offerButton.setOnClickListener(null);
        }
    }

    /**
     * Header-hide requests from the plan view are ignored.
     */
    @Override
    public void hide(boolean hide) {

    }

    @Override
    public void onClick(View v) {
        // Disabled before the request so a second tap cannot send a duplicate inquiry while this
        // one is pending; a failed request enables it again.
        v.setEnabled(false);
        showDialog();
        List<InsurancePlanDO> planDOList = insurancePlanView.getInsurancePlanList();
        PlanType planType = insurancePlanView.getInsurancePlanType();
        // Analytics event whose only parameter is the plan type's enum name.
        MobclickAgent.onEvent(mActivity, "SELECT_PLAN_INQUIRY", SingleMap.newMap().putItem("planType", planType.name()));
        Api api = ApiImpl.create(ApiTables.OFFER_REQUEST);
        api.add("planType", planType);
        api.add("planDetail", planDOList);
        // The car id comes from the arguments bundle that SchemeTabActivity fills from its own
        // "carid" intent extra.
        api.add("carId", getArguments().getString("carid"));
        api.needLogin(true);
        api.post(String.class, new ApiCallBack() {
            @Override
            public void onResult(boolean status, Response response) {
                if (status) {
                    // Only a SchemeTabActivity host is closed and replaced by the success screen;
                    // with any other host, success only dismisses the dialog.
                    if (mActivity instanceof SchemeTabActivity) {
                        dismiss();
                        ((SchemeTabActivity) mActivity).finish();
                        startActivity(new Intent(mActivity, InquirySuccessActivity.class));
                    }

                } else {
                    ToastUtils.showShort(StringUtils.objToString(response));
                    // offerButton is the only view given this listener, so this re-enables the
                    // view disabled at the start of onClick.
                    offerButton.setEnabled(true);
                }
                // Runs on both paths, so the dialog is dismissed after a failure too; on success
                // it follows the earlier dismiss.
                dismiss();
            }
        });
    }

    private Button offerButton;
    private InsurancePlanView insurancePlanView;
    /**
     * Tags read in onActivityCreated to choose BASE, POPULAR, LUXE and CUSTOM, in that order;
     * SchemeTabActivity adds one fragment under each.
     */
    public static final String TAG_FORCE = "tag_forece";
    public static final String TAG_BS_LOW = "tag_bs_low";
    public static final String TAG_BS_PUB = "tag_bs_pub";
    public static final String TAG_BS_CUSTOM = "tag_bs_custom";
}
