/*
 * Turns on RecyclerView's auto-measure for a linear layout, so a RecyclerView measured with
 * wrap_content sizes itself from all its children, as it must inside a scrolling parent.
 */
package com.belnofen.ci.android.insuarnce;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager that measures all its items, so a RecyclerView inside a ScrollView takes
 * their whole height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
