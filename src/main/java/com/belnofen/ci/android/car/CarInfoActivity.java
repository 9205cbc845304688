/*
 * Shows the details of one car. onCreate inflates the layout, binds the views through annotation
 * injection and starts loadCarDetail. That method posts a detail request with the id of the CarDO
 * passed under "INTENT_CAR". The response arrives in onResult, which fills in the plate number,
 * insurance city, expiry dates and the two registration photos, or shows an error toast. A
 * progress dialog opens before the request and is dismissed once the result is handled, on success
 * or failure.
 */
package com.belnofen.ci.android.car;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.CarDO;
import com.belnofen.ci.dataobject.enums.CarStatus;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

public class CarInfoActivity extends BaseActivity implements ApiCallBack {

    public static final String KEY_CARID = "key_carid";
    @ViewInject(R.id.city)
    TextView insuranceCityView;
    @ViewInject(R.id.number)
    TextView carNumberView;
    @ViewInject(R.id.type)
    TextView typeView;
    @ViewInject(R.id.qtime)
    TextView compulsoryExpiredView;
    @ViewInject(R.id.stime)
    TextView businessExpiredView;
    @ViewInject(R.id.back_iv)
    OSSImageView backImageView;
    @ViewInject(R.id.front_iv)
    OSSImageView frontImageView;
    @ViewInject(R.id.xcardlayout)
    RelativeLayout xcardLayout;

    CarDO car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carinfo_layout);
        // Must come after setContentView, since injection looks up the annotated views in the
        // inflated layout.
        ViewUtils.inject(this);
        setTitle("车辆信息");
        loadCarDetail();
    }

    void loadCarDetail() {
        showDialog();
        // The extra must hold a CarDO; if it is absent, reading its id throws a
        // NullPointerException before any request is sent.
        SingleReq.newRequest("com.belnofen.ci.car.detail", false)
                .add("id", ((CarDO) getIntent().getSerializableExtra("INTENT_CAR")).id).post(CarDO.class, this);
    }

    @OnClick({R.id.xcardlayout})
    void clickXcard(View v) {

    }

    @Override
    public void onResult(boolean isSuccess, Response response) {
        if (isSuccess) {
            car = (CarDO) response.data;
            carNumberView.setText(Utils.toCarNumber(car.carNumber));
            insuranceCityView.setText(car.insuranceCity);
            // Expiry dates are filled in only for a car whose status is VALID; for other statuses
            // these views keep their text from the layout.
            if (car.status == CarStatus.VALID) {
                if (car.compulsoryInsuranceExpiredTime != null) {
                    // Formats as a four-digit year, month and day joined by dashes; a missing date
                    // shows the unknown placeholder instead.
                    compulsoryExpiredView.setText(DateFormat.format("yyyy-MM-dd", car.compulsoryInsuranceExpiredTime));
                } else {
                    compulsoryExpiredView.setText("未知");
                }

                if (car.businessInsuranceExpiredTime != null) {
                    businessExpiredView.setText(DateFormat.format("yyyy-MM-dd", car.businessInsuranceExpiredTime));
                } else {
                    businessExpiredView.setText("未知");
                }
            }

            if (!TextUtils.isEmpty(car.registrationImages)) {
                // registrationImages holds two storage paths joined by a comma, front first; for
                // example "a.jpg,b.jpg" sets front to a.jpg and back to b.jpg, while any other
                // number of parts leaves both images unset.
                String[] ss = car.registrationImages.split(",");
                if (ss != null && ss.length == 2) {
                    frontImageView.setOSSFilepath(ss[0]);
                    backImageView.setOSSFilepath(ss[1]);
                }
            }
        } else {
            // The text comes from the error_msg string resource, filled with the response's error
            // code and message.
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        }
        dismiss();
    }
}
