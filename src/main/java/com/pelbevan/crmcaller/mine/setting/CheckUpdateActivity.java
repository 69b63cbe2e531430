/*
 * Activity that shows the app version and, on button press, checks for an update. After a check,
 * it builds an AppUpdateManager from the fetched details and starts the download. initViews runs
 * after super.onCreate because it reads titleBar and version, which must be bound by then.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.appupdate.manager.AppUpdateManager;
import com.pelbevan.crmcaller.appupdate.util.AppUpdateUtil;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.AppUtils;

public class CheckUpdateActivity extends BaseActivity {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.tv_version)
    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /*
     * 控件初始化
     */
    private void initViews() {
        // With a translucent status bar, the title bar gets a top margin equal to the status bar
        // height below.
        StatusBarUtils.translucent(this, ResUtils.getColor(R.color.common_background));
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("检查更新");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> finish());

        // The \r\n splits the app label and the version name onto two lines.
        String appVersion = "悦客呼 2.0\r\n版本号: " + AppUtils.getAppVersionName();
        version.setText(appVersion);
    }

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes the 1000
     * ms check.
     */
    private long mLastClick;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_update;
    }

    @OnClick({R.id.btn_visit_official_website})
    public void onCheckUpdate() {
        long currentTimeMillis = System.currentTimeMillis();
        //点击太快拦截点击事件
        if (currentTimeMillis - mLastClick < 1000) {
            return;
        }
        mLastClick = currentTimeMillis;
        // Update details arrive in the callback's result; each field is copied into the builder,
        // including whether the upgrade is forced.
        AppUpdateUtil.getAppVersionUpdate(CheckUpdateActivity.this, result -> {
            //新建更新管理器实例
            AppUpdateManager appUpdateManager = new AppUpdateManager.Builder(CheckUpdateActivity.this)
                    .apkUrl(result.getApkUrl())
                    .apkName(result.getApkName())
                    .apkVersionCode(result.getApkVersionCode())
                    .apkVersionName(result.getApkVersionName())
                    .apkSize(result.getApkSize())
                    .apkTime(result.getApkTime())
                    .apkDescription(result.getApkDescription())
                    .forcedUpgrade(result.getForcedUpgrade()).build();
            //开始更新
            appUpdateManager.download();
            // The callback type expects a return value, so null is returned after starting the
            // download.
            return null;
        });

    }

}
