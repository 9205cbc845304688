/*
 * Shows take-photo, pick-photo and cancel actions, and starts the camera or a content picker for
 * the one chosen. It then scales the returned image into a JPEG on external storage and finishes
 * with that path under STRING_RESULT_PATH. onCreate reads the caller's extras before any click,
 * and onActivityResult maps each request code back to the file it must scale.
 */
package com.peltaria.image;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.yhbx.basecompat.R;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ImageTools;

import java.io.File;

public class ImageSelectActivity extends BaseActivity {

	/** 界面标题 */
	public static final String STRING_TITLE_KEY = "title";

	/** 是否显示拍照按钮 */
	public static final String BOOLEAN_IS_SHOW_TAKE_PHOTO = "isShow";

	public static final String MAXWIDTH_TAKE_PHOTO = "MAXWIDTH_TAKE_PHOTO";

	public static final String PREFIX_TAKE_PHOTO = "PREFIX_TAKE_PHOTO";

	/** 结果图片路径 */
	public static final String STRING_RESULT_PATH = "path";
	/** 结果图片角标 */
	public static final String INT_IMAGE_KEY = "image";

	private static final int REQUEST_TAKE_PHOTO = 1;
	private static final int REQUEST_PICK_PHOTO = 2;

	/**
	 * Both paths carry the time at construction, so each instance writes its own files. onCreate
	 * replaces the paths, and the camera's file with them, when a prefix is given.
	 */
	private String takePhotoPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "_take_photo" + ".jpg";
	private String pickPhotoPath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "_pick_photo" + ".jpg";
	private File takePhotoFile = new File(takePhotoPath);

	private Integer maxWidth = 480;
	private String photoPrefix = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		setContentView(R.layout.activity_image_select);

		Intent intent = getIntent();
		// Without this extra the camera entry and its divider line are hidden.
		boolean isShowTakePhoto = intent.getBooleanExtra(BOOLEAN_IS_SHOW_TAKE_PHOTO, false);
		maxWidth = intent.getIntExtra(MAXWIDTH_TAKE_PHOTO, maxWidth);
		photoPrefix = intent.getStringExtra(PREFIX_TAKE_PHOTO);
		if (photoPrefix != null) {
			takePhotoPath = Environment.getExternalStorageDirectory() + "/" + photoPrefix + System.currentTimeMillis() + "_take_photo" + ".jpg";
			pickPhotoPath = Environment.getExternalStorageDirectory() + "/" + photoPrefix + System.currentTimeMillis() + "_pick_photo" + ".jpg";
			takePhotoFile = new File(takePhotoPath);
		}

		if (!isShowTakePhoto) {
			findViewById(R.id.take_photo_text).setVisibility(View.GONE);
			findViewById(R.id.split_line_view).setVisibility(View.GONE);
		}
	}

	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.take_photo_text) {
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// The camera writes its full-size picture into takePhotoFile, which onActivityResult
			// later reads and overwrites.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
			startActivityForResult(getImageByCamera, REQUEST_TAKE_PHOTO);
		} else if (id == R.id.pick_photo_text) {
			Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
			pickIntent.setType("image/*");
			// The picker hands back a content Uri in the result Intent rather than a file, so the
			// image is decoded through the ContentResolver later.
			startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
		} else if (id == R.id.cancel_text) {
			this.finish();
			// No result is set here, so the caller receives RESULT_CANCELED.
			this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Intent intent = new Intent();
		// A non-OK result sets nothing and leaves this screen open, so the user can choose again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_TAKE_PHOTO:

					// Source and target are the same path, so the camera's file is replaced by the
					// scaled copy. The height bound is two thirds of the width in integer math:
					// for example, 480 gives 320 and 500 gives 333.
					ImageTools.saveSmallImage(takePhotoPath, maxWidth, maxWidth*320/480, takePhotoPath);
					intent.putExtra(STRING_RESULT_PATH, takePhotoPath);
					setResult(RESULT_OK, intent);
					finish();
					this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);

					break;
				case REQUEST_PICK_PHOTO:

					ContentResolver resolver = getContentResolver();

					Uri originalUri = data.getData();
					try {
						Bitmap photo = ImageTools.getBitmapByUri(resolver, originalUri);

						// A null bitmap sets no result and leaves the screen open.
						if (photo != null) {

							// The picked original is never written to; the scaled copy goes to a
							// file of this activity's own.
							String localPathName = pickPhotoPath;

							ImageTools.saveSmallImage(photo, maxWidth, maxWidth*320/480, localPathName);
							intent.putExtra(STRING_RESULT_PATH, localPathName);
							if (photo != null) {
								photo.recycle();
							}
							setResult(RESULT_OK, intent);
							finish();
							this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
						}
					} catch (Exception e) {
						// Decoding or saving failures are only logged, and the screen stays open
						// without a result.
						e.printStackTrace();
					} catch (Throwable e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
			}

		}
	}
}
