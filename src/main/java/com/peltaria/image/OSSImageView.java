package com.peltaria.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lidroid.xutils.BitmapUtils;
import com.peltaria.basecompat.util.OSSFileUtil;

/**
 * Shows an image from an http URL through BitmapUtils, or from an OSS file path resolved with
 * OSSFileUtil. A tap opens the image in an ImagePopUpWindow while withClick is true.
 */
public class OSSImageView extends ImageView {

	private int errorImageResId;
	private int defaultImageResId;

	/**
	 * Local copy of the ImageLoader.
	 */
	private ImageLoader imageLoader;

	/**
	 * Current ImageContainer. (either in-flight or finished)
	 */
	private ImageLoader.ImageContainer imageContainer;

	private static final String TAG = "OSSImageView";
	public Bitmap mBitmap;
	public String mFilepath;
	public BitmapUtils mBitmapUtils;

	private Context context;

	public interface OnBitmapDownloadListener {
		public void onFinish(Bitmap bitmap);
	}

	private OnBitmapDownloadListener onBitmapDownloadListener;

	/**
	 * This is read when setImageUrl runs, so it must be set before that call to take effect.
	 */
	public boolean withClick = true;
	public OSSImageView(Context context) {
		this(context, null);
	}

	public OSSImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OSSImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// In the layout editor mBitmapUtils stays null.
		if (!isInEditMode()) {
			mBitmapUtils = new BitmapUtils(context);
		}
	}

	public OnBitmapDownloadListener getOnBitmapDownloadListener() {
		return onBitmapDownloadListener;
	}

	public void setOnBitmapDownloadListener(OnBitmapDownloadListener onBitmapDownloadListener) {
		this.onBitmapDownloadListener = onBitmapDownloadListener;
	}

	public String getOSSFilepath() {
		return mFilepath;
	}

	/**
	 * The path is resolved to a URL, which is then passed back through setImageUrl.
	 */
	public void setOSSFilepath(String filepath) {
		mFilepath = filepath;
		loadResourceUrl(filepath);
	}

	private void loadResourceUrl(final String fileResource) {
		final String url = OSSFileUtil.getResourceUrl(fileResource);
		setImageUrl(url, null);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	/**
	 * Sets URL of the image that should be loaded into this view. HTTP URLs are displayed
	 * through BitmapUtils; anything else is treated as an OSS file path.
	 * <p>
	 * NOTE: If applicable, {@link #setDefaultImageResId(int)} and {@link #setErrorImageResId(int)}
	 * should be called prior to calling this function.
	 * 
	 * @param url
	 *            The URL that should be loaded into this ImageView.
	 * @param imageLoader
	 *            Not used.
	 */
	public void setImageUrl(final String url, ImageLoader imageLoader) {

		if (TextUtils.isEmpty(url)) {
			showDefaultImage();
		} else {
			// This runs before the load starts, so the default image (or the last bitmap) is
			// shown until BitmapUtils replaces it, at once when the image is cached.
			showDefaultImage();
			// This prefix test also matches https URLs.
			if (url.startsWith("http")) {
				imageUrl = url;
				mBitmapUtils.display(this, imageUrl);
			} else {
				mFilepath = url;
				loadResourceUrl(mFilepath);
			}
			// The listener is only attached, never removed here. A later call with withClick false
			// leaves an earlier listener in place.
			if (!TextUtils.isEmpty(url) && withClick) {
				setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ImagePopUpWindow popUpWindow = new ImagePopUpWindow(context, url);
						popUpWindow.setBackgroundDrawable(new ColorDrawable(0));
						popUpWindow.show(v);
					}
				});
			}
		}

	}

	private String imageUrl;

	public String getImageURL() {
		return imageUrl;
	}

	/**
	 * Sets the default image resource ID to be used for this view until the attempt to load it
	 * completes.
	 */
	public void setDefaultImageResId(int defaultImage) {
		defaultImageResId = defaultImage;
	}

	/**
	 * Sets the error image resource ID to be used for this view in the event that the image
	 * requested fails to load.
	 */
	public void setErrorImageResId(int errorImage) {
		errorImageResId = errorImage;
	}

	/**
	 * Loads the image for the view if it isn't already loaded.
	 * 
	 * @param isInLayoutPass
	 *            True if this was invoked from a layout pass, false otherwise.
	 */
	void loadImage(final boolean isInLayoutPass) {
		if (mBitmap != null) {
			setImageBitmap(mBitmap);
		} else {
			// Both are 0 before the first layout.
			int width = getWidth();
			int height = getHeight();
			ScaleType scaleType = getScaleType();

			boolean wrapWidth = false, wrapHeight = false;
			if (getLayoutParams() != null) {
				wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
				wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
			}

			// if the view's bounds aren't known
			if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
				// return without triggering the load.
				return;
			}

			// if the URL to be loaded in this view is empty或无效
			if (TextUtils.isEmpty(imageUrl)) {

				if (imageContainer != null) {
					imageContainer.cancelRequest();
					imageContainer = null;
				}

				showDefaultImage();
				return;
			}
			// if there was an old request in this view, check if it needs to be canceled.
			else if (imageContainer != null && imageContainer.getRequestUrl() != null) {
				if (imageContainer.getRequestUrl().equals(imageUrl)) {
					// if the request is from the same URL, return.
					return;
				} else {
					imageContainer.cancelRequest();
					showDefaultImage();
				}
			}

			// The pre-existing content of this view didn't match the current URL. Load the new image
			// from the network.
			int maxWidth = wrapWidth ? 0 : width;
			int maxHeight = wrapHeight ? 0 : height;

			imageContainer = imageLoader.get(imageUrl, new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (errorImageResId != 0) {
						setImageResource(errorImageResId);
					}
				}

				@Override
				public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
					// A cache hit arrives synchronously. Inside a layout pass, setting the bitmap
					// would request another layout, so the response is posted and replayed as
					// non-immediate.
					if (isImmediate && isInLayoutPass) {
						post(new Runnable() {
							@Override
							public void run() {
								onResponse(response, false);
							}
						});
						return;
					}

					if (response.getBitmap() != null) {
						setImageBitmap(response.getBitmap());
					} else if (defaultImageResId != 0) {
						setImageResource(defaultImageResId);
					}

					if (onBitmapDownloadListener != null) {
						// Volley first calls back with a null bitmap while the request is in
						// flight, so listeners may receive null.
						onBitmapDownloadListener.onFinish(response.getBitmap());
					}

				}
			}, maxWidth, maxHeight, scaleType);
		}
	}

	/**
	 * With no default resource, the last bitmap set on this view is re-applied.
	 */
	private void showDefaultImage() {

		if (defaultImageResId != 0) {
			setImageResource(defaultImageResId);
		} else {
			if (mBitmap != null) {
				setImageBitmap(mBitmap);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onDetachedFromWindow() {
		if (imageContainer != null) {
			// If the view was bound to an image request, cancel it and clear
			// out the image from the view.
			imageContainer.cancelRequest();
			// Through the override below this also clears mBitmap, so a later loadImage fetches
			// again instead of reusing it.
			setImageBitmap(null);
			// also clear out the container so we can reload the image if
			// necessary.
			imageContainer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Every bitmap set through this method is remembered, and loadImage and showDefaultImage
		// reuse it.
		mBitmap = bm;
		super.setImageBitmap(bm);
	}

}
