/*
 * A minimal text source for a wheel: a count, plus the string at each index from 0 to count minus
 * one.
 */
package com.belnofen.ci.android.address.lib.widget;

/**
 * The items of a wheel as text.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);
}
