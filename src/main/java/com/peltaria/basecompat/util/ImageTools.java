/*
 * Loads bitmaps from a file path or a content Uri, and writes a JPEG copy of an image whose size
 * is capped. The path-based saveSmallImage decodes with getBitmapFromFile and passes the result to
 * the Bitmap overload, which does the scaling and the writing. Both overloads report success as a
 * boolean instead of throwing.
 */
package com.peltaria.basecompat.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageTools {

    public static Bitmap getBitmapFromFile(String path) {
        // A null path returns null without calling the decoder, so callers need only one null
        // check.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapByUri(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream once decoding ends, also when decoding throws.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Decodes the image at srcPath and saves it through saveSmallImage(Bitmap, ...).
     */
    public static boolean saveSmallImage(String srcPath, int maxWidth, int maxHeight, String destPath) {
        Bitmap bitmap = getBitmapFromFile(srcPath);
        // An undecodable or null source returns false before anything is written at destPath.
        return bitmap != null && saveSmallImage(bitmap, maxWidth, maxHeight, destPath);
    }

    /**
     * Saves the bitmap as a JPEG at destPath, scaled down to fit maxWidth x maxHeight with its
     * proportions kept; a smaller bitmap is saved as it is.
     */
    public static boolean saveSmallImage(Bitmap bitmap, int maxWidth, int maxHeight, String destPath) {
        // scale is capped at 1, so images are only ever shrunk, and the tighter axis decides.
        // Example: 4000x3000 with an 800x800 limit gives min(0.2, 0.267) = 0.2, so the result is
        // 800x600.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel, so a zero or negative limit still
        // produces a 1x1 image.
        Bitmap small = scale < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            // compress's own boolean is returned; a stream that fails to open or write ends in the
            // catch and gives false.
            return small.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
