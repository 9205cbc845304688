/*
 * A full-screen popup that shows one image URL in an OSSImageView and dismisses itself when the
 * image is tapped. Construct it with the URL, then call show with any view in the target window.
 */
package com.peltaria.image;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows one image large over the screen; a tap closes it.
 */
public class ImagePopUpWindow extends PopupWindow {

    public ImagePopUpWindow(Context context, String url) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        OSSImageView imageView = new OSSImageView(context);
        imageView.withClick = false;
        imageView.setImageUrl(url);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(imageView);
        // Being focusable lets the popup take key events, so the back key dismisses it.
        setFocusable(true);
    }

    public void show(View anchor) {
        // The anchor only supplies the window; the popup is centred on the screen with no offset.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
