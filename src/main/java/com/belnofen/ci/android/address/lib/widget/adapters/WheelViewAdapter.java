/*
 * Contract for a wheel's data source: it reports the item count, builds or reuses a View for each
 * position and for empty slots, and lets observers register for data changes.
 */
package com.belnofen.ci.android.address.lib.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int position, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
