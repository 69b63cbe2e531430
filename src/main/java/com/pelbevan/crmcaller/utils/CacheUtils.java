/*
 * Stores the login token and a list of exported phone numbers through DatabaseManager. The token
 * lives in one UserToken row: setToken inserts a row when none exists and otherwise overwrites the
 * first one, and getToken reads that first row back.
 */
package com.pelbevan.crmcaller.utils;

import com.pelbevan.crmcaller.base.db.DatabaseManager;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.entity.dbbean.MobileInfo;
import com.pelbevan.crmcaller.entity.dbbean.UserToken;

import java.util.List;

public final class CacheUtils {

    private CacheUtils(){}

    /**
     * 保存用户token
     * @param token token
     */
    public static void setToken(String token){
        // Only the first row returned is ever updated, so if several rows exist the others stay as
        // they are.
        List<UserToken> userTokens = DatabaseManager.getQueryAll(UserToken.class);
        if (userTokens==null||userTokens.isEmpty()) {
            UserToken userToken = new UserToken();
            userToken.setToken(token);
            DatabaseManager.insert(userToken);
        }else {
            UserToken userToken = userTokens.get(0);
            userToken.setToken(token);
            DatabaseManager.update(userToken);
        }
    }

    /**
     * 获取用户token
     * @return token
     */
    public static String getToken(){
        List<UserToken> userTokens = DatabaseManager.getQueryAll(UserToken.class);
        if (userTokens==null||userTokens.isEmpty()) {
            // Returns an empty string rather than null when no token is stored.
            return "";
        }

        return userTokens.get(0).getToken();
    }

    /**
     * 获取导出号码列表
     */
    public static List<MobileInfo> getExportMobileList() {
        return DatabaseManager.getQueryAll(MobileInfo.class);
    }

    /**
     * 设置导出号码列表
     */
    public static void setExportMobileList(List<CustomBean> customList) {
        // Each bean becomes a new MobileInfo row that holds only its mobile number. This method
        // clears no existing rows, and a null list throws NullPointerException.
        for (CustomBean bean : customList) {
            MobileInfo mobileInfo = new MobileInfo();
            mobileInfo.setMobile(bean.getMobile());
            DatabaseManager.insert(mobileInfo);
        }
    }
}
