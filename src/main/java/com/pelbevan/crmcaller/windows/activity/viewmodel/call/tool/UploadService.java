/*
 * Uploads each finished recording in the record directory on a background thread and deletes a
 * file once the server answers 200. It stops itself after a pass in which no new start request
 * arrived. onStartCommand runs on the main thread and uploadAll runs on the worker thread. They
 * share mRunning, mScanAgain and mLastStartId under the service's monitor, so only one worker runs
 * at a time, and a start during a pass causes one more full scan.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.call.tool;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.url.Url;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.fileuploaderutils.FileUploader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传通话录音 (包括网络中断时没传上去的): 逐个上传 RecordService 录好的文件, 成功后删除; 没有待传文件时自行停止
 */
public class UploadService extends Service {
    public static final String TAG = "UploadService - ";
    private static final String CHANNEL_ID = "upload_service";
    private static final int NOTIFICATION_ID = 1102;

    private boolean mRunning;
    /**
     * Set when a start arrives mid-pass, so files renamed after the directory was listed are not
     * missed.
     */
    private boolean mScanAgain;
    private int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, RecordService.buildNotification(this, CHANNEL_ID, "录音上传", "正在上传通话录音"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (this) {
            mLastStartId = startId;
            if (mRunning) {
                mScanAgain = true;
                return START_NOT_STICKY;
            }
            mRunning = true;
        }
        new Thread(this::uploadAll).start();
        return START_NOT_STICKY;
    }

    private void uploadAll() {
        int startId;
        while (true) {
            // Only names starting with PREFIX_DONE are listed, so a file still being recorded is
            // skipped; listFiles returns null if the directory cannot be read, which counts as
            // zero files.
            File[] files = RecordService.getRecordDir(this).listFiles(
                    (dir, name) -> name.startsWith(RecordService.PREFIX_DONE));
            LogUtil.logi(TAG + "uploadAll() 待上传录音数量 = " + (files == null ? 0 : files.length));
            if (files != null) {
                for (File file : files) {
                    upload(file);
                }
            }
            synchronized (this) {
                if (!mScanAgain) {
                    mRunning = false;
                    startId = mLastStartId;
                    break;
                }
                mScanAgain = false;
            }
        }
        // 期间又有新的启动请求时不会停止
        stopSelf(startId);
    }

    private void upload(File file) {
        // 文件名: rec_{call_id}_{时间}.amr
        String[] parts = file.getName().split("_");
        Map<String, String> params = new HashMap<>();
        // Names are split on "_": rec_A12_123.amr gives [rec, A12, 123.amr] and call_id A12, while
        // a name with fewer than three parts sends "0".
        params.put("call_id", parts.length > 2 ? parts[1] : "0");
        User user = SpCacheUtils.getUserCache();
        if (user != null) {
            params.put("mobile", user.getMobile());
        }
        FileUploader.upload(Url.baseUrl + "data/uploadAppAudio", file, params, new FileUploader.FileUploadListener() {
            @Override
            public void onProgress(long currentProgress, double percent) {
            }

            @Override
            public void onFinish(int code, String response, Map<String, List<String>> heads) {
                LogUtil.logi(TAG + "upload() file = " + file.getName() + ", code = " + code + ", response = " + response);
                // Any other code leaves the file in place, so a later scan tries it again.
                if (code == 200) {
                    file.delete();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
