/*
 * Lets the user rate an order with one to five stars and a written comment, next to details about
 * the order's salesman. onCreate wires the star listeners, builds the shared fade animations,
 * reads the order from the launching intent and then asks the server for salesman details. Both
 * that request and the rating submission answer through onResult, which tells them apart by
 * apiName. Touching any star reveals the comment box and submit button. A successful submission
 * hides them again, locks the stars and returns to the order list after one second.
 */
package com.belnofen.ci.android.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.InsuranceCompanyConfig;
import com.belnofen.ci.android.utils.CharUtil;
import com.belnofen.ci.android.utils.CircleImageView;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.InsuranceCompanyDO;
import com.belnofen.ci.dataobject.OrderDO;
import com.belnofen.ci.vo.SalesmanVO;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

public class RateActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener, ApiCallBack {

    /**
     * Extra key for the serializable OrderDO the caller must supply; showOrderInfo reads it and
     * dereferences it at once.
     */
    public static final String INTENT_KEY_ORDER = "intent_order";

    public static int INTENT_REQUEST_RATE = 1;

    /**
     * The user's own rating; onCheckedChanged keeps the checked boxes a contiguous run starting at
     * star 1, so the highest checked box equals the rating.
     */
    @ViewInject(R.id.start1)
    CheckBox starBox1;
    @ViewInject(R.id.start2)
    CheckBox starBox2;
    @ViewInject(R.id.start3)
    CheckBox starBox3;
    @ViewInject(R.id.start4)
    CheckBox starBox4;
    @ViewInject(R.id.start5)
    CheckBox starBox5;

    /**
     * Display-only average of the salesman, filled by showSalesmanInfo; no listener is attached to
     * these boxes.
     */
    @ViewInject(R.id.salestart1)
    CheckBox salesStar1;
    @ViewInject(R.id.salestart2)
    CheckBox salesStar2;
    @ViewInject(R.id.salestart3)
    CheckBox salesStar3;
    @ViewInject(R.id.salestart4)
    CheckBox salesStar4;
    @ViewInject(R.id.salestart5)
    CheckBox salesStar5;

    @ViewInject(R.id.scroe)
    TextView scoreText;

    @ViewInject(R.id.content)
    EditText contentInput;
    @ViewInject(R.id.submit)
    Button submitButton;
    @ViewInject(R.id.resulttv)
    TextView resultText;

    @ViewInject(R.id.head)
    CircleImageView headImage;
    @ViewInject(R.id.name)
    TextView nameText;
    @ViewInject(R.id.company)
    TextView companyText;
    @ViewInject(R.id.ordernumber)
    TextView orderNumberText;
    @ViewInject(R.id.pricelayout)
    View priceLayout;
    @ViewInject(R.id.price)
    TextView priceText;

    OrderDO order;
    /**
     * Null until the salesman info request succeeds; showSalesmanInfo relies on it being set.
     */
    public SalesmanVO mSaler;

    /**
     * Both run 500 ms with fillAfter, so a view keeps its final alpha; the same two instances are
     * reused for every show and hide.
     */
    AlphaAnimation fadeIn, fadeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_layout);
        // Must follow setContentView, because injection looks the annotated views up in that
        // layout; the fields stay null before this.
        ViewUtils.inject(this);
        setTitle("发表评价");
        starBox1.setOnCheckedChangeListener(this);
        starBox2.setOnCheckedChangeListener(this);
        starBox3.setOnCheckedChangeListener(this);
        starBox4.setOnCheckedChangeListener(this);
        starBox5.setOnCheckedChangeListener(this);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(500);
        fadeOut.setFillAfter(true);

        // Order matters: requestSaler reads order.salesmanId, which showOrderInfo has just loaded.
        showOrderInfo();
        requestSaler();
    }

    void showOrderInfo() {
        order = (OrderDO) getIntent().getSerializableExtra(INTENT_KEY_ORDER);
        Double dealPrice = order.dealPrice;
        priceText.setText(CharUtil.getPriceText(dealPrice) + "元");
        // The comment box and button stay hidden until the first star is touched, while the price
        // row stays visible.
        contentInput.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
        resultText.setText("您的任何评论都会被严格匿名");
    }

    public void requestSaler() {
        // The progress dialog is closed by the dismiss call at the end of onResult.
        showDialog();
        SingleReq
                .newRequest("com.belnofen.ci.salesman.info", false)
                .add("id", "" + order.salesmanId).add("infoType","DETAIL")
                .post(SalesmanVO.class, this);
    }

    /**
     * Because setChecked fires this listener again only when the state changes, the change
     * cascades and then stops. For example, checking star 4 checks 3, then 2, then 1. Unchecking
     * star 2 clears 3, then 4, then 5.
     */
    @Override
    public void onCheckedChanged(final CompoundButton btn, boolean isChecked) {
        // Checking a star checks the one below it; unchecking clears the one above it
        if (isChecked) {
            switch (btn.getId()) {
                case R.id.start2:
                    starBox1.setChecked(true);
                    break;
                case R.id.start3:
                    starBox2.setChecked(true);
                    break;
                case R.id.start4:
                    starBox3.setChecked(true);
                    break;
                case R.id.start5:
                    starBox4.setChecked(true);
                    break;
            }
        } else {
            switch (btn.getId()) {
                case R.id.start1:
                    starBox2.setChecked(false);
                    break;
                case R.id.start2:
                    starBox3.setChecked(false);
                    break;
                case R.id.start3:
                    starBox4.setChecked(false);
                    break;
                case R.id.start4:
                    starBox5.setChecked(false);
                    break;
            }
        }

        // Runs on every change, but isShown limits the swap to when the box is hidden: the price
        // row fades out and the comment box and button fade in.
        if (!contentInput.isShown()) {
            contentInput.startAnimation(fadeIn);
            contentInput.setVisibility(View.VISIBLE);
            submitButton.startAnimation(fadeIn);
            submitButton.setVisibility(View.VISIBLE);
            priceLayout.startAnimation(fadeOut);
            priceLayout.setVisibility(View.GONE);
        }
    }


    public void submit(View v) {
        // A comment of only whitespace counts as empty and is rejected with a toast.
        if (contentInput.getText().toString().trim().length() == 0) {
            ToastUtils.showShort("评论内容不能为空");
        } else {
            submitRate();
        }
    }

    void showSalesmanInfo() {
        // The logo comes from the locally configured company matched by the order's company name,
        // and the name line shows that company, not the salesman.
        InsuranceCompanyDO company = InsuranceCompanyConfig.getInstance().getCompanyByName(order.insuranceCompanyName);
        headImage.setImageUrl(company.logo);
        nameText.setText(order.insuranceCompanyName);
        companyText.setText("机构编码：" + mSaler.saleCompanyId);
        orderNumberText.setText(mSaler.dealOrderCount + "单");
        // Box n is checked when the average exceeds n−1. For example, 3.2 checks boxes 1–4, since
        // 3.2 > 3 but not > 4, while Math.round gives the text "3分".
        if (mSaler.avgStars!=null) {
            Long score = Math.round(mSaler.avgStars);
            scoreText.setText(score + "分");
            salesStar1.setChecked(mSaler.avgStars > 0);
            salesStar2.setChecked(mSaler.avgStars > 1);
            salesStar3.setChecked(mSaler.avgStars > 2);
            salesStar4.setChecked(mSaler.avgStars > 3);
            salesStar5.setChecked(mSaler.avgStars > 4);
        } else {
            scoreText.setText("0分");
        }
    }

    void submitRate() {
        // Because the checked boxes form a run from star 1, the first checked box found from the
        // top gives the count; star stays 0 if none is checked.
        int star = 0;
        if (starBox5.isChecked()) {
            star = 5;
        } else if (starBox4.isChecked()) {
            star = 4;
        } else if (starBox3.isChecked()) {
            star = 3;
        } else if (starBox2.isChecked()) {
            star = 2;
        } else if (starBox1.isChecked()) {
            star = 1;
        }

        showDialog();
        // The comment is sent trimmed, matching the emptiness check in submit; the reply is parsed
        // as OrderDO and handled in onResult.
        SingleReq
                .newRequest("com.belnofen.ci.rate.add", false)
                .add("orderId", "" + order.id).add("star", star)
                .add("comment", contentInput.getText().toString().trim())
                .post(OrderDO.class, this);
    }

    /**
     * On success, the reply is routed by apiName. A failed rating shows a toast and closes the
     * screen, while a failed salesman lookup only closes the dialog. dismiss runs in every case.
     */
    @Override
    public void onResult(boolean isSuccess, Response response) {
        if (isSuccess) {
            if (TextUtils.equals("com.belnofen.ci.salesman.info", response.apiName)) {
                mSaler = (SalesmanVO) response.data;
                showSalesmanInfo();
            } else if (TextUtils.equals("com.belnofen.ci.rate.add",
                    response.apiName)) {
                contentInput.startAnimation(fadeOut);
                contentInput.setVisibility(View.GONE);
                submitButton.startAnimation(fadeOut);
                submitButton.setVisibility(View.GONE);
                priceLayout.startAnimation(fadeIn);
                priceLayout.setVisibility(View.VISIBLE);
                resultText.setText("评论成功感谢你您对安行保险的支持");
                starBox1.setEnabled(false);
                starBox2.setEnabled(false);
                starBox3.setEnabled(false);
                starBox4.setEnabled(false);
                starBox5.setEnabled(false);
                // Posted on the view's handler, so the screen stays visible for 1000 ms before
                // navigating.
                resultText.postDelayed(returnToOrderListTask, 1000);

            }
        } else if (TextUtils.equals("com.belnofen.ci.rate.add",
                        response.apiName)) {
                    ToastUtils.showShort("发表评论失败");
                    setResult(RESULT_OK);
                    finish();
        }
        dismiss();
    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing MainTabActivity in the task to the front and
     * removes the activities above it, this one included, instead of stacking a new copy.
     */
    Runnable returnToOrderListTask = new Runnable() {

        @Override
        public void run() {
            Intent toOrder = new Intent(RateActivity.this, MainTabActivity.class);
            toOrder.setAction("action.to.orderlist");
            toOrder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(toOrder);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button leaves through the same order-list navigation as a successful
            // submission, without sending anything.
            case android.R.id.home:
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.setAction("action.to.orderlist");
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
