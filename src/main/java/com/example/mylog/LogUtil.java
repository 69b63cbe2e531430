/*
 * Routes the app's log output through XLog, which init configures to print each message both to
 * logcat and to one file in the app's cache directory. The Application runs init at startup. Until
 * then, and whenever isCanLog is false, the logd, logi and loge helpers fall back to
 * android.util.Log. Each two-argument helper joins tag and message into one string and hands it to
 * its one-argument form, because XLog is configured with a single fixed tag.
 */
package com.example.mylog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.elvishew.xlog.printer.file.writer.SimpleWriter;

import java.io.File;

public class LogUtil {

    //输入的Log日志Tag
    private static final String TAG = LogUtil.class.getSimpleName();
    //是否是debug模式  debug模式打印所有信息
    private static final boolean DEBUG                          = false;
    //是否通过XLog输出日志（否则直接使用系统Log）
    public static boolean                   isCanLog                   = true;
    /**
     * 日志文件名称（不需要加.txt）
     */
    public static final String LOG_FILE_NAME = "ykhlog";

    /**
     * 初始化(在Application中进行初始化)
     */
    public static void init(Context context, String versionName, int versionCode) {
        // 设置XLog配置
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)             // 指定日志级别，低于该级别的日志将不会被打印，默认为 LogLevel.ALL
                .tag("YUEKEHU_DEBUG_LOG")                                         // 指定 XLog 的 TAG，默认为 "X-LOG"
                .build();

        // 设置 Printer
        Printer androidPrinter = new AndroidPrinter(true);
        // Files go to the directory chosen by getCacheDirPath, and the changeless name generator
        // sends every message into one file named ykhlog. The backup size limit works out to 1024
        // * 1024 * 30 = 31,457,280 bytes, and the clean strategy's age limit to 1000 * 60 * 60 *
        // 24 = 86,400,000 ms.
        Printer filePrinter = new FilePrinter.Builder(getCacheDirPath(context))         //外部缓存目录    用户可在设置界面清理数据
                .fileNameGenerator(new ChangelessFileNameGenerator(LOG_FILE_NAME)) // 文件名生成器，默认为 ChangelessFileNameGenerator("log")
                .backupStrategy(new FileSizeBackupStrategy2(1024 * 1024 * 30, 0))  // 备份策略，默认为 FileSizeBackupStrategy(1024 * 1024)
                .cleanStrategy(new FileLastModifiedCleanStrategy(1000 * 60 * 60 * 24)) // 文件清理策略：一天  默认为 NeverCleanStrategy()
                .flattener(new ClassicFlattener()) // 平铺器，个性化的日志格式，默认以 ClassicFlattner 实现（12-06 20:06:52.073 D/tag: message）
                .writer(new SimpleWriter() {
                    //onNewFileCreated 是当创建新文件的时候，可以写入一些文件相关信息，比如文件头：
                    @Override
                    public void onNewFileCreated(File file) {
                        // SimpleWriter finishes its own new-file handling before the header is
                        // appended, so the header goes into the freshly created file.
                        super.onNewFileCreated(file);
                        // versionName and versionCode are captured from init's arguments, so each
                        // new file repeats the values passed at startup.
                        String header = "\n>>>>>>>>>>>>>>>> File Header >>>>>>>>>>>>>>>>\n" +
                                "Device Manufacturer: " + Build.MANUFACTURER + '\n' + // 设备厂商
                                "Device Model       : " + Build.MODEL + '\n' + // 设备型号
                                "Android Version    : " + Build.VERSION.RELEASE + '\n' +
                                "Android SDK        : " + Build.VERSION.SDK_INT + '\n' +
                                "App VersionName    : " + versionName + '\n' +
                                "App VersionCode    : " + versionCode + '\n' +
                                "<<<<<<<<<<<<<<<< File Header <<<<<<<<<<<<<<<<\n\n";
                        // Written through appendLog directly, so the header skips the
                        // ClassicFlattener and carries no timestamp or level prefix.
                        appendLog(header);
                    }
                })
                .build();

        //配置输出
        XLog.init(config, androidPrinter, filePrinter);
    }

    /**
     * 获取App缓存目录
     *
     * @return App缓存目录
     */
    public static String getCacheDirPath(Context context) {
        String cachePath;
        File file = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable. In that case, or if
        // its path is empty, the internal cache directory is used instead.
        if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
            cachePath = file.getAbsolutePath();
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * Debug日志输出
     */
    public static void logd(String tag, String msg) {
        // Example: logd("Main", "start") logs "Main - start". A null tag or message is
        // concatenated as the text "null".
        logd(tag + " - " + msg);
    }

    public static void logd(String msg) {
        // An IllegalStateException from either branch is caught and dropped, so a logging call
        // never passes that exception on to its caller. logi and loge follow the same pattern.
        try {
            if (isCanLog) {
                XLog.d(msg);
            } else {
                Log.d(TAG, msg);
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Info日志输出
     */
    public static void logi(String tag, String msg) {
        logi(tag + " - " + msg);
    }

    public static void logi(String msg) {
        try {
            if (isCanLog) {
                XLog.i(msg);
            } else {
                Log.i(TAG, msg);
            }
        } catch (IllegalStateException e) {
        }
    }


    /**
     * Error日志输出
     */
    public static void loge(String tag, String msg) {
        loge(tag + " - " + msg);
    }

    /**
     * Error level. CrmCallerApp uses it for abnormal call ends and failed startup steps.
     */
    public static void loge(String msg) {
        try {
            if (isCanLog) {
                XLog.e(msg);
            } else {
                Log.e(TAG, msg);
            }
        } catch (IllegalStateException e) {
        }
    }

}
