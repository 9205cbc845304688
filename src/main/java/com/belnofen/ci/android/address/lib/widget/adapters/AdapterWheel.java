/*
 * Adapts a WheelAdapter to the text-adapter base class by forwarding the item count and item text
 * to the wrapped adapter, so its strings can be shown as wheel items.
 */
package com.belnofen.ci.android.address.lib.widget.adapters;

import android.content.Context;

import com.belnofen.ci.android.address.lib.widget.WheelAdapter;

public class AdapterWheel extends AbstractWheelTextAdapter {

    private WheelAdapter adapter;

    public AdapterWheel(Context context, WheelAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return adapter.getItem(index);
    }

    @Override
    public int getItemsCount() {
        return adapter.getItemsCount();
    }
}
