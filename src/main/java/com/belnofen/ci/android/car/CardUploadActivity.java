/*
 * Lets the user choose a front and a back photo of a card, uploads each one through OSSUpload as
 * soon as it is chosen, and returns both local paths and uploaded urls to the caller. onCreate
 * reads the "upload_from" extra to pick car or identity wording and placeholder images, then
 * showCards fills in any paths and urls passed in. Tapping an image or upload button opens
 * ImageSelectActivity with request code 1 or 2. onActivityResult then starts the matching upload,
 * and the front or back callback stores the url, shows the picked bitmap and closes the progress
 * dialog. onSave finishes with RESULT_OK only when both urls are set, and every decoded bitmap is
 * kept in mRecycledBitmap so onDestroy can recycle it.
 */
package com.belnofen.ci.android.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleMap;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ImageTools;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.ImageSelectActivity;
import com.peltaria.image.OSSImageView;
import com.peltaria.upload.IUploadCallback;
import com.peltaria.upload.impl.OSSUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传证件正面和背面照片
 */
public class CardUploadActivity extends BaseActivity {
    /**
     * Any value other than INTENT_VALUE_FROM_CAR, including a missing extra, makes onCreate choose
     * identity mode.
     */
    public static final String INTENT_KEY_FROM = "upload_from";
    public static final String INTENT_VALUE_FROM_CAR = "from_car";
    public static final String INTENT_VALUE_FROM_IDENTI = "from_identi";

    /**
     * Keys for string arrays passed in by the caller; showCards uses an array only when it has
     * exactly two entries, front at index 0 and back at index 1.
     */
    public static final String INTENT_KEY_PATH = "path";
    public static final String INTENT_KEY_URL = "url";
    /**
     * Request codes sent to ImageSelectActivity; onActivityResult uses them to route the returned
     * path to the front or back upload.
     */
    public static final int REUQEST_FRONT = 1;
    public static final int REUQEST_BACK = 2;

    /**
     * These views are bound by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.imagea)
    OSSImageView frontImageView;
    @ViewInject(R.id.imageb)
    OSSImageView backImageView;
    @ViewInject(R.id.uploada)
    Button uploadFrontButton;
    @ViewInject(R.id.uploadb)
    Button uploadBackButton;
    @ViewInject(R.id.save_btn)
    Button saveButton;

    @ViewInject(R.id.tip)
    TextView tipView;

    /**
     * After onCreate, fromCar and fromIdenti always hold opposite values; fromCar picks the
     * analytics type and fromIdenti picks the toast wording.
     */
    String uploadFrom;
    boolean fromCar;
    boolean fromIdenti;
    String[] paths; //即将上传的照片的路径
    String frontPath;
    String backPath;
    String[] urls;  //已经上传成功了的照片的地址
    String frontUrl;
    String backUrl;
    OSSUpload ossUpload = new OSSUpload();
    /**
     * Handles the front upload. On success it shows the local file at frontPath rather than the
     * uploaded image and records the url that onSave checks. Analytics events are tagged "driver"
     * in car mode and "identify" otherwise.
     */
    IUploadCallback frontCallback = new IUploadCallback() {
        @Override
        public void onSuccess(String url) {

            // The bitmap is tracked so that onDestroy can recycle it.
            Bitmap bitmap = ImageTools.getBitmapFromFile(frontPath);
            mRecycledBitmap.add(bitmap);
            frontImageView.setImageBitmap(bitmap);

            if (fromCar){
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","true").putItem("type","driver").putItem("url",url));
            }else {
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","true").putItem("type","identify").putItem("url",url));
            }
            // Trimmed before storing; onSave and the result intent use this value.
            frontUrl = url.trim();
            Log.d(TAG, "上传正本 url = " + frontUrl);
            if (fromIdenti) {
                ToastUtils.showShort("上传正面成功");
            }else {
                ToastUtils.showShort("上传正本成功");
            }
            // Closes the dialog that onActivityResult opened before starting the upload.
            dismiss();
        }
        @Override
        public void onProgress(String s, int i, int i1) {

        }

        @Override
        public void onFailure(String s, Exception e) {
            // On failure frontUrl is left unchanged, so a url stored by an earlier successful
            // upload or passed in by the caller still satisfies onSave.
            if (fromCar){
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","false").putItem("type","driver"));
            }else {
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","false").putItem("type","identify"));
            }
            if (fromIdenti) {
                ToastUtils.showShort("上传正面失败");
            }else {
                ToastUtils.showShort("上传正本失败");
            }
            Log.d(CardUploadActivity.class.getSimpleName(), "上传图片失败 Exception : \n" + e.getMessage());
            e.printStackTrace();
            dismiss();
        }
    };
    /**
     * Mirrors frontCallback for the back side, reading backPath and writing backUrl.
     */
    IUploadCallback backCallback = new IUploadCallback() {
        @Override
        public void onSuccess(String url) {

            Bitmap bitmap = ImageTools.getBitmapFromFile(backPath);
            mRecycledBitmap.add(bitmap);
            backImageView.setImageBitmap(bitmap);
            if (fromCar){
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","true").putItem("type","driver").putItem("url", url));
            }else {
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","true").putItem("type","identify").putItem("url",url));
            }
            backUrl = url.trim();
            Log.d(TAG, "上传副本 url = " + backUrl);
            if (fromIdenti) {
                ToastUtils.showShort("上传背面成功");
            }else {
                ToastUtils.showShort("上传副本成功");
            }
            dismiss();
        }

        @Override
        public void onProgress(String s, int i, int i1) {

        }

        @Override
        public void onFailure(String s, Exception e) {
            if (fromCar){
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","false").putItem("type","driver"));
            }else {
                MobclickAgent.onEvent(CardUploadActivity.this,"UPLOAD_CARD_RESULT",SingleMap.newMap().putItem("success","false").putItem("type","identify"));
            }
            if (fromIdenti) {
                ToastUtils.showShort("上传背面失败");
            }else {
                ToastUtils.showShort("上传副本失败");
            }
            dismiss();
        }
    };

    /**
     * Holds every bitmap decoded by this activity; onDestroy skips null entries and bitmaps that
     * are already recycled.
     */
    public List<Bitmap> mRecycledBitmap = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardupload_layout);
        ViewUtils.inject(this);

        // Example: extra "from_car" sets car mode with the licence placeholders; "from_identi",
        // any other value or no extra at all sets identity mode.
        uploadFrom = getIntent().getStringExtra(INTENT_KEY_FROM);
        if (TextUtils.equals(INTENT_VALUE_FROM_CAR, uploadFrom)) {
            fromCar = true;
            fromIdenti = false;

            frontImageView.setImageResource(R.drawable.picture_ep_lic);
            backImageView.setImageResource(R.drawable.picture_vic_click);
        } else {
            fromCar = false;
            fromIdenti = true;

            frontImageView.setImageResource(R.drawable.picture_ep_id);
            backImageView.setImageResource(R.drawable.picture_id_unclick);
        }
        // Either array can be null when the extra is absent; showCards checks for null before
        // using it.
        paths = getIntent().getStringArrayExtra(INTENT_KEY_PATH);
        urls = getIntent().getStringArrayExtra(INTENT_KEY_URL);
        showCards();
    }

    /**
     * Sets the tip and button text for the mode, then applies paths and then urls. When both
     * arrays are present, the views last receive the OSS file paths.
     */
    void showCards() {
        if (fromCar) {
            tipView.setText(Html.fromHtml(getString(R.string.card_error)));
        } else if (fromIdenti) {
            uploadFrontButton.setText("上传正面");
            uploadBackButton.setText("上传背面");
            tipView.setText(Html.fromHtml(getString(R.string.cardidenti_error)));
        }

        // An array of any other length is ignored, and the placeholder images set in onCreate stay
        // in place.
        if (paths != null && paths.length == 2) {
            frontPath = paths[0];
            backPath = paths[1];
            //取出来之后就呈现在界面上, 没有提交到后台保存.
            Bitmap bitmap = ImageTools.getBitmapFromFile(frontPath);
            mRecycledBitmap.add(bitmap);
            frontImageView.setImageBitmap(bitmap);

            Bitmap bitmapb = ImageTools.getBitmapFromFile(backPath);
            mRecycledBitmap.add(bitmapb);
            backImageView.setImageBitmap(bitmapb);
        }

        if (urls != null && urls.length == 2) {
            frontUrl = urls[0];
            backUrl = urls[1];
            //从服务器上获取的图片
            frontImageView.setOSSFilepath(frontUrl);
            backImageView.setOSSFilepath(backUrl);
        }
    }

    /**
     * Maps the tapped view to a title and a request code. An id not listed keeps the empty title
     * and the front request code.
     */
    public void onClickUpload(View v) {
        String title = "";
        int requestCode = REUQEST_FRONT;

        switch (v.getId()) {
            case R.id.imagea:
            case R.id.uploada:
                title = (fromIdenti ? "拍摄正面，如下图（注内容清晰）" : "拍摄正本，如下图（注：内容清晰）");
                requestCode = REUQEST_FRONT;
                break;
            case R.id.imageb:
            case R.id.uploadb:
                title = (fromIdenti ? "拍摄背面，如下图（注内容清晰）" : "拍摄副本，如下图（注：内容清晰）");
                requestCode = REUQEST_BACK;
                break;
        }

        Intent intent = new Intent(this, ImageSelectActivity.class);
        intent.putExtra("title", title);
        // The same sample drawable is sent for both sides and both modes.
        intent.putExtra("image", R.drawable.picture_ep_lic);
        intent.putExtra("isShow", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Checks the front side first, so at most one message is shown per tap. The side that fails is
     * cleared, so the user must pick and upload it again.
     */
    public void onSave(View v) {
        //判断正本和副本是否全部上传成功
        if (TextUtils.isEmpty(frontUrl)) {
            if (fromIdenti) {
                ToastUtils.showShort("正面未上传成功");
            }else {
                ToastUtils.showShort("正本未上传成功");
            }
            frontPath = "";
            frontUrl = "";
        } else if (TextUtils.isEmpty(backUrl)) {
            if (fromIdenti) {
                ToastUtils.showShort("背面未上传成功");
            }else {
                ToastUtils.showShort("副本未上传成功");
            }
            backPath = "";
            backUrl = "";
        } else {
            Intent intent = new Intent();
            // A path here can be null when that side's url came only from the intent extras.
            intent.putExtra("CARD_PATH", new String[]{frontPath, backPath});
            intent.putExtra("CARD_URL", new String[]{frontUrl, backUrl});
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Acts only on RESULT_OK. The returned path is stored before the emptiness check, so an empty
     * result overwrites the earlier path without starting an upload or showing the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REUQEST_FRONT) {
                frontPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(frontPath)) {
                    if (fromIdenti) {
                        showDialog("正在上传", "正在上传正面...");
                    }else {
                        showDialog("正在上传", "正在上传正本...");
                    }
                    ossUpload.uploadImage(frontPath, frontCallback);
                }
            } else if (requestCode == REUQEST_BACK) {
                backPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(backPath)) {
                    if (fromIdenti) {
                        showDialog("正在上传", "正在上传背面...");
                    }else {
                        showDialog("正在上传", "正在上传副本...");
                    }
                    ossUpload.uploadImage(backPath, backCallback);
                }
            }
        }
    }
    /**
     * Recycles each tracked bitmap after the views are torn down, releasing their pixel memory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Bitmap bitmap : mRecycledBitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
