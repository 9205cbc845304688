/*
 * Lets the user supply front and back photos of a vehicle document and saves them to a car.
 * onCreate reads the CarDO and any existing image keys, and setupViews labels the two slots and
 * shows existing images. Tapping an image opens ImageSelectActivity with a request code for that
 * side. onActivityResult then uploads the chosen file through OSSUpload, and the matching callback
 * stores the returned key in frontUrl or backUrl. onSave posts both keys as one comma-joined
 * string to the addImages API, and a successful reply in onResult leads to gotoNext.
 */
package com.belnofen.ci.android.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.belnofen.ci.android.MainTabActivity;
import com.belnofen.ci.android.R;
import com.belnofen.ci.android.utils.SingleMap;
import com.belnofen.ci.android.utils.SingleReq;
import com.belnofen.ci.dataobject.CarDO;
import com.umeng.analytics.MobclickAgent;
import com.peltaria.api.Api;
import com.peltaria.api.ApiCallBack;
import com.peltaria.basecompat.BaseActivity;
import com.peltaria.basecompat.util.ImageTools;
import com.peltaria.basecompat.util.ToastUtils;
import com.peltaria.image.ImageSelectActivity;
import com.peltaria.image.OSSImageView;
import com.peltaria.response.Response;
import com.peltaria.upload.IUploadCallback;
import com.peltaria.upload.impl.OSSUpload;

import java.util.ArrayList;
import java.util.List;

public class CarUploadActivity extends BaseActivity implements ApiCallBack {

    /**
     * Intent extra names; the path and url extras are read as string arrays in onCreate.
     */
    public static final String INTENT_KEY_PATH = "path";
    public static final String INTENT_KEY_URL = "url";
    public static final String INTENT_KEY_FROM = "upload_from";
    public static final String INTENT_VALUE_FROM_CAR = "from_car";
    public static final String INTENT_VALUE_FROM_IDENTI = "from_identi";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * side was picked.
     */
    public static final int REUQEST_FRONT = 1;
    public static final int REUQEST_BACK = 2;

    @ViewInject(R.id.imagea)
    OSSImageView frontImageView;
    @ViewInject(R.id.imageb)
    OSSImageView backImageView;
    @ViewInject(R.id.uploada)
    TextView frontUploadView;
    @ViewInject(R.id.uploadb)
    TextView backUploadView;

    @ViewInject(R.id.save_btn)
    Button saveButton;
    @ViewInject(R.id.tip)
    TextView tipView;
    @ViewInject(R.id.tipTop)
    TextView tipTopView;

    @ViewInject(R.id.modifya)
    TextView frontModifyView;
    @ViewInject(R.id.modifyb)
    TextView backModifyView;

    String[] paths;
    String frontImagePath, backImagePath;
    /**
     * Holds existing image keys; a two-element array is split into frontUrl and backUrl in
     * setupViews.
     */
    String[] urls;
    String frontUrl, backUrl;
    String cachedPath;

    boolean isDriver;
    boolean isIdCard;
    private CarDO car;
    /**
     * Set by either upload callback; onSave uses it to decide whether the keys must be posted
     * again.
     */
    private boolean uploaded = false;

    /**
     * One uploader serves both sides; the callback passed with each upload tells which side
     * finished.
     */
    OSSUpload uploader = new OSSUpload();

    IUploadCallback frontUploadCallback = new IUploadCallback() {
        @Override
        public void onSuccess(String fileName) {
            // Decodes the local file that was just uploaded to show as the preview, and registers
            // the bitmap so onDestroy recycles it.
            Bitmap newBmp = ImageTools.getBitmapFromFile(frontImagePath);
            mRecycledBitmap.add(newBmp);
            frontImageView.setImageBitmap(newBmp);
            if (isDriver) {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "true").putItem("type", "driver").putItem("url", fileName));
            } else {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "true").putItem("type", "identify").putItem("url", fileName));
            }
            // The callback's fileName is kept as the storage key; trimming keeps stray whitespace
            // out of the comma-joined string saved later.
            frontUrl = fileName.trim();
            Log.d(TAG, "上传正本 url = " + frontUrl);
            ToastUtils.showShort("上传成功");
            frontModifyView.setVisibility(View.VISIBLE);
            // Marks the images as changed, so onSave posts them instead of going straight to
            // gotoNext.
            uploaded = true;
            dismiss();
        }

        @Override
        public void onProgress(String objectKey, int byteCount, int totalSize) {

        }

        @Override
        public void onFailure(String objectKey, Exception e) {
            // A failure only reports to analytics and shows a toast; frontUrl keeps its earlier
            // value and the preview is left unchanged.
            if (isDriver) {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "false").putItem("type", "driver"));
            } else {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "false").putItem("identify", "driver"));
            }
            ToastUtils.showShort("上传失败");
            dismiss();
        }
    };

    IUploadCallback backUploadCallback = new IUploadCallback() {
        @Override
        public void onSuccess(String fileName) {
            // Same steps as the front callback, but using the back path, key field and modify
            // label.
            Bitmap newBmp = ImageTools.getBitmapFromFile(backImagePath);
            mRecycledBitmap.add(newBmp);
            backImageView.setImageBitmap(newBmp);
            if (isDriver) {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "true").putItem("type", "driver").putItem("url", fileName));
            } else {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "true").putItem("type", "identify").putItem("url", fileName));
            }
            backUrl = fileName.trim();
            Log.d(TAG, "上传副本 url = " + backUrl);
            ToastUtils.showShort("上传成功");
            backModifyView.setVisibility(View.VISIBLE);
            uploaded = true;
            dismiss();
        }

        @Override
        public void onProgress(String objectKey, int byteCount, int totalSize) {

        }

        @Override
        public void onFailure(String objectKey, Exception e) {
            if (isDriver) {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "false").putItem("type", "driver"));
            } else {
                MobclickAgent.onEvent(CarUploadActivity.this, "UPLOAD_CARD_RESULT",
                        SingleMap.newMap().putItem("success", "false").putItem("identify", "driver"));
            }
            ToastUtils.showShort("上传失败");
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_upload_layout);
        ViewUtils.inject(this);
        // The CarDO comes from the "car_list" extra; setupViews and onClickUpload read
        // hasCarNumber from it, so this extra is required.
        car = (CarDO) getIntent().getSerializableExtra("car_list");
        // Selects the "driver" type in the analytics events sent by both callbacks.
        isDriver = true;
        paths = getIntent().getStringArrayExtra(INTENT_KEY_PATH);
        urls = getIntent().getStringArrayExtra(INTENT_KEY_URL);
        // Keys stored on the car replace the url extra; for example "f.jpg,b.jpg" becomes a
        // two-element array used for both previews.
        if(car!=null&&car.registrationImages!=null){
            urls=car.registrationImages.split(",");
        }
        setupViews();
    }

    void setupViews() {
        // A car with a plate number asks for both sides of its driving licence; a car without one
        // asks for the purchase invoice and the conformity certificate.
        if (car.hasCarNumber) {
            frontUploadView.setText("行驶证正本");
            backUploadView.setText("行驶证副本");
            tipTopView.setText("请上传行驶证照片");
        } else {
            frontUploadView.setText("购车发票");
            backUploadView.setText("车辆合格证");
            tipTopView.setText("请上传购车发票及合格证照片");
        }
        // Only a pair of keys counts as existing images; any other length hides both modify labels
        // and leaves the previews empty.
        if (urls != null && urls.length == 2) {
            frontUrl = urls[0];
            backUrl = urls[1];
            frontImageView.setOSSFilepath(frontUrl);
            backImageView.setOSSFilepath(backUrl);
            frontModifyView.setVisibility(View.VISIBLE);
            backModifyView.setVisibility(View.VISIBLE);
        }else{
            frontModifyView.setVisibility(View.GONE);
            backModifyView.setVisibility(View.GONE);
        }
        frontImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpload(v);
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUpload(v);
            }
        });
    }

    /**
     * Maps the tapped view to a side: uploada and imagea go to front, uploadb and imageb go to
     * back, and any other id falls back to front with an empty title.
     */
    public void onClickUpload(View v) {
        int requestCode;
        String message;
        switch (v.getId()) {
            case R.id.uploada:
            case R.id.imagea:
                // Switches the prompt wording between the front and back of a card and the
                // original and copy of a licence.
                if (isIdCard)
                    message = "拍摄正面，如下图（注内容清晰）";
                else
                    message = "拍摄正本，如下图（注：内容清晰）";
                requestCode = REUQEST_FRONT;
                break;
            case R.id.imageb:
            case R.id.uploadb:
                if (isIdCard)
                    message = "拍摄背面，如下图（注内容清晰）";
                else
                    message = "拍摄副本，如下图（注：内容清晰）";
                requestCode = REUQEST_BACK;
                break;
            default:
                requestCode = REUQEST_FRONT;
                message = "";
                break;
        }

        // The picker receives the prompt, a sample image and flags; its result comes back through
        // onActivityResult with the chosen request code.
        Intent intent = new Intent(CarUploadActivity.this, ImageSelectActivity.class);
        intent.putExtra("title", message);
        intent.putExtra("image", R.drawable.picture_ep_lic);
        intent.putExtra("isShow", true);
        intent.putExtra("PREFIX_TAKE_PHOTO", true);
        if (!car.hasCarNumber) {
        }
        startActivityForResult(intent, requestCode);
    }

    public void onSave(View view) {
        // New keys are posted when images were just uploaded or the car has no keys yet (empty or
        // a lone comma); otherwise the stored images are kept and the screen moves on directly.
        if (uploaded || TextUtils.isEmpty(car.registrationImages)||car.registrationImages.equals(",")) {
            // Both sides are required; for example, with frontUrl "f.jpg" and backUrl empty, the
            // user is asked to upload and nothing is sent.
            if (TextUtils.isEmpty(frontUrl)) {
                ToastUtils.showShort("请上传图片");
                frontImagePath = "";
                frontUrl = "";
                return;
            }
            if (TextUtils.isEmpty(backUrl)) {
                ToastUtils.showShort("请上传图片");
                backImagePath = "";
                backUrl = "";
                return;
            }
            // Joined as "front,back", the same format that onCreate splits when the car is opened
            // again.
            String key = frontUrl + "," + backUrl;
            Api api = SingleReq.newRequest("com.belnofen.ci.car.addImages", false);
            api.add("registrationImages", key);
            api.add("id",car.id);
            api.post(String.class, this);
        } else {
            gotoNext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no RESULT_OK, so nothing is uploaded and the previous image
        // stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == REUQEST_FRONT) {
                // The picker returns the local file path under "path"; an empty path skips the
                // upload and shows no dialog.
                frontImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(frontImagePath)) {
                    if (isIdCard) {
                        // The dialog stays up until the upload callback calls dismiss.
                        showDialog("正在上传", "正在上传正面...");
                    } else {
                        showDialog("正在上传", "正在上传正本...");
                    }
                    uploader.uploadImage(frontImagePath, frontUploadCallback);
                }
            } else if (requestCode == REUQEST_BACK) {
                backImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(backImagePath)) {
                    if (isIdCard) {
                        showDialog("正在上传", "正在上传背面...");
                    } else {
                        showDialog("正在上传", "正在上传副本...");
                    }
                    uploader.uploadImage(backImagePath, backUploadCallback);
                }
            }
        }
    }

    /**
     * Each preview bitmap decoded after an upload is collected here; bitmaps still on screen are
     * released only when the activity is destroyed.
     */
    public List<Bitmap> mRecycledBitmap = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Bitmap bmp : mRecycledBitmap) {
            // Null entries are skipped, as are bitmaps already recycled.
            if (bmp != null && !bmp.isRecycled()) bmp.recycle();
        }
    }

    @Override
    public void onResult(boolean isSuccess, Response response) {
        if (isSuccess) {
            // Only a successful addImages moves on. On failure a message is shown for myList and
            // addImages, so other failing APIs stay silent here.
            if (TextUtils.equals(response.apiName, "com.belnofen.ci.car.addImages")) {
                gotoNext();
            }
        } else {
            if (TextUtils.equals(response.apiName, "com.belnofen.ci.car.myList")
                    || TextUtils.equals(response.apiName, "com.belnofen.ci.car.addImages")) {
                ToastUtils.showShort("让网络飞一会...");
            }
        }
    }

    public void gotoNext() {
        // Opens the main tab screen with the car id as a string; CLEAR_TOP with SINGLE_TOP reuses
        // a MainTabActivity already in the task and closes the screens stacked above it.
        Intent intent = new Intent(this, MainTabActivity.class);
        intent.putExtra("carid", "" + car.id);
        intent.setAction("action.to.scheme");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
