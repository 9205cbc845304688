/*
 * One form both adds and edits a car. In edit mode it first loads the car by CAR_ID and fills the
 * switch, plate prefix, number and city from it. The province picker is an embedded
 * ProVinceDialogFragment whose container is toggled by tapping the prefix, and the city comes back
 * from OpenCityListActivity. Saving checks the input and posts CAR_ADD or CAR_EDIT; every
 * successful save opens CarUploadActivity with the returned car and closes this screen.
 */
package com.belnofen.ci.android.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.ApiTables;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.CarDO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

/**
 * Adds a car (CAR_ACTION ADD) or edits one (EDIT, with CAR_ID and the CAR_PROBLEM to show):
 * plate number with its province prefix, or none yet, and the insured city. The saved car goes
 * on to CarUploadActivity for its photos.
 */
public class CarsAddUpdateAcitivity extends BaseActivity implements ApiCallBack {

    /**
     * Request code that onActivityResult matches to recognise the city list's result.
     */
    public static final int REQUEST_CITY = 1;

    @ViewInject(R.id.problem_tv)
    TextView problemText;
    @ViewInject(R.id.area_tv)
    TextView areaText;
    @ViewInject(R.id.number_et)
    EditText numberEdit;
    @ViewInject(R.id.carNumberSwitch)
    Button carNumberSwitch;
    @ViewInject(R.id.city_text)
    TextView cityText;
    @ViewInject(R.id.province_container)
    View provinceContainer;

    boolean isEdit;
    /**
     * True means the car has a plate; showHasCarNumber keeps the switch, the prefix and the number
     * field in step with it.
     */
    boolean hasCarNumber = true;
    /**
     * Set only from the CAR_DETAIL response; clickSave reads car.id in edit mode, so an edit needs
     * that response to have arrived first.
     */
    CarDO car;
    ProVinceDialogFragment provinceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_add_layout);
        ViewUtils.inject(this);
        isEdit = TextUtils.equals("EDIT", getIntent().getStringExtra("CAR_ACTION"));
        setTitle(isEdit ? "修改车辆" : "添加车辆");
        String problem = getIntent().getStringExtra("CAR_PROBLEM");
        problemText.setText(problem);
        problemText.setVisibility(TextUtils.isEmpty(problem) ? View.GONE : View.VISIBLE);
        provinceFragment = new ProVinceDialogFragment();
        // The picker fragment is added once, then shown or hidden only through its container's
        // visibility.
        getSupportFragmentManager().beginTransaction().add(R.id.province_container, provinceFragment).commit();
        provinceContainer.setVisibility(View.GONE);
        if (isEdit) {
            showDialog();
            SingleReq.newRequest(ApiTables.CAR_DETAIL, false).add("id", getIntent().getStringExtra("CAR_ID"))
                    .post(CarDO.class, this);
        }
    }

    /**
     * Called by ProVinceDialogFragment with the province picked.
     */
    public void setArea(String area) {
        areaText.setText(area);
        // Hiding the container closes the picker as soon as a province is chosen.
        provinceContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.area_tv)
    void clickArea(View v) {
        provinceContainer.setVisibility(provinceContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.carNumberSwitch)
    void clickSwitch(View v) {
        showHasCarNumber(!hasCarNumber);
    }

    void showHasCarNumber(boolean has) {
        hasCarNumber = has;
        // With a plate the switch shows switch_off; with no plate it shows switch_on.
        carNumberSwitch.setBackgroundResource(has ? R.drawable.switch_off : R.drawable.switch_on);
        areaText.setVisibility(has ? View.VISIBLE : View.GONE);
        numberEdit.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.city_select)
    void clickCity(View v) {
        startActivityForResult(new Intent(this, OpenCityListActivity.class), REQUEST_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for this request code with RESULT_OK, so a cancelled city pick leaves
        // the current city.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            cityText.setText(data.getStringExtra(OpenCityListActivity.EXTRA_CITY_STRING));
        }
    }

    @OnClick(R.id.save_btn)
    void clickSave(View v) {
        String city = cityText.getText().toString();
        // The number is trimmed and upper-cased before it is checked and sent.
        String number = numberEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(city)) {
            ToastUtils.showShort("请选择投保城市");
            return;
        }
        if (hasCarNumber && TextUtils.isEmpty(number)) {
            ToastUtils.showShort(R.string.addcar_numbererror);
            return;
        }
        // The prefix shown in areaText is joined to the number; for example, a one-character
        // prefix plus six typed characters gives 7 characters, which passes the length check.
        String carNumber = areaText.getText() + number;
        // The length rule applies only to cars with a plate; with no plate, the number field is
        // ignored.
        if (hasCarNumber && carNumber.length() != 7) {
            ToastUtils.showShort("车牌号格式不正确");
            return;
        }
        showDialog();
        Api api = SingleReq.newRequest(isEdit ? ApiTables.CAR_EDIT : ApiTables.CAR_ADD, false);
        if (isEdit) {
            // Relies on car having been set by the CAR_DETAIL response.
            api.add("id", car.id);
        }
        // carNumber is sent only for cars with a plate, while hasCarNumber and insuranceCity are
        // always sent.
        if (hasCarNumber) {
            api.add("carNumber", carNumber);
        }
        api.add("hasCarNumber", hasCarNumber).add("insuranceCity", city).post(CarDO.class, this);
    }

    @Override
    public void onResult(boolean success, Response response) {
        dismiss();
        if (!success) {
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        } else if (TextUtils.equals(response.apiName, ApiTables.CAR_DETAIL)) {
            car = (CarDO) response.data;
            // A null hasCarNumber counts as having a plate; only an explicit FALSE turns the plate
            // fields off.
            showHasCarNumber(!Boolean.FALSE.equals(car.hasCarNumber));
            // The first character becomes the prefix and the rest the number, so a 7-character
            // plate splits 1 + 6; plates of one character or fewer are not split.
            if (hasCarNumber && car.carNumber != null && car.carNumber.length() > 1) {
                areaText.setText(car.carNumber.substring(0, 1));
                numberEdit.setText(car.carNumber.substring(1));
            }
            cityText.setText(car.insuranceCity);
        } else {
            // Any other success is CAR_ADD or CAR_EDIT: the car from the response goes on under
            // "car_list", and this screen closes.
            Intent intent = new Intent(this, CarUploadActivity.class);
            intent.putExtra("car_list", (CarDO) response.data);
            startActivity(intent);
            finish();
        }
    }
}
