/*
 * Sets up the shared base libraries once from the Application. init calls the utility layer, page
 * management, AOP and routing in that fixed sequence, and each step is a thin call into its
 * library. The class cannot be instantiated, because the private constructor throws even when
 * reached through reflection.
 */
package com.pelbevan.crmcaller.utils.sdkinit;

import android.app.Application;

import com.pelbevan.crmcaller.base.BaseActivity;
import com.xuexiang.xaop.XAOP;
import com.xuexiang.xpage.AppPageConfig;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 基础库初始化
 */
public final class XBasicLibInit {

    private XBasicLibInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化
     */
    public static void init(Application application) {

        // XUtils初始化
        initUtils(application);

        // 页面管理初始化
        initPage(application);

        // AOP初始化
        initAOP(application);

        // 路由初始化
        initRouter(application);
    }

    /**
     * 初始化XUtils
     */
    private static void initUtils(Application application) {
        XUtil.init(application);
    }

    /**
     * 初始化页面管理
     */
    private static void initPage(Application application) {
        // Pages come from a callback that returns the list registered in AppPageConfig.
        // BaseActivity is given as the container activity class, and the page watcher is turned
        // off before init runs.
        PageConfig.getInstance()
                .setPageConfiguration(context -> {
                    // ========== 页面信息 ==========
                    return AppPageConfig.getInstance().getPages();
                })
                // 调试模式
                .debug(null)
                // 支持AppCompatActivity
                .setContainActivityClazz(BaseActivity.class)
                //禁用页面监听
                .enableWatcher(false)
                .init(application);
    }

    // ==========
    // = AOP初始化 =
    // ==========

    /**
     * 初始化AOP
     */
    private static void initAOP(Application application) {
        XAOP.init(application);//初始化切面编程
        XAOP.debug(false);//关闭日志打印切面
        // When a permission requested through the AOP layer is refused, the refused names are
        // joined with commas into one toast message.
        XAOP.setOnPermissionDeniedListener(deniedPermissions -> ToastUtils.toast("权限申请被拒绝:" + StringUtils.listToString(deniedPermissions, ",")));//权限拒绝申请回调监听
    }

    // ==========
    // = 路由初始化 =
    // ==========

    private static void initRouter(Application application) {

        XRouter.init(application);
    }

}
