/*
 * Tests the image helpers. OSSImageView loads a file by key from the file store and enlarges it in
 * a popup on tap. DefaultImageCache recycles what it holds on cleanup and writes a pushed-out
 * bitmap to disk. ImageSelectActivity returns the path of a photo taken under a file prefix.
 */
package com.peltaria.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.belnofen.ci.android.Harness;
import com.belnofen.ci.android.my.AboutActivity;
import com.peltaria.image.cache.DefaultImageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ImageTest extends Harness {

    @Test
    public void showsAPictureOfTheFileStoreAndEnlargesItOnTap() {
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        OSSImageView view = new OSSImageView(screen);
        screen.addContentView(view, new android.view.ViewGroup.LayoutParams(100, 100));
        view.setOSSFilepath("logo/2.png");
        // The key is appended to the /file/ base, under which Backend serves the files it holds.
        assertEquals("http://localhost:18080/file/logo/2.png", view.getImageURL());
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The bitmap keeps the file's own 64 by 64 size, not the view's 100 by 100.
        assertEquals(64, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
        // Setting the same path again, even with a default image set, reuses the cached bitmap
        // instead of showing the default while reloading.
        view.setDefaultImageResId(com.belnofen.ci.android.R.drawable.head_phone);
        view.setOSSFilepath("logo/2.png");
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());

        // A tap opens the popup, and a tap on its content closes it.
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
        // The two keys differ only before the query string, and each still finds its own bitmap.
        cache.putBitmap("http://localhost/a.png1?v=1", a);
        cache.putBitmap("http://localhost/a.png2?v=1", b);
        assertEquals(a, cache.getBitmap("http://localhost/a.png1?v=1"));
        assertSame(b, cache.getBitmap("http://localhost/a.png2?v=1"));
        // Every held bitmap is recycled, so callers must not use bitmaps obtained from the cache
        // after cleanCache.
        cache.cleanCache();
        assertTrue(a.isRecycled());
        assertTrue(b.isRecycled());
    }

    @Test
    public void aDroppedBitmapIsSavedWhereItIsRead() {
        DefaultImageCache cache = new DefaultImageCache();
        cache.putBitmap("http://localhost/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The 1200 by 1200 bitmap takes 5,760,000 bytes at 4 bytes a pixel and pushes the small
        // one out of memory. The dropped bitmap must then appear in the file getFilePath names for
        // its URL.
        cache.putBitmap("http://localhost/big.png", Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888));
        await(() -> new java.io.File(cache.getFilePath("http://localhost/a.png")).length() > 0);
    }

    @Test
    public void aPrefixedPhotoIsTakenWhereItIsRead() throws Exception {
        ImageSelectActivity select = start(ImageSelectActivity.class, new Intent()
                .putExtra(ImageSelectActivity.PREFIX_TAKE_PHOTO, "car_").putExtra(ImageSelectActivity.BOOLEAN_IS_SHOW_TAKE_PHOTO, true));
        // Taking a photo starts the camera with EXTRA_OUTPUT pointing at a file. The test writes
        // an 8 by 8 photo there and reports success with request code 1, as the camera would.
        select.onClick(select.findViewById(com.yhbx.basecompat.R.id.take_photo_text));
        Uri output = shadowOf(select).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get(photo(8, 8)), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        select.onActivityResult(1, Activity.RESULT_OK, null);
        // The result carries exactly the path the camera was told to write to.
        assertEquals(output.getPath(), shadowOf(select).getResultIntent().getStringExtra(ImageSelectActivity.STRING_RESULT_PATH));
    }
}
