/*
 * Shows the user's cars in a list and opens CarInfoActivity for the car that is tapped. loadCars
 * shows a dialog and posts the car list request with this activity as the ApiCallBack. onResult
 * copies the returned list into CarListAdapter and always dismisses the dialog. getView stores
 * each row's CarDO as a view tag, and onItemClick reads that tag back to build the intent.
 */
package com.belnofen.ci.android.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.android.utils.Utils;
import com.belnofen.ci.dataobject.CarDO;
import com.belnofen.ci.dataobject.enums.CarStatus;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车辆列表
 */
public class CarsListActivity extends BaseActivity implements AdapterView.OnItemClickListener,ApiCallBack {

    public static final String KEY_SELECTID = "select_carid";
    /**
     * Extra key under which the tapped CarDO is passed to CarInfoActivity.
     */
    public static final String INTENT_CAR = "INTENT_CAR";

    ListView listView;

    List<CarDO> cars;
    CarListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carsstore_layout);
        setTitle(R.string.main_tab_mycar);
        listView = ((ListView) findViewById(R.id.list));
        // Sets up the empty-list view with a car image and a hint, shown while the adapter has no
        // rows.
        Utils.creatEmpty4Listview(this, listView, R.drawable.blank_car, "您还没有添加车辆");
        adapter = new CarListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ViewUtils.inject(this);
        loadCars();
    }

    /**
     * The dialog opened here is closed in onResult, on success as well as on failure.
     */
    void loadCars() {
        showDialog();
        SingleReq.postRequest("com.belnofen.ci.car.myList", true,CarDO.class, this);
    }

    @Override
    public void onResult(boolean success, Response response) {
        if (success) {
            // Data that is not a List leaves the rows already shown unchanged.
            if (response.data != null && response.data instanceof List) {
                cars = (List)response.data;
                adapter.replaceData(cars);
            }
        } else {
            // Formats R.string.error_msg with the server's error code and message.
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        }
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the CarDO that getView stored under the key R.id.number_tv; the plain tag on the
        // same view holds the ViewHolder instead.
        CarDO carDO = (CarDO)view.getTag(R.id.number_tv);

        // Logs the selected car id as a string for analytics.
        MobclickAgent.onEvent(this,"MY_CAR_SELECT_ITEM",new SingleMap().putItem("carId",carDO.id+""));

        Intent intent = new Intent(this, CarInfoActivity.class);
        intent.putExtra(INTENT_CAR, carDO);

        startActivity(intent);
    }

    /**
     * Keeps its own copy of the car list, so later changes to the list passed in do not affect the
     * rows.
     */
    class CarListAdapter extends BaseAdapter {
        private List<CarDO> carList = new ArrayList<CarDO>();

        /**
         * A null list is ignored and the old rows stay; an empty list clears all rows.
         */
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
            // Uses the row position as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarDO car = carList.get(position);
            ViewHolder holder;
            // Inflates and caches child views only for a new row; a recycled row reuses its
            // ViewHolder from the plain tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(CarsListActivity.this).inflate(R.layout.listcar_item, parent, false);
                holder = new ViewHolder();
                holder.numberText = (TextView)convertView.findViewById(R.id.number_tv);
                holder.cityText = (TextView)convertView.findViewById(R.id.city_tv);
                holder.statusText = (TextView)convertView.findViewById(R.id.status);
                holder.selectRadio = (RadioButton)convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.numberText.setText(Utils.toCarNumber(car.carNumber));
            holder.cityText.setText("投保城市 : " + car.insuranceCity);

            // Maps the car status to an HTML string resource; DELETE uses the same text as
            // VERIFY_FAILED.
            if (CarStatus.NEW == car.status){
                holder.statusText.setText(Html.fromHtml(getString(R.string.car_new)));
            }else if (CarStatus.VALID == car.status){
                holder.statusText.setText(Html.fromHtml(getString(R.string.car_valid)));
            }else if (CarStatus.VERIFY_FAILED == car.status){
                holder.statusText.setText(Html.fromHtml(getString(R.string.car_validfail)));
            }else if (CarStatus.DELETE == car.status){
                holder.statusText.setText(Html.fromHtml(getString(R.string.car_validfail)));
            }
            // The status view is set to GONE after its text is chosen, so rows display no status.
            holder.statusText.setVisibility(View.GONE);

            // Refreshed on every bind so that a recycled row always carries the car it currently
            // shows.
            convertView.setTag(R.id.number_tv,car);
            return convertView;
        }
        class ViewHolder {
            TextView numberText;
            TextView cityText;
            TextView statusText;
            RadioButton selectRadio;
        }
    }
}
