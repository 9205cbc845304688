/*
 * Shows the details of one InquiryVO received under OfferListFragment.INTENT_OFFER. onCreate fills
 * the car, city, time and plan views, then refreshStatus picks one of four states. When offers
 * exist, it posts a listByInsuranceCompany request with this activity as callback. onResult stores
 * the returned list, and showCompanyOffers inflates one row per company; tapping a row opens
 * OfferSalerListActivity with that company's VO. In the failure and no-reply states, the shared
 * button routes to the car editor or to the plan tab, and the checkbox collapses or expands the
 * plan detail.
 */
package com.belnofen.ci.android.offer;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.car.CarsAddUpdateAcitivity;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.insuarnce.detail.CarInsuranceDetailView;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.HtmlTimeView;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.TimeUtils;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.enums.InquiryStatus;
import com.belnofen.ci.dataobject.enums.PlanType;
import com.belnofen.ci.vo.InquiryVO;
import com.belnofen.ci.vo.OfferInsuranceCompanyVO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfferDetailActivity extends BaseActivity implements Html.ImageGetter, CompoundButton.OnCheckedChangeListener, ApiCallBack {

    /**
     * Extra key under which the tapped company's OfferInsuranceCompanyVO is handed to
     * OfferSalerListActivity.
     */
    public static final String INTENT_OFFERVO = "INTENT_OFFERVO";
    public static final String INTENT_PRICE = "INTENT_PRICE";

    @ViewInject(R.id.scroll)
    ScrollView scrollView;
    @ViewInject(R.id.carno)
    TextView carNumberView;
    @ViewInject(R.id.exprisetime)
    HtmlTimeView expiredTimeView;
    @ViewInject(R.id.city)
    TextView cityView;
    @ViewInject(R.id.shemetip)
    TextView schemeTipView;
    @ViewInject(R.id.time)
    TextView timeView;
    @ViewInject(R.id.scheme_cb)
    CheckBox schemeCheckBox;
    @ViewInject(R.id.carinsurance_detail)
    CarInsuranceDetailView insuranceDetailView;
    @ViewInject(R.id.schemelayout)
    View schemeLayout;

    @ViewInject(R.id.faillayout)
    View failLayout;
    @ViewInject(R.id.failbtn)
    Button failButton;
    @ViewInject(R.id.failhead)
    TextView failHeadView;
    @ViewInject(R.id.fail_tip)
    TextView failTipView;
    /**
     * Same view id as failButton; refreshStatus sets the button label through this field and the
     * click listener through failButton.
     */
    @ViewInject(R.id.failbtn)
    TextView retryView;
    @ViewInject(R.id.fail_notime_tip)
    TextView failNoTimeTipView;

    Spinner spinner;

    @ViewInject(R.id.salerhead)
    TextView salerHeadView;

    @ViewInject(R.id.salerlayout)
    LinearLayout salerLayout;

    @ViewInject(R.id.offerlayout)
    LinearLayout offerLayout;

    /**
     * Read from the intent in onCreate and dereferenced by every later step, so the extra must be
     * present.
     */
    InquiryVO inquiry;
    /**
     * Filled only by a successful listByInsuranceCompany response; showCompanyOffers iterates it
     * and so must run after onResult has set it.
     */
    List<OfferInsuranceCompanyVO> offerCompanies;
    ArrayAdapter<String> companyAdapter;
    Set<String> companyNames = new HashSet<>();

    /**
     * Opens the car editor in EDIT mode for this inquiry's car. CAR_PROBLEM carries the server's
     * error message, or a fixed "not yet insurable" text when neither compulsory nor business
     * insurance can be bought. finish() drops this detail screen from the back stack, so leaving
     * the editor does not return to the old status.
     */
    View.OnClickListener editCarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(OfferDetailActivity.this, CarsAddUpdateAcitivity.class);
            intent.putExtra("CAR_ACTION", "EDIT");
            // Concatenation turns the Long id into the String form the editor reads.
            intent.putExtra("CAR_ID", inquiry.carId + "");

            if (inquiry.isCompulsoryInsuranceCanBuy || inquiry.isBusinessInsuranceCanBuy) {
                intent.putExtra("CAR_PROBLEM", inquiry.errorMessage);
            }else{
                intent.putExtra("CAR_PROBLEM", "交强险或商险未到投保时间");
            }
            startActivity(intent);
            finish();
        }
    };

    /**
     * Returns to the existing MainTabActivity with action "action.to.scheme" and the car id,
     * clearing screens stacked above it, so a new quote can be started.
     */
    View.OnClickListener planClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(OfferDetailActivity.this, MainTabActivity.class);
            intent.putExtra("carid", inquiry.carId + "");
            intent.setAction("action.to.scheme");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.offer_detail_layout);
        setTitle("报价详情");
        ViewUtils.inject(this);
        // Must come after ViewUtils.inject, because bindInquiryInfo and refreshStatus write into
        // the injected views.
        inquiry = (InquiryVO) getIntent().getSerializableExtra(OfferListFragment.INTENT_OFFER);
        // Registered here so that the performClick in onResume fires onCheckedChanged.
        schemeCheckBox.setOnCheckedChangeListener(this);
        bindInquiryInfo();
        refreshStatus();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes unchecked, this toggles the box to checked. Through
        // onCheckedChanged that hides schemeLayout and also logs the OFFER_DETAIL_SHOW_PLAN event.
        if (!schemeCheckBox.isChecked())
            schemeCheckBox.performClick();

    }

    //刷新状态
    void refreshStatus() {
        // Branch order decides the state. VERIFY_FAILED wins first. Then any offers win over
        // EXPIRED: an expired inquiry with offerCount 3 still loads the company list. Only with no
        // offers does EXPIRED show the retry prompt; anything else is treated as still waiting.
        if (inquiry.status == InquiryStatus.VERIFY_FAILED) {
            failHeadView.setText("报价失败");
            // When neither insurance can be bought yet, both expiry dates are shown as yyyy/MM/dd;
            // otherwise the server's error message explains the failure.
            if (!inquiry.isCompulsoryInsuranceCanBuy && !inquiry.isBusinessInsuranceCanBuy) {
                failTipView.setText("未到投保时间，提前投保时间为90天");
                String strNotime = "交强险到期时间: " + TimeUtils.forStr(inquiry.compulsoryInsuranceExpiredTime, "yyyy/MM/dd");
                strNotime += "\n交商险到期时间: " + TimeUtils.forStr(inquiry.businessInsuranceExpiredTime, "yyyy/MM/dd");
                failNoTimeTipView.setText(strNotime);
                failNoTimeTipView.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.VISIBLE);
            }else{
                failTipView.setText(inquiry.errorMessage);
            }
            retryView.setText("重新上传");
            failButton.setOnClickListener(editCarClickListener);
            failLayout.setVisibility(View.VISIBLE);
        } else if (inquiry.offerCount != null && inquiry.offerCount > 0) {
            failLayout.setVisibility(View.GONE);
            // The progress dialog opened here is dismissed in onResult for both success and
            // failure.
            showDialog();
            // The reply comes back through onResult, which matches it by this same API name.
            SingleReq.newRequest("com.belnofen.ci.offer.listByInsuranceCompany", false).add("id", inquiry.id).post(OfferInsuranceCompanyVO.class, this);
        } else if (inquiry.status == InquiryStatus.EXPIRED) {
            failHeadView.setVisibility(View.GONE);
            failTipView.setText("没有收到报价,建议再次发起报价");
            retryView.setText("再次发起报价");
            failButton.setOnClickListener(planClickListener);
            failLayout.setVisibility(View.VISIBLE);
        } else {
            // Waiting state: the countdown needs inquiry.expiredTime to be set. The button is
            // hidden because there is nothing to retry.
            expiredTimeView.setExpiredTime(inquiry.expiredTime.getTime(), R.string.offerxprisetime);
            expiredTimeView.setVisibility(View.VISIBLE);
            failHeadView.setText(Html.fromHtml(getString(R.string.offertime, "等待报价")));
            failTipView.setText("全城保险公司正在为您报价...");
            failButton.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setContentView(View layoutResID) {
        super.setContentView(layoutResID);
    }

    void bindInquiryInfo() {
        carNumberView.setText(Utils.toCarNumber(inquiry.carNumber));
        cityView.setText(getString(R.string.order_detail_city, inquiry.insuranceCity));
        if (inquiry.createTime != null) {
            timeView.setText("发起时间  " + TimeUtils.fromeTime(inquiry.createTime));
        }

        // Only these four plan types set a label; any other value leaves the layout's default
        // text.
        if (inquiry.planType == PlanType.BASE) {
            schemeTipView.setText("车险方案: 强制型");
        } else if (inquiry.planType == PlanType.POPULAR) {
            schemeTipView.setText("车险方案: 大众型");
        } else if (inquiry.planType == PlanType.LUXE) {
            schemeTipView.setText("车险方案: 营运型");
        } else if (inquiry.planType == PlanType.CUSTOM) {
            schemeTipView.setText("车险方案: 自定义");
        }

        // The plan detail view is filled and switched to Normal mode only when the inquiry carries
        // a non-empty planDetail string.
        if (inquiry != null && !TextUtils.isEmpty(inquiry.planDetail)) {
            insuranceDetailView.setInsurancePlanDetail(inquiry.planDetail, false);
            insuranceDetailView.setMode(CarInsuranceDetailView.Mode.Normal);
        }
    }

    /**
     * Html.ImageGetter callback that resolves only the literal source "R.drawable.icon_clock" and
     * returns null for anything else. Html image spans draw within the drawable's bounds, and a
     * drawable fresh from resources has empty bounds, which is why setBounds uses the intrinsic
     * size.
     */
    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (TextUtils.equals(source, "R.drawable.icon_clock")) {
            drawable = getResources().getDrawable(R.drawable.icon_clock);
            // 记得这个必不可少
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // 根据id从资源文件中获取图片对象
        return drawable;
    }

    /**
     * Ignores both arguments and reads the checkbox directly: checked hides the plan detail,
     * unchecked shows it. Every toggle, including the one from onResume, logs the analytics event.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        MobclickAgent.onEvent(this, "OFFER_DETAIL_SHOW_PLAN");
        if (schemeCheckBox.isChecked()) {
            schemeLayout.setVisibility(View.GONE);
        } else {
            schemeLayout.setVisibility(View.VISIBLE);
        }
    }

    void showCompanyOffers() {
        // A non-empty remaining-time string from TimeUtils.getBetweenTime selects the "still
        // receiving offers" header; an empty one selects the finished header. Both headers show
        // offerCount.
        if (!TextUtils.equals(TimeUtils.getBetweenTime(inquiry.expiredTime), "")) {
            salerHeadView.setText(Html.fromHtml(getString(R.string.offer_head, inquiry.offerCount)));
        } else {
            salerHeadView.setText(Html.fromHtml(getString(R.string.offer_finish_head, inquiry.offerCount)));
        }

        offerLayout.setVisibility(View.VISIBLE);

        // Each company gets one inflated row appended to salerLayout; inflating with attachToRoot
        // false lets addView do the attaching.
        for (final OfferInsuranceCompanyVO offerCompany : offerCompanies) {
            companyNames.add(offerCompany.insuranceCompanyName);
            View layout = LayoutInflater.from(this).inflate(R.layout.offer_company_item, salerLayout, false);
            OSSImageView img = (OSSImageView) layout.findViewById(R.id.companyimg);
            TextView companyView = (TextView) layout.findViewById(R.id.companyname);
            TextView countView = (TextView) layout.findViewById(R.id.count);
            TextView startPriceView = (TextView) layout.findViewById(R.id.start);
            img.setOSSFilepath(InsuranceCompanyConfig.getInstance().getCompanylById(offerCompany.insuranceCompanyId).logo); //设置保险公司logo
            img.setOnClickListener(null);
            companyView.setText(offerCompany.insuranceCompanyName); //设置保险公司名

            //小红点
            if (offerCompany.newOfferCount > 0) {
                countView.setText(Html.fromHtml(getString(R.string.newoff, offerCompany.newOfferCount + "")));
                countView.setBackgroundResource(R.drawable.conneroffer);
            } else {
                countView.setText(Html.fromHtml(getString(R.string.offer_count, offerCompany.offerCount + "")));
            }

            startPriceView.setText(Html.fromHtml(getString(R.string.offerlist_price_start, CharUtil.getPriceText(offerCompany.minSalePrice) + "")));
            layout.setTag(offerCompany);
            // companyClickListener reads the VO from this keyed tag, not the plain tag set just
            // above.
            layout.setTag(R.id.companyimg, offerCompany);
            layout.setOnClickListener(companyClickListener);
            salerLayout.addView(layout);
        }

        // The scroll reset is posted with a 500 ms delay, so it runs after this method returns and
        // the new rows have had time to lay out, leaving the screen at the top.
        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        }, 500);


    }

    /**
     * Logs the tapped company's name, then opens OfferSalerListActivity with that company's VO
     * under INTENT_OFFERVO.
     */
    View.OnClickListener companyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OfferInsuranceCompanyVO targetvo = (OfferInsuranceCompanyVO) view.getTag(R.id.companyimg);
            MobclickAgent.onEvent(OfferDetailActivity.this, "OFFER_DETAIL_SELECT_ITEM", SingleMap.newMap().putItem("insuranceCompanyName", targetvo.insuranceCompanyName + ""));
            Intent intent = new Intent(OfferDetailActivity.this, OfferSalerListActivity.class);
            intent.putExtra(INTENT_OFFERVO, targetvo);
            startActivity(intent);
        }
    };

    /**
     * On success, only a listByInsuranceCompany reply carrying a List is used. An empty list
     * leaves the offer section hidden. On failure, a toast shows the error code and message. The
     * dialog is dismissed either way.
     */
    @Override
    public void onResult(boolean isSuccess, Response response) {
        if (isSuccess) {
            if (TextUtils.equals(response.apiName, "com.belnofen.ci.offer.listByInsuranceCompany")) {
                if (response.data != null && response.data instanceof List) {
                    offerCompanies = (List<OfferInsuranceCompanyVO>) response.data;
                    if (offerCompanies != null && offerCompanies.size() > 0) {
                        showCompanyOffers();
                    }
                }
            }
        } else {
            String msg = getString(R.string.error_msg, response.errorCode, response.errorMessage);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

}
