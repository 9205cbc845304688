/*
 * Lists the user's valid cars and, when a row's inquire button is tapped, opens MainTabActivity
 * for that car if either insurance can be bought. The cars come either from a Response passed in
 * the "car_list" extra or from a car list request filtered to status VALID. Both sources end in
 * onResult, which fills CarSelectAdapter and saves whether the list is non-empty under
 * "share_has_vailidcar". Each row's button holds its CarDO as a tag and uses the activity as its
 * click listener, and onClick reads the car back from that tag.
 */
package com.belnofen.ci.android.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.TimeUtils;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.CarDO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ConfigUtil;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

/*
选择车辆页,选中车辆后进入主界面获取报价
 */
public class CarsSelectActivity extends BaseActivity implements View.OnClickListener, ApiCallBack {

    public static final String KEY_SELECTID = "select_carid";

    public static final String CAR_SELECT = "CAR_SELECT";

    View rootView;

    OSSImageView logoView;

    TextView cityText;

    TextView compulsoryText;

    TextView businessText;

    TextView titleView;

    Button inquireButton;

    ListView listView;

    List<CarDO> cars;
    CarSelectAdapter adapter;
    boolean loaded = false;

    /**
     * When this extra holds a Response, loadCars uses it and makes no network request.
     */
    public static final String INTENT_KEY_CARLIST = "car_list";
    public static final String INTENT_CAR = "INTENT_CAR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carlist);
        setTitle(R.string.car_select);
        listView = (ListView) findViewById(R.id.list);
        adapter = new CarSelectAdapter();
        listView.setAdapter(adapter);
        ViewUtils.inject(this);
        loadCars();
    }

    /**
     * With a passed-in Response, onResult runs at once with success set to true. Otherwise a
     * dialog is shown and the request asks only for cars with status VALID.
     */
    void loadCars() {
        Response response = (Response)getIntent().getSerializableExtra(INTENT_KEY_CARLIST);
        if (response != null) {
            onResult(true, response);
        } else {
            showDialog();
            SingleReq.newRequest("com.belnofen.ci.car.myList",false).add("status","VALID").post(CarDO.class, this);
        }
    }

    @Override
    public void onResult(boolean success, Response response) {
        if (success) {
            // Data that is not a List, including null, leaves both the adapter and the saved flag
            // unchanged.
            if (response.data instanceof List) {
                List carList = (List)response.data;
                adapter.replaceData(carList);
                // An empty list means the user has no valid car.
                ConfigUtil.save("share_has_vailidcar", !carList.isEmpty());
            }
        } else {
            // Formats R.string.error_msg with the server's error code and message.
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        }
        dismiss();
    }

    /**
     * Only inquire buttons register this listener, and their tag is the CarDO set in getView.
     */
    @Override
    public void onClick(View v) {
        CarDO car = (CarDO)v.getTag();

        MobclickAgent.onEvent(this,"SELECT_CAR_INSURANCE",new SingleMap().putItem("carId",car.id+""));

        // The car can be quoted if at least one of the two insurances can be bought; otherwise
        // only a toast is shown.
        if (car.isBusinessInsuranceCanBuy || car.isCompulsoryInsuranceCanBuy) {
            //进入主界面
            Intent intent = new Intent(this, MainTabActivity.class);
            // Sends the car id as a string under "carid", with a custom action that
            // MainTabActivity can recognise.
            intent.putExtra("carid",car.id+"");
            intent.setAction("action.to.scheme");
            // With CLEAR_TOP and SINGLE_TOP together, an existing MainTabActivity in the task is
            // reused: the activities above it are finished and it receives this intent through
            // onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            //暂未到投保时间,toast提示
            ToastUtils.showShort("未到投保时间，暂时不能获取报价");
        }
    }

    /**
     * Logs the tap and opens CarsAddUpdateAcitivity in "ADD" mode with startActivity, not for a
     * result.
     */
    public void clickAdd(View v) {
        MobclickAgent.onEvent(this,"SELECT_CAR_ADD_CAR");
        Intent i = new Intent(this, CarsAddUpdateAcitivity.class);
        i.putExtra("CAR_ACTION", "ADD");
        startActivity(i);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Keeps its own copy of the car list; a null list passed to replaceData is ignored and the old
     * rows stay.
     */
    class CarSelectAdapter extends BaseAdapter {
        private List<CarDO> carList = new ArrayList<CarDO>();

        public void replaceData(List<CarDO> carList) {
            if (carList != null) {
                this.carList.clear();
                this.carList.addAll(carList);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarDO car = carList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CarsSelectActivity.this).inflate(R.layout.selectcar_item, parent, false);
                holder = new ViewHolder();
                holder.logoView = (OSSImageView)convertView.findViewById(R.id.logoimg);
                holder.numberText = (TextView)convertView.findViewById(R.id.numbertv);
                holder.cityText = (TextView)convertView.findViewById(R.id.citytv);
                holder.compulsoryText = (TextView)convertView.findViewById(R.id.qtimetv);
                holder.businessText = (TextView)convertView.findViewById(R.id.stimetv);
                holder.inquireButton = (Button)convertView.findViewById(R.id.inqbtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The logo is loaded from the "band/" prefix followed by the car's band value.
            // Example: band "abc" gives the path "band/abc".
            if (!TextUtils.isEmpty(car.band)) {
                holder.logoView.setOSSFilepath("band/" + car.band);
                holder.logoView.setOnClickListener(null);
            } else {
                // A recycled row drops the logo of the car it showed before.
                holder.logoView.setImageBitmap(null);
            }
            holder.numberText.setText(Utils.toCarNumber(car.carNumber));
            holder.cityText.setText("投保城市:" + car.insuranceCity);
            // Both expiry times are formatted with the pattern yyyy/MM/dd and shown with an
            // "expires" suffix.
            holder.compulsoryText.setText("交强险: " + TimeUtils.forStr(car.compulsoryInsuranceExpiredTime, "yyyy/MM/dd") + "到期");
            holder.businessText.setText("商业险: " + TimeUtils.forStr(car.businessInsuranceExpiredTime, "yyyy/MM/dd") + "到期");
            // Rebinding on every getView keeps a recycled button pointing at the car it currently
            // shows, which onClick relies on.
            holder.inquireButton.setTag(car);

            holder.inquireButton.setOnClickListener(CarsSelectActivity.this);
            // The row also carries its car under the key R.id.logoimg, separate from the plain tag
            // that holds the ViewHolder.
            convertView.setTag(R.id.logoimg, car);
            return convertView;
        }

        class ViewHolder {
            OSSImageView logoView;
            TextView numberText;
            TextView cityText;
            TextView compulsoryText;
            TextView businessText;
            Button inquireButton;
        }
    }
}
