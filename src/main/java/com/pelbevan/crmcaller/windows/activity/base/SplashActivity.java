/*
 * Shows the splash screen for one second, then decides where the user goes. When the animation
 * ends, a cached user with a non-empty mobile and a stored token triggers a server check of the
 * login status. A positive answer refreshes the token and user cache, logs in and opens
 * MainActivity. Every other outcome logs out and opens LoginActivity: no cache, a rejected status
 * or a failed request. Each path finishes this activity, so it does not stay on the back stack.
 */
package com.pelbevan.crmcaller.windows.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.entity.bean.LoginBean;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.support.UserService;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.app.AppUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

public class SplashActivity extends BaseActivity {
    public static final String TAG = "SplashActivity - ";
    @BindView(R.id.rl_splash)
    RelativeLayout mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the window's insets and status bar colour are configured
        // before the base class's onCreate runs.
        initToolbar();
        super.onCreate(savedInstanceState);
        // mRoot must be bound by now, since the animation starts on it.
        startSplashAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回按钮监听
        return KeyboardUtils.onDisableBackKeyDown(keyCode) && super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        //初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                // Keeps the left, right and bottom insets but zeroes the top one, so content is
                // laid out under the status bar instead of being pushed below it.
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            });
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.common_background));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * 欢迎页的渐变动画
     */
    private void startSplashAnim() {
        LogUtil.logi(TAG + "startSplashAnim() 被调用 start");
        // 渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(1f, 1f);
        aa.setDuration(1000);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                User user = SpCacheUtils.getUserCache();
                LogUtil.logi(TAG + "startSplashAnim() onAnimationEnd() end user = "+user);
                if (user != null) {
                    //如果用户缓存不为空，则自动登录
                    if (!StringUtils.isEmpty(CacheUtils.getToken()) && !StringUtils.isEmpty(user.getMobile())) {
                        autoLogin(user.getMobile(), CacheUtils.getToken());
                    } else {
                        onSplashFinished();
                    }
                } else {
                    onSplashFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRoot.startAnimation(aa);
        LogUtil.logi(TAG + "startSplashAnim() end");
    }

    private void onSplashFinished() {
        LogUtil.logi(TAG + "onSplashFinished() 被调用");
        // Logs out first on every fallback path, including a rejected or failed auto-login.
        UserService.INSTANCE.logOut(this);
        ActivityUtils.startActivity(LoginActivity.class);
        finish();
    }

    private void autoLogin(String mobile, String token) {
        RxHttpUtils.postJson("user/public/get_login_status")
                .add("mobile", mobile)
                .add("token", token)
                .add("version", AppUtils.getAppVersionName())
                .asParser(new JsonParser<BaseResponseBean<LoginBean>>(new TypeToken<BaseResponseBean<LoginBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(data -> {
                    // Only code 1 counts as success; the returned token replaces the cached one
                    // before the user is logged in.
                    if (data.getCode() == 1) {
                        CacheUtils.setToken(data.getData().getToken());
                        SpCacheUtils.saveUserCache(data.getData().getUser());
                        UserService.INSTANCE.logIn(data.getData().getUser(), this);
                        ActivityUtils.startActivity(MainActivity.class);
                        finish();
                    } else {
                        onSplashFinished();
                    }
                }, e -> {
                    LogUtil.loge(TAG+"请求 user/public/get_login_status 发生了异常 error = "+e);
                    ToastUtils.toast(R.string.api_error);
                    // A network or parse error shows a toast and then takes the same login-screen
                    // path as a rejection.
                    onSplashFinished();
                });
    }
}
