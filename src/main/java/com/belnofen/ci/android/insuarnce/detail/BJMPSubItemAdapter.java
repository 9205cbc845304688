/*
 * Shows the bjmp sub-items as a grid, one bjmp_sub_pop_item row per item with the phrase "不计免赔"
 * removed from its name. CarInsuranceDetailViewHolder.showSubItemsDialog builds it from a
 * wrapper's non-null sub-items.
 */
package com.belnofen.ci.android.insuarnce.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.belnofen.ci.dataobject.CarInsuranceItemDO;

import java.util.ArrayList;
import java.util.List;

public class BJMPSubItemAdapter extends BaseAdapter {

    /**
     * The constructor overwrites this empty list with the caller's list by plain assignment, so
     * the adapter reads the caller's list directly.
     */
    private List<CarInsuranceItemDO> items = new ArrayList<>();

    public BJMPSubItemAdapter(List<CarInsuranceItemDO> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CarInsuranceItemDO getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bjmp_sub_pop_item, null);
        TextView nameTxt = (TextView) view.findViewById(R.id.name_text);
        String itemName = getItem(i).name;
        //去除不计免赔文案
        itemName = !(TextUtils.isEmpty(itemName)) ? itemName.replace("不计免赔", "") : itemName;
        nameTxt.setText(itemName);
        return view;
    }
}
