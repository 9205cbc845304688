/*
 * Backs a Volley ImageLoader with two levels: an in-memory LruCache budgeted in bytes, and JPEG
 * files in the external cache directory. Both levels are keyed by the MD5 hex of the URL with its
 * query and any text before "http" removed. Bitmaps leaving memory are written to disk, and
 * getBitmap checks memory first, then the file, putting any hit back into memory. cleanCache
 * empties memory by reaching into LruCache's private map.
 */
package com.peltaria.image.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.peltaria.basecompat.util.Globals;
import com.peltaria.basecompat.util.ImageTools;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

public class DefaultImageCache implements ImageLoader.ImageCache {

	private static final String TAG = "DefaultImageCache";
	private static DefaultImageCache INSTANCE = new DefaultImageCache();
	
	/**
	 * sizeOf counts pixel bytes. A 480x320 ARGB_8888 bitmap takes 1920 * 320 = 614400 bytes, so
	 * about eight fit in 5242880.
	 */
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(5 * 1024 * 1024) {
		
		@Override
		protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
			// LruCache calls this for replaced and removed entries as well as evicted ones. The
			// evicted flag is never tested, so any of these may write a disk copy.
			onEntryEvicted(evicted, key, oldValue, newValue);
		}
		
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return sizeOfBitmap(key, value);
		}

		protected int sizeOfBitmap(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
		
		// Writes an evicted bitmap to the disk cache if no file exists for it yet.
		protected void onEntryEvicted(boolean evicted, String key, final Bitmap oldValue, Bitmap newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			Log.e(TAG, "entryRemoved key:" + key);
			// The key is already the hash that getFilePath makes of a URL, so the file gets the
			// name that getBitmap reads.
			final String filePath = Globals.getApplication().getExternalCacheDir() + "/" + key + ".jpg";
			final File file = new File(filePath);
			if (!file.exists() && oldValue != null) {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Disk copies are bounded to 480 by 320 whatever the original size.
						ImageTools.saveSmallImage(oldValue, 480, 320, filePath);
					}
				}).start();
				
			}
		}
	};
	


	public static DefaultImageCache getInstance() {
		return INSTANCE;
	}

	@Deprecated
	public DefaultImageCache() {
		super();
	}

	@Override
	public Bitmap getBitmap(String url) {
		Log.e(TAG, "getBitmap url:" + url);

		String key = shortenUrl(url);
		String md5Key = md5(key);
		
		
		
		Bitmap bitmap = memoryCache.get(md5Key);
		if (bitmap == null) {
			String filePath = getFilePath(url);
			bitmap = ImageTools.getBitmapFromFile(filePath);
		}

		if (bitmap != null) {
			// Re-putting a memory hit replaces the entry with itself, which also fires
			// entryRemoved.
			memoryCache.put(md5Key, bitmap);

		}
		return bitmap;
		
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {

		String key = shortenUrl(url);
		String md5Key = md5(key);
		Bitmap oldBitmap = memoryCache.get(md5Key);
		// An existing entry wins, and the newer bitmap for the same key is dropped.
		if (oldBitmap == null) {
			memoryCache.put(md5Key, bitmap);
		}
	}

	public String getFilePath(String url) {
		String localPathName = null;
		try {
			String folderPath = Globals.getApplication().getExternalCacheDir() + "/";
			localPathName = folderPath + md5(shortenUrl(url)) + ".jpg";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localPathName;
	}

	private String shortenUrl(String url) {
		String shortUrl = url;
		int queryIndex = shortUrl.indexOf("?");
		if (queryIndex > 0) {
			shortUrl = shortUrl.substring(0, queryIndex);
		}

		int index = shortUrl.indexOf("http");
		if (index > 0) {
			shortUrl = shortUrl.substring(index);
		}
		

		Log.e(TAG, "shortUrl:" + shortUrl);
		return shortUrl;
	}
	
	public String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }

	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Pads small bytes so each byte gives two hex digits and the key stays 32 characters;
	        // for example, 0x0a yields "0a".
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}

	/**
	 * 清空缓存
	 */
	public void cleanCache() {
		if (memoryCache != null) {

			LinkedHashMap<String, Bitmap> map = getLruMap();
			if (map != null) {
				// Iterates over a copy of the keys, because removing while walking the map's own
				// key set would throw ConcurrentModificationException.
				for (String key : new java.util.ArrayList<>(map.keySet())) {
					Bitmap bit = map.get(key);
					if (bit != null) {
						// Removing from the backing map directly bypasses LruCache, so
						// entryRemoved does not run for these bitmaps.
						map.remove(key);
						bit.recycle();
					}
				}
			}
		}
	}

	private LinkedHashMap<String, Bitmap> getLruMap() {
		if (memoryCache != null) {
			try {
				// Reads the support LruCache's private "map" field. If that field is missing, null
				// is returned and cleanCache does nothing.
				Field field = LruCache.class.getDeclaredField("map");
				field.setAccessible(true);
				Object obj = field.get(memoryCache);
				if (obj != null && obj instanceof LinkedHashMap) {
					return (LinkedHashMap<String, Bitmap>) obj;
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
