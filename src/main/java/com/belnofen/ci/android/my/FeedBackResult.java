/*
 * Shows a static confirmation layout under the feedback title; it loads nothing and handles no
 * input.
 */
package com.belnofen.ci.android.my;

import android.os.Bundle;

import com.belnofen.ci.android.R;
import com.peltaria.basecompat.BaseActivity;

/**
 * Thanks the user once the feedback is sent.
 */
public class FeedBackResult extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_result);
        setTitle("意见反馈");
    }
}
