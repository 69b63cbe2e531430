/*
 * Handles one update offer built through Builder. download() compares the offered version code
 * with BuildConfig.VERSION_CODE and, when it is newer and a URL is present, shows a dialog whose
 * confirm button calls startDownload. startDownload shows a progress dialog, then streams the apk
 * with OkHttp on a new thread and posts each progress step and the final result back through
 * mainHandler. On success the progress dialog closes and install hands the file to the system
 * installer; on failure the partial file is deleted and a toast is shown. forcedUpgrade drops the
 * negative button from both dialogs and makes the offer dialog non-cancelable.
 */
package com.pelbevan.crmcaller.appupdate.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.BuildConfig;
import com.pelbevan.crmcaller.mine.setting.CheckUpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 应用更新: 有新版本时提示, 用 OkHttp 下载 apk 到应用的外部文件目录并调起安装
 */
public class AppUpdateManager {
    public static final String TAG = "AppUpdateManager - ";

    private final Context context;
    private final String apkUrl;
    private final String apkName;
    private final int apkVersionCode;
    private final String apkVersionName;
    private final String apkSize;
    private final String apkTime;
    private final String apkDescription;
    private final boolean forcedUpgrade;

    /**
     * Bound to the main looper, so work posted from the download thread runs where the dialog
     * views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showProgressDialog and cleared by dismissProgressDialog; updateProgress treats a null
     * progressBar as the sign to ignore late posts.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView tvProgress;

    /**
     * Copies every Builder field once; after this only the three dialog fields change.
     */
    private AppUpdateManager(Builder builder) {
        context = builder.context;
        apkUrl = builder.apkUrl;
        apkName = builder.apkName;
        apkVersionCode = builder.apkVersionCode;
        apkVersionName = builder.apkVersionName;
        apkSize = builder.apkSize;
        apkTime = builder.apkTime;
        apkDescription = builder.apkDescription;
        forcedUpgrade = builder.forcedUpgrade;
    }

    /**
     * 版本比当前新时提示更新, 确认后下载并安装
     */
    public void download() {
        LogUtil.logi(TAG + "download() apkVersionCode = " + apkVersionCode + ", current = " + BuildConfig.VERSION_CODE + ", apkUrl = " + apkUrl);
        // Equal or lower codes count as up to date. Example: an offer of 12 with VERSION_CODE 12
        // returns here, and 13 continues.
        if (apkVersionCode <= BuildConfig.VERSION_CODE) {
            LogUtil.logi(TAG + "download() 当前已是最新版本");
            // Only CheckUpdateActivity gets the toast; callers with any other context return
            // silently.
            if (context instanceof CheckUpdateActivity) {
                Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Checked before the dialog, so the user is never offered an update that has nothing to
        // fetch.
        if (TextUtils.isEmpty(apkUrl)) {
            Toast.makeText(context, "新版本的下载地址为空，无法更新", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blank size, time or description lines are left out, and the description is set apart by
        // one blank line. Example: size "8M" with description "fixes" gives "大小：8M\n\nfixes".
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(apkSize)) message.append("大小：").append(apkSize).append('\n');
        if (!TextUtils.isEmpty(apkTime)) message.append("时间：").append(apkTime).append('\n');
        if (!TextUtils.isEmpty(apkDescription)) message.append('\n').append(apkDescription);
        // A null version name leaves the title with no version after the label.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (apkVersionName == null ? "" : apkVersionName))
                .setMessage(message)
                .setCancelable(!forcedUpgrade)
                .setPositiveButton("立即更新", (d, which) -> startDownload());
        // With no negative button and cancel off, the update button is the only way to close the
        // forced offer.
        if (!forcedUpgrade) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }

    /**
     * Runs on the main thread from the dialog click: it shows progress, resolves the target file,
     * then does all network and disk work on a new thread.
     */
    private void startDownload() {
        showProgressDialog();
        // getExternalFilesDir can return null when external storage is unavailable; then a
        // downloads folder under the internal files directory is used instead.
        File external = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File dir = external != null ? external : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        // Example: version code 13 with no apkName gives crmcaller_13.apk, and apkName "crm"
        // becomes crm.apk.
        String name = TextUtils.isEmpty(apkName) ? "crmcaller_" + apkVersionCode + ".apk" : apkName;
        if (!name.endsWith(".apk")) {
            name += ".apk";
        }
        File apk = new File(dir, name);
        new Thread(() -> {
            try {
                // A failed mkdirs is turned into an exception so the shared catch below reports
                // it.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IllegalStateException("cannot create " + dir);
                }
                Request request = new Request.Builder().url(apkUrl).build();
                // try-with-resources closes the response, and with it the body, on every path.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body both go to the catch as failures, with
                    // the status code in the log.
                    if (!response.isSuccessful() || body == null) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; that case drives an
                    // indeterminate bar.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            // Example: 4096 of 8192 bytes gives 50, and an unknown total gives -1.
                            // done * 100 is long arithmetic, so large files do not overflow before
                            // the division.
                            final int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            // One post per buffer read, so the same percent may be posted many
                            // times; updateProgress just redraws.
                            mainHandler.post(() -> updateProgress(percent));
                        }
                    }
                }
                LogUtil.logi(TAG + "startDownload() 下载完成 file = " + apk);
                // Dismissal and install run on the main thread only after both streams have
                // closed, so the installer gets the complete file.
                mainHandler.post(() -> {
                    dismissProgressDialog();
                    install(apk);
                });
            } catch (Exception e) {
                LogUtil.loge(TAG + "startDownload() 下载失败 e = " + e);
                // Removes any partial apk so a half-written file is not left behind.
                apk.delete();
                mainHandler.post(() -> {
                    dismissProgressDialog();
                    Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * Builds the dialog content in code: a horizontal bar capped at 100 above a percent label.
     */
    private void showProgressDialog() {
        // Converts 20dp to px for the padding, which is left off the bottom. Example: density 3
        // gives 60px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        tvProgress = new TextView(context);
        tvProgress.setText("0%");
        layout.addView(progressBar);
        layout.addView(tvProgress);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("正在下载新版本")
                .setView(layout)
                .setCancelable(false);
        // The background button only closes the dialog; the download thread keeps running and
        // still calls install when it finishes.
        if (!forcedUpgrade) {
            builder.setNegativeButton("后台下载", null);
        }
        progressDialog = builder.show();
    }

    /**
     * A negative percent switches the bar to indeterminate and leaves the label as it was; a later
     * non-negative value restores determinate mode.
     */
    private void updateProgress(int percent) {
        // Null after dismissProgressDialog, so posts still queued from the download thread do
        // nothing.
        if (progressBar == null) {
            return;
        }
        progressBar.setIndeterminate(percent < 0);
        if (percent >= 0) {
            progressBar.setProgress(percent);
            tvProgress.setText(percent + "%");
        }
    }

    /**
     * A failure to dismiss is logged, not thrown, and the fields are cleared either way so later
     * progress posts are dropped.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                LogUtil.loge(TAG + "dismissProgressDialog() e = " + e);
            }
        }
        progressDialog = null;
        progressBar = null;
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.loge(TAG + "install() 调起安装失败 e = " + e);
            Toast.makeText(context, "安装包已下载到 " + apk.getAbsolutePath() + "，请手动安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fluent builder whose setters each return this. Unset strings stay null and apkVersionCode
     * stays 0, which download() treats as not newer than any positive version code.
     */
    public static class Builder {
        private final Context context;
        private String apkUrl;
        private String apkName;
        private int apkVersionCode;
        private String apkVersionName;
        private String apkSize;
        private String apkTime;
        private String apkDescription;
        private boolean forcedUpgrade;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkSize(String apkSize) {
            this.apkSize = apkSize;
            return this;
        }

        public Builder apkTime(String apkTime) {
            this.apkTime = apkTime;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this);
        }
    }
}
