/*
 * Shows one broker offer's details and lets the user go on to order it. onCreate reads the offer
 * passed under "INTENT_OFFERVO" and fills the price, plan and status views at once through
 * showOfferInfo. It then calls loadSalesman, which posts a salesman info request. The reply
 * arrives in onResult, which stores salesman and fills the rating and company views through
 * showSalesmanInfo. The salesman field stays null until that reply succeeds, so showSalesmanInfo
 * must run only after it. Tapping the offer button passes the offer, and the price kept in the
 * price view's tag, to OrderSubmitActivity.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.insuarnce.detail.CarInsuranceDetailView;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.CircleImageView;
import com.belnofen.ci.android.utils.HtmlTimeView;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.TimeUtils;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.enums.OfferItemStatus;
import com.belnofen.ci.vo.OfferItemVO;
import com.belnofen.ci.vo.SalesmanVO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

public class OfferSalerDetailActivity extends BaseActivity implements ApiCallBack {
    @ViewInject(R.id.saleitem_head) CircleImageView headImage;
    @ViewInject(R.id.saleitem_name) TextView nameText;
    @ViewInject(R.id.offline_ll) View offlineLayout;

    @ViewInject(R.id.start1) CheckBox star1;
    @ViewInject(R.id.start2) CheckBox star2;
    @ViewInject(R.id.start3) CheckBox star3;
    @ViewInject(R.id.start4) CheckBox star4;
    @ViewInject(R.id.start5) CheckBox star5;
    @ViewInject(R.id.order_num) TextView orderNumText;
    @ViewInject(R.id.price) TextView priceText;
    @ViewInject(R.id.score) TextView scoreText;
    @ViewInject(R.id.tips) TextView tipsText;
    @ViewInject(R.id.company) TextView companyText;
    @ViewInject(R.id.companyimg) OSSImageView companyImage;
    @ViewInject(R.id.carinsurance_detail) CarInsuranceDetailView carInsuranceDetail;
    @ViewInject(R.id.offerbtn) Button offerButton;
    SalesmanVO salesman;
    OfferItemVO offerItem;
    @ViewInject(R.id.time) View timeLayout;
    /**
     * Injected from the same id as offerButton, so it is the same view; hiding it hides the order
     * button.
     */
    @ViewInject(R.id.offerbtn) View offerBtnLayout;
    @ViewInject(R.id.exprise) Button expiredButton;
    @ViewInject(R.id.timeout) HtmlTimeView timeoutView;
    @ViewInject(R.id.companyname_tv)
    TextView companyNameText;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_saler_detail);
        ViewUtils.inject(this);
        setTitle("明细");
        setPageName("经纪人报价明细");
        offerItem = (OfferItemVO) getIntent().getSerializableExtra("INTENT_OFFERVO");
        // The offline section is shown only for offers that support offline handling.
        if(offerItem.isSupportOffline) {
            offlineLayout.setVisibility(View.VISIBLE);
        } else {
            offlineLayout.setVisibility(View.GONE);
        }

        // Offer views are filled from intent data before the network request, so they appear while
        // the salesman info is still loading.
        showOfferInfo();

        loadSalesman();


    }




    void loadSalesman() {
        // The loading dialog is closed in onResult on both success and failure.
        showDialog();
        SingleReq.newRequest("com.belnofen.ci.salesman.info", false)
                .add("id", offerItem.salesmanId)
                .add("infoType", "DETAIL")
                .post(SalesmanVO.class, this);
    }

    void showOfferInfo() {
        if(offerItem != null && !TextUtils.isEmpty(offerItem.planDetail)) {
            carInsuranceDetail.setInsurancePlanDetail(offerItem.planDetail, true);
            carInsuranceDetail.setMode(CarInsuranceDetailView.Mode.Normal);

        }
        // The formatted string resource is rendered as HTML, so markup in it styles the price.
        String priceS = getString(R.string.offer_price, "" + CharUtil.getPriceText(offerItem.salePrice));
        priceText.setText(Html.fromHtml(priceS));

        // clickPay reads the price back from this tag and forwards it as a Double.
        priceText.setTag(offerItem.salePrice);

        // An ongoing offer shows a countdown to its expiry time. A traded, expired or finished
        // offer hides the countdown and order button and shows a status button with the matching
        // text instead. Any other status leaves the layout as inflated.
        if(offerItem.status == OfferItemStatus.ING) {
            timeoutView.setText(TimeUtils.getBetweenTime(offerItem.expiredTime));
            timeoutView.setExpiredTime(offerItem.expiredTime.getTime());
        } else if(offerItem.status == OfferItemStatus.TRADE) {
            expiredButton.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            offerBtnLayout.setVisibility(View.GONE);
            expiredButton.setText("此报价已交易");
        } else if(offerItem.status == OfferItemStatus.EXPIRED) {
            expiredButton.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            offerBtnLayout.setVisibility(View.GONE);
            expiredButton.setText("此报价已过期");

        } else if(offerItem.status == OfferItemStatus.FINISH) {
            expiredButton.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            offerBtnLayout.setVisibility(View.GONE);
            expiredButton.setText("此报价已结束");
        }

    }
    void showSalesmanInfo() {
        // The logo comes from the configured company that matches the offer's insurance company
        // id, and it is used for both the header image and the company image.
        InsuranceCompanyDO companyDO = InsuranceCompanyConfig.getInstance().getCompanylById(offerItem.insuranceCompanyId);

        headImage.setOSSFilepath(companyDO.logo);

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        nameText.setText(offerItem.insuranceCompanyName);
        companyNameText.setText("机构编码"  + offerItem.saleCompanyId);
        // A missing or zero average rating is shown as a full five stars.
        if(salesman.avgStars == null || salesman.avgStars == 0) {
            salesman.avgStars = 5D;
        }
        if(salesman.avgStars != null) {
            scoreText.setText(Math.round(salesman.avgStars) + "分");
            // Star n is checked when the average exceeds n-1. For 3.4, stars one to four are
            // checked, star five is not, and the score reads Math.round(3.4) = 3分.
            star1.setChecked(salesman.avgStars > 0);
            star2.setChecked(salesman.avgStars > 1);
            star3.setChecked(salesman.avgStars > 2);
            star4.setChecked(salesman.avgStars > 3);
            star5.setChecked(salesman.avgStars > 4);
        } else {
            scoreText.setText("0分");
        }
        // The deal order count is inserted into a string resource and rendered as HTML.
        orderNumText.setText(Html.fromHtml(getString(R.string.offer_saler_socre, ""+salesman.dealOrderCount)));

        companyText.setText(offerItem.insuranceCompanyName);
        companyImage.setOSSFilepath(companyDO.logo);
        companyImage.setOnClickListener(null);
    }

    @OnClick(R.id.offerbtn)
    void clickPay(View v) {
        // Logs an analytics event carrying the offer id before leaving the screen.
        MobclickAgent.onEvent(this, "OFFER_DETAIL_INSURANCE", SingleMap.newMap().putItem("offerItemId", "" + offerItem.id));
        Intent intent = new Intent(this, OrderSubmitActivity.class);
        intent.putExtra("INTENT_OFFERVO", offerItem);
        intent.putExtra("INTENT_PRICE", (Double) priceText.getTag());
        startActivity(intent);
        // Finishing removes this detail screen, so going back from the order screen does not
        // return here.
        finish();
    }

    @Override public void onResult(boolean isSuccess, Response response) {
        if(isSuccess) {
            // The response data is cast to SalesmanVO, matching the class passed in loadSalesman.
            salesman = (SalesmanVO) response.data;
            showSalesmanInfo();
        } else {
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        }
        dismiss();
    }
}
