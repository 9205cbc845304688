/*
 * Pages through a fixed list of ImageViews, using each view itself as the page object, so
 * isViewFromObject is an identity check.
 */
package com.belnofen.ci.android.utils;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter {

    public BannerAdapter(List<ImageView> list) {
        super();
        this.images = list;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list's own view is attached, so it must not still sit in another parent when the
        // pager asks for this page again.
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    private List<ImageView> images;
}
