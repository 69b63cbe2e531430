/*
 * Asks the server whether a newer app version exists and hands the result to a caller-supplied
 * callback. A JSON POST with app_type set to 1 is parsed into a BaseResponseBean wrapping
 * AppUpdateData. RxLife binds the subscription to the activity's lifecycle and delivers results on
 * the main thread. Success data goes to the callback; a server message or a request error is shown
 * as a toast.
 */
package com.pelbevan.crmcaller.appupdate.util;

import androidx.fragment.app.FragmentActivity;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.appupdate.AppUpdateData;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xutil.tip.ToastUtils;

import kotlin.jvm.functions.Function1;

import rxhttp.wrapper.param.RxHttp$JsonParam;

public class AppUpdateUtil {

    /**
     * 版本更新接口
     */
    public static void getAppVersionUpdate(FragmentActivity activity, Function1<AppUpdateData, Void> function){
        ((RxHttp$JsonParam) RxHttpUtils.postJson("home/public/getAppVersionUpdate")
                .add("app_type",1))
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<AppUpdateData>>(){}))
                .as(RxLife.asOnMain(activity))
                .subscribe(bean -> {
                    // Only code 1 counts as success, so the callback never runs for any other code
                    // and the caller hears nothing beyond the toast.
                    if (bean.getCode() == 1){
                        function.invoke(bean.getData());
                    }else {
                        ToastUtils.toast(bean.getMsg());
                    }
                },throwable -> {
                    // Network, parse and callback exceptions all land here, and the user sees only
                    // the generic api_error string.
                    LogUtil.loge("home/public/getAppVersionUpdate 请求错误 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
