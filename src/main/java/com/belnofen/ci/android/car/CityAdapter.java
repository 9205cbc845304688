/*
 * Adapts a caller-supplied list of city names to a ListView using the platform's one-line row
 * layout. The list is kept by reference, so changes to it show only after the owner calls
 * notifyDataSetChanged.
 */
package com.belnofen.ci.android.car;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One row of text per city name.
 */
public class CityAdapter extends BaseAdapter {

    private final List<String> cities;

    public CityAdapter(List<String> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public String getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView can be cast directly because every row this adapter creates is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(getItem(position));
        return view;
    }
}
