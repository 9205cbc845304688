/*
 * Drives an in-app upgrade: the FORCE_UPDATE config value is read as the server version and
 * compared with the installed version name, and when it is newer a notice dialog offers the
 * update. Confirming opens a progress dialog and starts a background thread that streams the APK
 * to a fixed file and reports through updateHandler. The handler updates the progress views, calls
 * installAPK at end of stream, or reshows the notice on failure. The worker thread and the handler
 * share downloadProgress, downloadCancelled and the dialog and view fields. installAPK opens the
 * system installer only when the file's package name and signatures match the running app.
 */
package com.belnofen.ci.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belnofen.ci.android.R;
import com.belnofen.ci.android.config.ServiceConfig;
import com.belnofen.ci.dataobject.ConfigItemDO;
import com.peltaria.basecompat.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

    /**
     * Used to build dialogs, inflate views, show toasts, query packages and start the installer
     * activity.
     */
    private Context context;

    private String apkUrl = "http://updates.example/release_apk/buyer.apk";

    private AlertDialog noticeDialog;

    private AlertDialog downloadDialog;

    private ProgressBar progressBar;

    private TextView progressText;

    private static final String APK_DIR = "/sdcard/updateAPK/";

    private static final String APK_PATH = "/sdcard/updateAPK/apkName.apk";

    /**
     * Percent from 0 to 100, written by the download thread and read when MSG_PROGRESS is handled.
     */
    private int downloadProgress = 0;

    /**
     * Checked after each written chunk, and the loop ends once it is true.
     */
    private boolean downloadCancelled = false;

    private double largeFactor = 2.0;

    private double smallFactor = 1.0;

    private String updateMessage = "更新描述";

    /**
     * When true, neither dialog offers a dismiss-only button, and since both are non-cancelable
     * the confirm path is the only way forward.
     */
    private boolean mandatory = true;

    /**
     * The what codes the download thread sends to updateHandler.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_INSTALL = 2;
    private static final int MSG_NETWORK_ERROR = 3;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void showNoticeDialog() {
        // No dialog appears when the config entry is missing or the version check finds no update.
        String curVersion = AppUtil.getVersionName();
        ConfigItemDO configItem = ServiceConfig.getInstance()
                .getConfigByKey("FORCE_UPDATE");
        String serverVersion = "";
        if (configItem != null) {
            serverVersion = configItem.value;
        } else {
            return;
        }
        boolean isNeedToUpdate = isUpdateRequired(serverVersion, curVersion);
        if (!isNeedToUpdate) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("发现新版本 ：" + serverVersion);
        builder.setMessage(updateMessage);
        // Confirming replaces the notice with the download dialog, which starts the download at
        // once.
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        if (!mandatory) {
            builder.setNegativeButton("待会更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        noticeDialog = builder.create();
        noticeDialog.setCancelable(false);
        noticeDialog.show();
    }

    // 按 主.次[.修订] 逐段比较，服务端版本较新时返回 true
    private boolean isUpdateRequired(String serverVersion, String curVersion) {
        boolean isNeedToUpdate = false;
        if (serverVersion == null || curVersion == null) {
            return isNeedToUpdate;
        }
        // Segments compare as integers, so 2.10 is newer than 2.9. A missing third segment counts
        // as 0, so server 2.3 against current 2.3.1 gives false. A version with fewer than two
        // segments, a non-numeric segment or an empty string throws inside the try and gives
        // false, as do null inputs.
        try {
            String[] temp = serverVersion.split("\\.");
            String[] curTemp = curVersion.split("\\.");
            if (temp.length <= 0 || curTemp.length <= 0) {
                return false;
            }

            int serverBig = Integer.parseInt(temp[0]);
            int curBig = Integer.parseInt(curTemp[0]);
            if (curBig != serverBig) {
                return curBig < serverBig;
            }

            int serverMid = Integer.parseInt(temp[1]);
            int curMid = Integer.parseInt(curTemp[1]);
            if (curMid != serverMid) {
                return curMid < serverMid;
            }

            int serverSmall = 0;
            if (temp.length == 3) {
                serverSmall = Integer.parseInt(temp[2]);
            }

            int curSmall = 0;
            if (curTemp.length == 3) {
                curSmall = Integer.parseInt(curTemp[2]);
            }
            if (curSmall < serverSmall) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("正在更新");
        final LayoutInflater inflater = LayoutInflater.from(context);
        // The progress views must be assigned here before downloadAPK runs, because MSG_PROGRESS
        // handling writes to them.
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        progressText = (TextView) v.findViewById(R.id.tv_progress);
        progressText.setText("%0");
        builder.setView(v);
        if (!mandatory) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    downloadCancelled = false;
                }
            });
        }
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        // The download starts as soon as the dialog is visible.
        downloadAPK();
    }

    public void downloadAPK() {
        // Network and file work run off the calling thread, and results return only as handler
        // messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                FileOutputStream fos = null;
                try {
                    URL url = new URL(apkUrl);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // This is -1 when the server sends no length.
                    int length = conn.getContentLength();

                    InputStream ins = conn.getInputStream();

                    File dir = new File(APK_DIR);
                    if (!dir.exists()) {
                        // mkdir creates only the last directory level, so the parent must already
                        // exist for the file to open.
                        dir.mkdir();
                    }
                    File apkFile = new File(APK_PATH);
                    // Overwrites any earlier download at the same path.
                    fos = new FileOutputStream(apkFile);

                    int count = 0;
                    byte buf[] = new byte[1024];
                    // Each chunk of up to 1 KB posts a progress message. End of stream, where read
                    // returns -1, also posts MSG_INSTALL. An unknown length leaves the progress as
                    // it is.
                    do {
                        int numRead = ins.read(buf);
                        // max keeps the -1 from the end-of-stream read out of the byte total.
                        count += Math.max(numRead, 0);
                        if (length > 0) {
                            // The float division keeps the fraction from truncating to 0 before
                            // the multiply: 1,024,000 of 2,048,000 bytes gives 50.
                            downloadProgress = (int) (((float) count / length) * 100);
                        }
                        updateHandler.sendEmptyMessage(MSG_PROGRESS);
                        if (numRead <= 0) {
                            updateHandler.sendEmptyMessage(MSG_INSTALL);
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!downloadCancelled);
                    fos.close();
                    ins.close();
                } catch (Exception e) {
                    // Any failure here, from a bad URL to a dropped connection or an unopenable
                    // file, ends the thread with this message.
                    updateHandler.sendEmptyMessage(MSG_NETWORK_ERROR);
                    e.printStackTrace();
                } finally {
                    // Closes what a failure left open; closing again after success does no harm.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs UpdateManager.
     * That thread needs a Looper, and every dialog and view update runs on it.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_PROGRESS:
                progressBar.setProgress(downloadProgress);
                progressText.setText("%" + downloadProgress);
                break;
            case MSG_INSTALL:
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                installAPK();
                break;
            case MSG_NETWORK_ERROR:
                // The failed download's dialog gives way to the notice, whose button tries again.
                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                if (noticeDialog != null) {
                    noticeDialog.show();
                }
                Toast.makeText(context, "网络断开，请稍候再试", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Does nothing if the file is missing. A file that fails the package and signature check is
     * deleted and not installed.
     */
    public void installAPK() {
        File apkFile = new File(APK_PATH);
        if (!apkFile.exists()) {
            return;
        }
        if (!isSignedAsInstalledApp(apkFile)) {
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file URI together with the package-archive MIME type routes the intent to the system
        // installer.
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    // 安装包须与当前应用包名相同且签名一致
    private boolean isSignedAsInstalledApp(File apkFile) {
        // Reads the archive's package name and signatures without installing it, then the running
        // app's own signatures.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(
                    apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // The signatures are compared as sets, so order and duplicates don't matter, but every
            // signer must appear on both sides.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            // Any lookup failure counts as a mismatch, so installAPK deletes the file.
            return false;
        }
    }
}
