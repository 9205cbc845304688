/*
 * Fills a grid with the strings from the provin_array resource and, when a cell is tapped, hands
 * that cell's text to the hosting activity through setArea. The grid is inflated without a parent
 * and returned as the whole fragment view. The tap listener is attached later, in
 * onActivityCreated, once the view exists.
 */
package com.belnofen.ci.android.car;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belnofen.ci.android.R;
import com.peltaria.basecompat.BaseFragment;

public class ProVinceDialogFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    GridView provinceGrid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        provinceGrid = (GridView) inflater.inflate(R.layout.province_dialog,null);
        String[] provinceStr = getResources().getStringArray(R.array.provin_array);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),R.layout.province_item,provinceStr);
        provinceGrid.setAdapter(adapter);
        return  provinceGrid;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        provinceGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the text off the tapped view, so province_item must inflate to a TextView.
        // mActivity must be a CarsAddUpdateAcitivity or the cast throws ClassCastException.
        String p = ((TextView)view).getText().toString();
        ((CarsAddUpdateAcitivity) mActivity).setArea(p);
    }
}
