/*
 * Records the microphone to an AMR file while running as a foreground service. When the service
 * shuts down it renames the finished file so UploadService picks it up, then starts that service.
 * onStartCommand begins at most one recording. A phone-state listener, registered after recording
 * starts, calls stopSelf once a call that went off hook returns to idle, and onDestroy then stops
 * the recorder and either finalises or deletes the file. The in-progress name uses
 * PREFIX_RECORDING and the finished name PREFIX_DONE, and only the latter is matched by
 * UploadService's scan.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.call.tool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.CallIdBean;
import com.pelbevan.crmcaller.windows.activity.base.MainActivity;

import java.io.File;

/**
 * 卡拨通话录音: 用 MediaRecorder 录到 {@link #getRecordDir} 下, 通话挂断 (或 stopService) 时结束,
 * 录音文件交给 {@link UploadService} 上传
 */
public class RecordService extends Service {
    public static final String TAG = "RecordService - ";
    private static final String CHANNEL_ID = "record_service";
    private static final int NOTIFICATION_ID = 1101;
    /** 录音完成待上传的文件前缀, 文件名: rec_{call_id}_{时间}.amr */
    static final String PREFIX_DONE = "rec_";
    private static final String PREFIX_RECORDING = "recording_";

    private MediaRecorder mRecorder;
    private File mFile;
    private TelephonyManager mTelephonyManager;
    /**
     * Set on the first OFFHOOK report; an IDLE report before that is ignored, so recording is not
     * stopped before the call has gone off hook.
     */
    private boolean mOffHook;

    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                mOffHook = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && mOffHook) {
                LogUtil.logi(TAG + "onCallStateChanged() 通话结束, 停止录音");
                stopSelf();
            }
        }
    };

    /** 录音文件目录 (RecordService 写, UploadService 读) */
    static File getRecordDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, in which case the
        // app's internal files directory is used instead.
        File external = context.getExternalFilesDir("record");
        File dir = external != null ? external : new File(context.getFilesDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 前台服务的通知 */
    static Notification buildNotification(Context context, String channelId, String channelName, String text) {
        // Notification channels exist only from API 26; below that the builder ignores the channel
        // id. Low importance shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, buildNotification(this, CHANNEL_ID, "通话录音", "正在录音"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while already recording is ignored; after a failed start mRecorder is
        // null again, so a later start retries.
        if (mRecorder == null) {
            startRecord();
        }
        return START_NOT_STICKY;
    }

    private void startRecord() {
        mFile = new File(getRecordDir(this), PREFIX_RECORDING + System.currentTimeMillis() + ".amr");
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, then prepare
            // and start; a failure at any step lands in the catch.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            LogUtil.logi(TAG + "startRecord() 开始录音 file = " + mFile);
        } catch (Exception e) {
            LogUtil.loge(TAG + "startRecord() 录音失败 e = " + e);
            // On failure the partial file is removed and the service stops; the early return skips
            // listener registration, so onDestroy finds neither a recorder nor a TelephonyManager
            // to clean up.
            releaseRecorder();
            mFile.delete();
            mFile = null;
            stopSelf();
            return;
        }
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If registering fails it is only logged, and recording then runs until the service is
            // stopped some other way.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtil.loge(TAG + "startRecord() 无法监听通话状态 e = " + e);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public void onDestroy() {
        if (mTelephonyManager != null) {
            // Unregistering first keeps a late IDLE callback from calling stopSelf on a service
            // that is already being destroyed.
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mRecorder != null) {
            boolean ok = true;
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // 没有录到数据
                ok = false;
            }
            // Releasing before finishFile closes the output file, so the rename and the upload see
            // the complete recording.
            releaseRecorder();
            if (ok) {
                finishFile();
            } else {
                mFile.delete();
            }
        }
        stopForeground(true);
        super.onDestroy();
    }

    /** 文件改名为待上传, 并启动上传 */
    private void finishFile() {
        // 卡拨的通话记录 (postCardCall 记在 MainActivity.mCallIdBean)
        CallIdBean call = MainActivity.mCallIdBean;
        // A missing call bean or an empty call id becomes "0".
        String callId = call == null || TextUtils.isEmpty(call.getCall_id()) ? "0" : call.getCall_id();
        // Everything but letters, digits and hyphens is stripped, so the id holds no underscore
        // and UploadService can split the name on "_": id "A_12" yields rec_A12_123.amr.
        File done = new File(mFile.getParentFile(),
                PREFIX_DONE + callId.replaceAll("[^0-9A-Za-z-]", "") + "_" + System.currentTimeMillis() + ".amr");
        // The rename's result is only logged; a file still carrying PREFIX_RECORDING is not
        // matched by UploadService's scan.
        LogUtil.logi(TAG + "finishFile() 录音结束 file = " + done + ", renamed = " + mFile.renameTo(done));
        try {
            Intent intent = new Intent(this, UploadService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 this must be startForegroundService, which UploadService satisfies
                // by calling startForeground in its onCreate.
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            // If the start is refused, the renamed file stays in the record directory for
            // whichever later UploadService scan runs.
            LogUtil.loge(TAG + "finishFile() 启动上传失败, 下次启动时再上传 e = " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
