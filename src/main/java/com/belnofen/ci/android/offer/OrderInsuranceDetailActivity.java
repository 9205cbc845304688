/*
 * Shows the plan detail and the sale price of the OfferItemVO passed as INTENT_OFFERVO, with no
 * network request. The price is formatted through the offer_price string and rendered with
 * Html.fromHtml, so that resource may carry markup.
 */
package com.belnofen.ci.android.offer;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.insuarnce.detail.CarInsuranceDetailView;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.vo.OfferItemVO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peltaria.basecompat.BaseActivity;

/**
 * The plan of an offer (INTENT_OFFERVO) with its prices.
 */
public class OrderInsuranceDetailActivity extends BaseActivity {

    @ViewInject(R.id.carinsurance_detail)
    CarInsuranceDetailView insuranceDetailView;
    @ViewInject(R.id.price)
    TextView priceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_insurance_detail_layout);
        ViewUtils.inject(this);
        setTitle("保险方案");
        OfferItemVO offerItem = (OfferItemVO) getIntent().getSerializableExtra("INTENT_OFFERVO");
        priceText.setText(Html.fromHtml(getString(R.string.offer_price, CharUtil.getPriceText(offerItem.salePrice))));
        // An empty or null planDetail leaves the plan view untouched.
        if (!TextUtils.isEmpty(offerItem.planDetail)) {
            insuranceDetailView.setInsurancePlanDetail(offerItem.planDetail, true);
            insuranceDetailView.setMode(CarInsuranceDetailView.Mode.Normal);
        }
    }
}
