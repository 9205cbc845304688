/*
 * One end-to-end pass over AddressListActivity: form validation toasts, adding an address, and
 * editing it through a list click. It then reopens the screen in select mode, where tapping an
 * address returns it to the caller. The first address added ends up as the default.
 */
package com.belnofen.ci.android.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.R;
import com.belnofen.ci.dataobject.AddressDO;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends Harness {

    @Test
    public void addressesAreAddedEditedAndSelected() {
        login();
        AddressListActivity addresses = start(AddressListActivity.class);
        addresses.findViewById(R.id.add_address_btn).performClick();
        addresses.findViewById(R.id.save_address_btn).performClick();
        // Saving stops at the first empty field, the receiver name first and the detail address
        // last, each with its own toast.
        assertEquals("请填写收货人", toast());
        addresses.nameEdit.setText("李四");
        addresses.phoneEdit.setText(PHONE);
        addresses.provinceEdit.setText("北京");
        addresses.cityEdit.setText("北京");
        addresses.areaEdit.setText("朝阳区");
        addresses.findViewById(R.id.save_address_btn).performClick();
        assertEquals("请填写详细地址", toast());
        addresses.detailEdit.setText("建国路1号");
        addresses.findViewById(R.id.save_address_btn).performClick();
        // Saving is asynchronous; once the list shows the one address, the form is hidden again.
        await(() -> addresses.listView.getAdapter().getCount() == 1);
        assertEquals(View.GONE, addresses.formLayout.getVisibility());

        // A null view is enough here; clicking a row loads that address into the form for editing.
        addresses.listView.performItemClick(null, 0, 0);
        assertEquals("建国路1号", addresses.detailEdit.getText().toString());
        addresses.detailEdit.setText("建国路2号");
        addresses.findViewById(R.id.save_address_btn).performClick();
        // The edit is checked on the backend through myList, not on screen.
        await(() -> "建国路2号".equals(((JSONArray) call("com.belnofen.ci.address.myList")).getJSONObject(0).getString("detailAddress")));

        // IS_SELECT turns a row tap into a choice that ends the screen with a result.
        AddressListActivity select = start(AddressListActivity.class, new Intent().putExtra("IS_SELECT", true));
        await(() -> select.listView.getAdapter().getCount() == 1);
        select.listView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The chosen address comes back as a Serializable AddressDO under INTENT_ADDRESS.
        AddressDO chosen = (AddressDO) shadowOf(select).getResultIntent().getSerializableExtra(AddressListActivity.INTENT_ADDRESS);
        assertEquals("李四", chosen.receiverName);
        // The only address the user has is the default one.
        assertTrue(chosen.isDefault);
    }
}
