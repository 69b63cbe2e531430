/*
 * Lists the .txt crash logs found under CRMCaller/crash/ on external storage, lets the user tick
 * some, and uploads each ticked file with the cached user's mobile number, deleting a file only
 * after the server answers 200. getAllFiles builds an org.json array of name/path objects, which
 * Gson turns into a LogValuesBean for ErrorLogAdapter. postData reads each ticked file, starts one
 * background POST per file and counts outstanding work in pendingUploads. Whichever step drops
 * that count to zero reloads the list from disk and dismisses the loading dialog. initViews must
 * run first, because it creates the adapter and the dialog that postData relies on.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.log.fragment;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.log.adapter.ErrorLogAdapter;
import com.pelbevan.crmcaller.windows.activity.viewmodel.log.bean.LogValuesBean;
import com.google.gson.Gson;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Package com.pelbevan.crmcaller.windows.activity.viewmodel.log.fragment
 * @Description: 错误日志
 */
@Page(name = "ErrorLogActivity", anim = CoreAnim.none)
public class ErrorLogFragment extends BaseSubFragment {
    /**
     * Prefix put in front of every log line written by this page.
     */
    public static final String TAG = "ErrorLogFragment - ";
    @BindView(R.id.rv_log)
    RecyclerView rvLog;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    /**
     * loading Dialog
     */
    private LoadingDialog mLoadingDialog;
    ErrorLogAdapter errorLogAdapter;
    /**
     * Rebuilt from the adapter's ticked rows on each submit.
     */
    private List<LogValuesBean.ValuesBean> checkData;
    /**
     * Counts unfinished work for one submit: one guard unit held by postData plus one unit per
     * started upload thread.
     */
    private final AtomicInteger pendingUploads = new AtomicInteger();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_log;
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void initViews() {
        // The adapter is built here, before the click listener and dialog exist, so by the time a
        // click reaches postData both errorLogAdapter and mLoadingDialog are set.
        super.initViews();
        initToolBar();
        initErrorLogAdapter();
        initOnClick();

        initLoadingDialog();
    }

    @Override
    public void onDestroy() {
        // Cancels a dialog still shown during an upload so it does not outlive the page.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
        super.onDestroy();
    }

    private void initToolBar() {
        titleBar.setLeftText(R.string.back);
        Drawable leftImageDrawable = null;
        titleBar.setLeftImageDrawable(leftImageDrawable);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("程序报错日志");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前页面
                popToBack();
            }
        });
        /**
         * 手动设置状态栏高度，设置上边的上边距
         */
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // The bar is pushed down by exactly the status bar height of the host activity.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
    }


    /**
     * 初始化 LoadingDialog
     */
    private void initLoadingDialog() {
        mLoadingDialog = WidgetUtils.getLoadingDialog(mActivity, "数据上传中").setIconScale(0.4F).setLoadingSpeed(8);
        // A cancelable dialog can be closed with back while uploads keep running on their threads.
        mLoadingDialog.setCancelable(true);
    }

    private void initErrorLogAdapter() {
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CRMCaller/crash/";
        // Null when the directory is missing or cannot be listed.
        JSONArray txt = getAllFiles(dirPath, "txt");
        String json = new Gson().toJson(txt);
        // Gson reflects over the org.json objects, so the bean's values and nameValuePairs
        // accessors mirror their inner fields. If txt was null, toJson gives "null" and fromJson
        // returns null.
        LogValuesBean logValuesBean = new Gson().fromJson(json, LogValuesBean.class);

        rvLog.setLayoutManager(new LinearLayoutManager(mActivity));
        // With no bean the adapter stays null, and postData then reports that there are no error
        // logs.
        if (logValuesBean != null) {
            errorLogAdapter = new ErrorLogAdapter(mActivity, logValuesBean.getValues());
            rvLog.setAdapter(errorLogAdapter);
        }
        //查看 txt 的数据格式
        LogUtil.loge(TAG + "new Gson().toJson(txt) = " + new Gson().toJson(txt));
        LogUtil.loge(TAG + "new Gson().toJson(logValuesBean) = " + new Gson().toJson(logValuesBean));
    }

    private void refreshErrorLogAdapter() {
        LogUtil.loge(TAG + "refreshErrorLogAdapter() 被调用");
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "CRMCaller/crash/";
        JSONArray txt = getAllFiles(dirPath, "txt");
        String json = new Gson().toJson(txt);
        LogValuesBean logValuesBean = new Gson().fromJson(json, LogValuesBean.class);
        // The Thread is never started; runOnUiThread runs it as a plain Runnable, so setData and
        // dismiss happen on the UI thread.
        Thread thread = new Thread(() -> {
            //更新 errorLogAdapter
            errorLogAdapter.setData(logValuesBean.getValues());
            mLoadingDialog.dismiss();
        });
        // 更新UI
        mActivity.runOnUiThread(thread);
    }


    private void initOnClick() {
        btnSubmit.setOnClickListener(v -> {
            postData();
        });
    }

    /**
     * 发送数据
     */
    private void postData() {
        LogUtil.logi(TAG + "postData() start");
        if (errorLogAdapter != null) {
            List<LogValuesBean.ValuesBean> data = errorLogAdapter.getData();
            // A new list per submit, so rows ticked for an earlier submit are not carried over.
            checkData = new ArrayList<>();
            checkData.clear();
            //获取选中的数据
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getNameValuePairs().isCheck()) {
                    checkData.add(data.get(i));
                }
            }
            //判断用户是否是否有选择数据,如果用户没有勾选,弹出提醒上传日志文件
            if (checkData.size() == 0) {
                ToastUtils.toast("请勾选程序报错日志");
                return;
            }
            //显示提交中动画
            mLoadingDialog.show();
            // Guard unit: without it, an upload that finishes while the loop is still starting
            // others could drop the count to zero and refresh too early. Example: two ticked files
            // give 1 + 2 = 3, and the three decrements reach zero only once both threads and the
            // loop are done.
            pendingUploads.incrementAndGet();
            for (int j = 0; j < checkData.size(); j++) {
                if (checkData.get(j).getNameValuePairs().isCheck()) {
                    String path = checkData.get(j).getNameValuePairs().getPath();
                    //读取文件
                    String content = readFileContent(path);
                    //获取用户数据
                    UserDetail userDetail = SpCacheUtils.getUserDetailCache();
                    // With no cached user, no upload starts for this file and the counter is not
                    // raised for it.
                    if (userDetail != null) {
                        //上传日志文件
                        pendingUploads.incrementAndGet();
                        // Returns at once; the network work and the matching decrement happen on
                        // the new thread.
                        httpPostErrorLog(content, userDetail.getMobile(), path);
                    }
                }
            }
            //上传完毕后,刷新数据,只有数据上报成功才会进行删除
            if (pendingUploads.decrementAndGet() == 0) {
                // Reached at zero when every upload has already ended, or when none started, as
                // with no cached user. In that case the dialog is dismissed at once.
                refreshErrorLogAdapter();
            }
        } else {
            LogUtil.logi(TAG + "postData() 没有错误日志");
            ToastUtils.toast("没有错误日志");
        }
        LogUtil.logi(TAG + "postData() end");
    }

    // 遍历某个指定目录下的所有文件
    public static JSONArray getAllFiles(String dirPath, String _type) {
        LogUtil.loge(TAG + "getAllFiles() 被调用 dirPath = " + dirPath + ", _type = " + _type);
        File f = new File(dirPath);
        if (!f.exists()) {
            return null;
        }
        File[] files = f.listFiles();
        if (files == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (File _file : files) {
            // Only plain files whose name ends with the type string are listed. Subdirectories are
            // only walked.
            if (_file.isFile() && _file.getName().endsWith(_type)) {
                String fileName = _file.getName();
                String filePath = _file.getAbsolutePath();
                // Drops the last four characters, matching ".txt": "crash_1.txt" becomes the name
                // "crash_1".
                String nameNoSuffix = _file.getName().substring(0, fileName.length() - 4);
                //分别按顺序赋值
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    object.put("name", nameNoSuffix);
                    object.put("path", filePath);
                    array.put(object);
                } catch (Exception e) {
                    LogUtil.loge(TAG + "getAllFiles() 发生错误 e.message = " + e.getMessage() + ", e = " + e);
                }
            } else if (_file.isDirectory()) {
                String dirPathTmp = _file.getAbsolutePath();
                //递归, 结果未并入 array
                JSONArray allFiles1 = getAllFiles(dirPathTmp, _type);
            }
        }
        // An existing directory with no matching files gives an empty array, not null.
        return array;
    }

    /**
     * 读取文件内容
     */
    public static String readFileContent(String path) {
        LogUtil.loge(TAG + "readFileContent() 被调用 fileName = " + path);
        File file = new File(path);
        BufferedReader reader = null;
        StringBuffer sbf = new StringBuffer();
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempStr;
            while ((tempStr = reader.readLine()) != null) {
                // Each line is followed by '\n', so lines "a" and "b" come back as "a\nb\n".
                sbf.append(tempStr).append('\n');
            }
            reader.close();
            // The finally block closes the reader again. On an IOException, whatever was read
            // before the error is returned, possibly an empty string.
            return sbf.toString();
        } catch (IOException e) {
            LogUtil.loge(TAG + "readFileContent() 读取日志发生错误 e.message = " + e.getMessage() + ", e = " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException el) {
                    LogUtil.loge(TAG + "readFileContent() 关闭流发生错误 e1.message = " + el.getMessage() + ", e1 = " + el);
                }
            }
        }
        return sbf.toString();
    }

    /**
     * 错误日志上传
     * 发送post请求
     */
    public void httpPostErrorLog(String logContent, String mobile, String path) {
        LogUtil.logi(TAG + "httpPostErrorLog() start content = " + logContent + ", mobile = " + mobile + ", path = " + path);
        // Runs off the UI thread because HttpURLConnection blocks on connect, write and
        // getResponseCode.
        new Thread() {
            @Override
            public void run() {
                try {
                    //相关url地址
                    String urlCommon = com.pelbevan.crmcaller.url.Url.baseUrl;
                    String urlLogPostErrorLog = "home/public/app_error_log";
                    // The path is appended without a separator, so the base URL has to end with
                    // "/".
                    String urlAll = urlCommon + urlLogPostErrorLog;
                    URL url = new URL(urlAll);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    //设置是否向httpURLConnection输出，因为是post请求，参数要放在 http 正文内。
                    con.setDoOutput(true);
                    //设置是否从httpUrlconnection读入
                    con.setDoInput(true);
                    //设置是否使用缓存
                    con.setUseCaches(false);
                    //设置token
                    con.setRequestProperty("XX-token", CacheUtils.getToken());
                    //设置设备类型
                    con.setRequestProperty("XX-Device-Type", "android");
                    //设置 ContentType
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    con.setRequestProperty("Charset", "UTF-8");

                    //设置超时时间
                    con.setConnectTimeout(5000);
                    //设置读取超时时间
                    con.setReadTimeout(5000);
                    //设置请求方式
                    con.setRequestMethod("POST");
                    //开始连接
                    con.connect();
                    //拼凑发送内容
                    StringBuilder temp = new StringBuilder();
                    //跟参数
                    temp.append("content").append("=").append(URLEncoder.encode(logContent, "utf-8"));
                    //跟参数
                    temp.append("&").append("mobile").append("=").append(URLEncoder.encode(mobile, "utf-8"));
                    //向服务器写入内容
                    OutputStream outputStream = con.getOutputStream();
                    // The body is content=<encoded log>&mobile=<encoded number>. URLEncoder output
                    // is ASCII, so the default charset of getBytes() does not change the bytes.
                    outputStream.write(temp.toString().trim().getBytes());
                    outputStream.flush();

                    //获取请求码
                    int code = con.getResponseCode();
                    LogUtil.logi(TAG + "httpPostErrorLog() 错误日志返回码 code = " + code);
                    // Any other status leaves the file on disk, so it still appears in the list
                    // after the refresh.
                    if (code == 200) {
                        /**
                         * 上传成功, 开始删除文件
                         */
                        deleteFile(new File(path));
                        //获取返回内容
                        InputStream in = con.getInputStream();
                        // The response is read only after the local file has already been deleted.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        String temp_data;
                        StringBuffer loginResult = new StringBuffer();
                        while ((temp_data = reader.readLine()) != null) {
                            loginResult.append(temp_data);
                        }
                        String loginData = loginResult.toString();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = loginData;
                        // The handler receives the response text under what = 1 but takes no
                        // action on it.
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    LogUtil.loge(TAG + "httpPostErrorLog() 上传日志发生错误 e.message = " + e.getMessage() + ", e = " + e);
                } finally {
                    // Runs on success, on a non-200 reply and on any exception, so the last thread
                    // to finish always refreshes the list and closes the dialog.
                    if (pendingUploads.decrementAndGet() == 0) {
                        refreshErrorLogAdapter();
                    }
                }
            }
        }.

                start();
    }

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that constructs
     * this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Deletes a file, or a directory after first deleting everything inside it.
     */
    public static void deleteFile(File file) {
        LogUtil.logi(TAG + "deleteFile() start file = " + file);
        if (file.exists()) {//判断文件是否存在
            LogUtil.logi(TAG + "deleteFile() file 存在 file = " + file);
            if (file.isFile()) {//判断是否是文件
                // For a file, the later delete() runs a second time on a path that no longer
                // exists.
                file.delete();//删除文件
            } else {//否则是一个目录
                File[] files = file.listFiles();//声明目录下所有的文件 files[]
                for (int i = 0; i < files.length; i++) {//遍历目录下所有的文件
                    deleteFile(files[i]);//把每个文件用这个方法进行迭代
                }
            }
            // Deletes the directory once it is empty, after its children were removed by the
            // recursive calls.
            file.delete();//删除文件夹
        } else {
            LogUtil.logi(TAG + "deleteFile() 该 " + file + " 不存在");
        }
        LogUtil.logi(TAG + "deleteFile() end file = " + file);
    }


}
