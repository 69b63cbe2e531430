/*
 * Turns an RxHttp response body into a typed response bean with Gson, using the TypeToken given at
 * construction. If typed parsing throws, the body is parsed again with its data read as a String,
 * so the response code can still be checked. On either path a code of 10001 logs the user out and
 * opens the login screen, unless that screen is already on top.
 */
package com.pelbevan.crmcaller.utils;

import android.content.Intent;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.base.BaseActivity;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.support.UserService;
import com.pelbevan.crmcaller.windows.activity.viewmodel.login.activity.LoginActivity;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xpage.core.CoreConfig;
import com.xuexiang.xui.XUI;

import java.io.IOException;

import okhttp3.Response;

import rxhttp.wrapper.parse.Parser;

public class JsonParser<T extends BaseResponseBean<?>> implements Parser<T> {

    private TypeToken mTypeToken;

    public JsonParser(TypeToken<T> typeToken) {
        mTypeToken = typeToken;
    }

    @Override
    public T onParse(Response response) throws IOException {
        String content = getResult(response);
        LogUtil.logi("JsonParser - onParse() content = "+content);
        try {
           T responseBean  = GsonUtils.GsonToBean(content,mTypeToken.getType());
            if(responseBean.getCode()==10001){
                // 登陆过期
                UserService.INSTANCE.logOut(null);
                startLogin();
            }
            return responseBean;
        } catch (Exception e) {
            LogUtil.logi("JsonParser - onParse() e.message = "+e.getMessage()+", e = "+e);
            // 按字符串数据重新解析
            T responseBean  = GsonUtils.GsonToBean(content,new TypeToken<BaseResponseBean<String>>(){}.getType());
            if(responseBean.getCode()==10001){
                // 登陆过期
                UserService.INSTANCE.logOut(null);
                startLogin();
            }
            return responseBean;


        }
    }

    private void startLogin() {
        BaseActivity activity = BaseActivity.getTopActivity();
        // 已在登陆页面时不再开启
        if(activity instanceof LoginActivity){
            return;
        }
        Intent exitintent = new Intent();
        // Sends the xpage exit action on the local broadcast manager so that listening pages can
        // close before login opens.
        exitintent.setAction("com.xuexiang.xpage.corepage.core.exit");
        CoreConfig.getLocalBroadcastManager().sendBroadcast(exitintent);

        Intent loginIntent = new Intent(XUI.getContext(), LoginActivity.class);
        // NEW_TASK lets the start succeed when the context used is not an Activity.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XUI.getContext().startActivity(loginIntent);

    }


}
