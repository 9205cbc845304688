/*
 * Loads the address list into an inner adapter and toggles between the list and an inline form. A
 * tap either returns the address to the caller, when started with the IS_SELECT extra, or opens it
 * in the form; the add button opens an empty form. Saving checks the required fields, then posts
 * an add or an edit depending on whether editing is null, and on success hides the form and
 * reloads the list. All network results arrive in onResult, which tells the list response from a
 * save by apiName.
 */
package com.belnofen.ci.android.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.ApiTables;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.AddressDO;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's delivery addresses, with a form to add or edit one. With IS_SELECT a tapped address
 * is returned as INTENT_ADDRESS.
 */
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApiCallBack {

    /**
     * Extra key under which the chosen AddressDO is put into the result intent.
     */
    public static final String INTENT_ADDRESS = "INTENT_ADDRESS";

    @ViewInject(R.id.list)
    ListView listView;
    @ViewInject(R.id.address_form)
    View formLayout;
    @ViewInject(R.id.receiver_name_et)
    EditText nameEdit;
    @ViewInject(R.id.receiver_phone_et)
    EditText phoneEdit;
    @ViewInject(R.id.province_et)
    EditText provinceEdit;
    @ViewInject(R.id.city_et)
    EditText cityEdit;
    @ViewInject(R.id.area_et)
    EditText areaEdit;
    @ViewInject(R.id.detail_et)
    EditText detailEdit;
    @ViewInject(R.id.zipcode_et)
    EditText zipCodeEdit;
    @ViewInject(R.id.default_cb)
    CheckBox defaultCheckBox;

    /**
     * Holds its own copy of the last loaded list; it stays empty until the first ADDRESS_LIST
     * response.
     */
    AddressAdapter adapter = new AddressAdapter();
    /**
     * The address the form edits; null while it adds a new one.
     */
    AddressDO editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_layout);
        ViewUtils.inject(this);
        setTitle("收货地址");
        setPageName("收货地址列表");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadAddresses();
    }

    void loadAddresses() {
        // The dialog is dismissed in onResult whatever the outcome.
        showDialog();
        SingleReq.postRequest(ApiTables.ADDRESS_LIST, true, AddressDO.class, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressDO address = adapter.getItem(position);
        // Selection mode is read from the launching intent on every tap; without the extra, a tap
        // opens the address for editing.
        if (getIntent().getBooleanExtra("IS_SELECT", false)) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_ADDRESS, address);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showForm(address);
        }
    }

    @OnClick(R.id.add_address_btn)
    void clickAdd(View v) {
        showForm(null);
    }

    void showForm(AddressDO address) {
        editing = address;
        // A fresh AddressDO stands in for a new address, so every field is overwritten, replacing
        // whatever a previous edit left in the form.
        AddressDO shown = address == null ? new AddressDO() : address;
        nameEdit.setText(shown.receiverName);
        phoneEdit.setText(shown.receiverPhone);
        provinceEdit.setText(shown.province);
        cityEdit.setText(shown.city);
        areaEdit.setText(shown.area);
        detailEdit.setText(shown.detailAddress);
        zipCodeEdit.setText(shown.zipCode);
        // Boolean.TRUE.equals treats a null isDefault as unchecked.
        defaultCheckBox.setChecked(Boolean.TRUE.equals(shown.isDefault));
        formLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @OnClick(R.id.save_address_btn)
    void clickSave(View v) {
        // names must stay index-aligned with required. Fields are checked in this order, and only
        // the first one that is empty after trimming is named in the toast; zip code and the
        // default flag are optional.
        EditText[] required = {nameEdit, phoneEdit, provinceEdit, cityEdit, areaEdit, detailEdit};
        String[] names = {"收货人", "手机号", "省份", "城市", "区县", "详细地址"};
        for (int i = 0; i < required.length; i++) {
            if (TextUtils.isEmpty(required[i].getText().toString().trim())) {
                ToastUtils.showShort("请填写" + names[i]);
                return;
            }
        }
        showDialog();
        // editing alone decides add versus edit, and only an edit sends the id.
        Api api = SingleReq.newRequest(editing == null ? ApiTables.ADDRESS_ADD : ApiTables.ADDRESS_EDIT, false);
        if (editing != null) {
            api.add("id", editing.id);
        }
        api.add("receiverName", nameEdit.getText().toString().trim())
                .add("receiverPhone", phoneEdit.getText().toString().trim())
                .add("province", provinceEdit.getText().toString().trim())
                .add("city", cityEdit.getText().toString().trim())
                .add("area", areaEdit.getText().toString().trim())
                .add("detailAddress", detailEdit.getText().toString().trim())
                .add("zipCode", zipCodeEdit.getText().toString().trim())
                .add("isDefault", defaultCheckBox.isChecked())
                .post(AddressDO.class, this);
    }

    @Override
    public void onResult(boolean success, Response response) {
        dismiss();
        // A failed save leaves the form open with its text, so the user can retry.
        if (!success) {
            ToastUtils.showShort(getString(R.string.error_msg, response.errorCode, response.errorMessage));
        } else if (TextUtils.equals(response.apiName, ApiTables.ADDRESS_LIST)) {
            adapter.setItems((List<AddressDO>) response.data);
        } else {
            // Any other successful response is a save (ADDRESS_ADD or ADDRESS_EDIT), so the form
            // closes and the list reloads to show the change.
            formLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            loadAddresses();
        }
    }

    /**
     * Plain list adapter over items; a row's position also serves as its id.
     */
    class AddressAdapter extends BaseAdapter {
        private final List<AddressDO> items = new ArrayList<>();

        void setItems(List<AddressDO> addresses) {
            // A null list is ignored, so the rows already shown stay.
            if (addresses != null) {
                items.clear();
                items.addAll(addresses);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AddressDO getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; both text views are rewritten on every call,
            // so no text from a recycled row survives.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressListActivity.this).inflate(R.layout.address_item, parent, false);
            }
            // For example, receiver A with phone 1 marked as default shows "A  1  [默认]" on the
            // first line.
            AddressDO address = items.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(address.receiverName + "  " + address.receiverPhone
                    + (Boolean.TRUE.equals(address.isDefault) ? "  [默认]" : ""));
            ((TextView) convertView.findViewById(R.id.address)).setText(address.province + address.city + address.area
                    + " " + address.detailAddress);
            return convertView;
        }
    }
}
