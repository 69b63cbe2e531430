/*
 * Installs a process-wide handler for uncaught exceptions. It builds a text report of the time,
 * app version, device, thread name and stack trace, and logs it. It can also write the report to a
 * timestamped file under CRMCaller/crash on external storage. It then passes the exception to
 * whichever default handler was installed before it. init must run before any crash, because until
 * then the handler is not installed and mContext is null.
 */
package com.pelbevan.crmcaller.utils.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import com.example.mylog.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把每次未捕获的崩溃写入 <sdcard>/CRMCaller/crash/*.txt（ErrorLogFragment 读取），再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private boolean mSaveToFile;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @param saveToFile 是否把崩溃写入 crash 文件夹
     */
    public void init(Context context, boolean saveToFile) {
        // The application context is kept when it is available, so the handler does not hold on to
        // an Activity; otherwise the passed context is used.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mSaveToFile = saveToFile;
        // This guard stops a second init from recording this handler as its own previous handler.
        // Without it, uncaughtException would call itself over and over.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String report = buildReport(thread, ex);
        LogUtil.loge("CrashHandler - " + report);
        if (mSaveToFile) {
            saveToFile(report);
        }
        // With no previous handler, nothing happens after logging and saving.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        // If the version lookup fails, the app line is left out and the rest of the report is
        // still built.
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            pw.println("app: " + pi.versionName + " (" + pi.versionCode + ")");
        } catch (Exception ignored) {
        }
        pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        pw.println("thread: " + thread.getName());
        ex.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    private void saveToFile(String report) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CRMCaller/crash/");
        // If the folder cannot be created, the report exists only in the log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names are precise to the second, so two crashes in the same second share a name and
        // FileWriter replaces the earlier file.
        String name = "crash-" + new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + ".txt";
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(report);
        } catch (Exception e) {
            LogUtil.loge("CrashHandler - saveToFile() failed e = " + e);
        }
    }
}
