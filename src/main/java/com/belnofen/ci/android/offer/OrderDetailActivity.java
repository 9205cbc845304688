/*
 * Uses the order passed as INTENT_ORDER only for its id, fetches the full order from ORDER_DETAIL,
 * and fills the views from that response in showOrder. The insurer logo comes from
 * InsuranceCompanyConfig by the order's company name, so it shows only when the config has a
 * matching entry. A failure just shows a toast with the error code and message.
 */
package com.belnofen.ci.android.offer;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.insuarnce.detail.CarInsuranceDetailView;
import com.belnofen.ci.android.utils.ApiTables;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.OrderDO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

/**
 * One order (INTENT_ORDER), loaded again from the backend: insurer, car, plan, price, status
 * and receiver.
 */
public class OrderDetailActivity extends BaseActivity implements ApiCallBack {

    @ViewInject(R.id.companyimg)
    OSSImageView companyImage;
    @ViewInject(R.id.companyname_tv)
    TextView companyNameText;
    @ViewInject(R.id.car_tv)
    TextView carText;
    @ViewInject(R.id.result_tv)
    TextView statusText;
    @ViewInject(R.id.price_tv)
    TextView priceText;
    @ViewInject(R.id.receiver_tv)
    TextView receiverText;
    @ViewInject(R.id.carinsurance_detail)
    CarInsuranceDetailView insuranceDetailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_layout);
        ViewUtils.inject(this);
        setTitle("订单详情");
        setPageName("订单详情");
        OrderDO order = (OrderDO) getIntent().getSerializableExtra("INTENT_ORDER");
        showDialog();
        // Only order.id is taken from the passed order; everything shown comes from the fresh
        // response.
        SingleReq.newRequest(ApiTables.ORDER_DETAIL, false).add("id", order.id).post(OrderDO.class, this);
    }

    void showOrder(OrderDO order) {
        // If no company matches the name, the logo view is left as laid out.
        InsuranceCompanyDO company = InsuranceCompanyConfig.getInstance().getCompanyByName(order.insuranceCompanyName);
        if (company != null) {
            companyImage.setOSSFilepath(company.logo);
            // Removes any click listener from the logo.
            companyImage.setOnClickListener(null);
        }
        companyNameText.setText(getString(R.string.order_companyname, order.insuranceCompanyName));
        carText.setText("投保车辆:" + Utils.toCarNumber(order.carNumber));
        String[] statuses = getResources().getStringArray(R.array.order_statues);
        // The status text is picked by the enum's ordinal, so order_statues must list statuses in
        // enum order; for example, ordinal 2 shows the third string, and a null status uses entry
        // 9.
        statusText.setText(order.status == null ? statuses[9] : statuses[order.status.ordinal()]);
        priceText.setText(CharUtil.getWholePrice(order.dealPrice));
        receiverText.setText(order.receiverName + "  " + order.receiverPhone + "\n" + order.receiverProvince
                + order.receiverCity + order.receiverArea + " " + order.receiverDetailAddress);
        // The plan view is filled only when a plan detail exists; otherwise it keeps its layout
        // defaults.
        if (!TextUtils.isEmpty(order.planDetail)) {
            insuranceDetailView.setInsurancePlanDetail(order.planDetail, true);
            insuranceDetailView.setMode(CarInsuranceDetailView.Mode.Normal);
        }
    }

    @Override
    public void onResult(boolean success, Response response) {
        dismiss();
        if (success) {
            showOrder((OrderDO) response.data);
        } else {
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        }
    }
}
