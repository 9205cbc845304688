package com.peltaria.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.PopupWindow;

import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.my.AboutActivity;
import com.peltaria.image.cache.DefaultImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ImageTest extends Harness {

    @Test
    public void showsAPictureOfTheFileStoreAndEnlargesItOnTap() {
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        OSSImageView view = new OSSImageView(screen);
        screen.addContentView(view, new android.view.ViewGroup.LayoutParams(100, 100));
        view.setOSSFilepath("logo/2.png");
        assertEquals("http://localhost:18080/file/logo/2.png", view.getImageURL());
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(64, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());

        view.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void cleanCacheRecyclesTheCachedBitmaps() {
        DefaultImageCache cache = new DefaultImageCache();
        Bitmap a = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        cache.putBitmap("http://localhost/a.png", a);
        cache.putBitmap("http://localhost/b.png", b);
        assertEquals(a, cache.getBitmap("http://localhost/a.png"));
        cache.cleanCache();
        assertTrue(a.isRecycled());
        assertTrue(b.isRecycled());
    }
}
