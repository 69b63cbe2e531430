/*
 * Detects the SIM operator to choose call-forwarding dial codes, and places calls through a chosen
 * SIM slot. getLocalPhoneCardType maps the SIM's operator code onto a CardType, whose entries
 * carry format strings for turning forwarding on and off. callPhone builds an ACTION_CALL intent
 * and, when more than one call-capable account exists, attaches the account for the requested
 * slot. One instance is created on first request and then shared.
 */
package com.pelbevan.crmcaller.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.example.mylog.LogUtil;

import java.util.List;

/**
 * 卡路信工具类
 */
public class CardForwardUtils {

    public static final String TAG = "CardForwardUtils - ";

    private static CardForwardUtils mCardForwardUtils = null;

    /**
     * 获取CardForwardUtils单例
     *
     * @return CardForwardUtils
     */
    public static CardForwardUtils getInstance() {
        // Created on the first call and reused afterwards; the class holds no instance fields.
        if (mCardForwardUtils == null) {
            mCardForwardUtils = new CardForwardUtils();
        }
        return mCardForwardUtils;
    }

    private CardForwardUtils(){}


    public enum CardType {
        /**
         * callTxt is a format string whose %s takes the forwarding target, so a target of 123
         * gives **21*123#. DIANXIN instead uses *72%s to turn forwarding on and *720 to cancel it.
         */
        YIDONG("移动", "**21*%s#", "##21#"),
        LIANTONG("联通", "**21*%s#", "##21#"),
        DIANXIN("电信", "*72%s", "*720"),
        TIETONG("铁通", "**21*%s#", "##21#"),
        OTHER("其它", "**21*%s#", "##21#");

        /**
         * These fields are not final and have setters, so changing one alters that constant for
         * every user in the process.
         */
        private String type; // 手机卡
        private String callTxt; // 实现拨打转移的代码
        private String unbundTxt; // 实现关闭呼叫转移的代码

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCallTxt() {
            return callTxt;
        }

        public void setCallTxt(String callTxt) {
            this.callTxt = callTxt;
        }

        public String getUnbundTxt() {
            return unbundTxt;
        }

        public void setUnbundTxt(String unbundTxt) {
            this.unbundTxt = unbundTxt;
        }

        CardType(String type, String callTxt, String unbundTxt) {
            this.type = type;
            this.callTxt = callTxt;
            this.unbundTxt = unbundTxt;
        }
    }

    // 获取当前手机卡的类型
    public CardType getLocalPhoneCardType(Context mContext) {
        CardType currentCard = CardType.OTHER;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(imsi)) {
                // When the operator code is empty or null, the method falls back to the first five
                // characters of the subscriber ID, or to an empty string if there is none; an
                // empty string reaches the default branch and gives OTHER.
                imsi = TextUtils.isEmpty(telephonyManager.getSubscriberId()) ? "" : telephonyManager.getSubscriberId().substring(0, 5);
            }
            LogUtil.logi(TAG + "getLocalPhoneCardType() imsi = " + imsi);
            if (imsi != null) {
                // Only the exact five-character codes listed are matched; any other string,
                // whatever its length, gives OTHER.
                switch (imsi) {
                    case "46000":
                    case "46002":
                    case "46004":
                    case "46007":
                    case "46008":
                        currentCard = CardType.YIDONG;
                        break;
                    case "46001":
                    case "46006":
                    case "46009":
                        currentCard = CardType.LIANTONG;
                        break;
                    case "46003":
                    case "46005":
                    case "46011":
                        currentCard = CardType.DIANXIN;
                        break;
                    case "46020":
                        currentCard = CardType.TIETONG;
                        break;
                    default:
                        currentCard = CardType.OTHER;
                        break;
                }
            }

            LogUtil.logi(TAG + "getLocalPhoneCardType() type.name() = " + currentCard.name());
        } catch (Exception e) {
            LogUtil.logi(TAG + "getLocalPhoneCardType() 发生异常 e.message = " + e.getMessage() + ", e = " + e);
        }
        return currentCard;
    }


    /**
     * 进行呼转拨打电话
     *
     * @param phoneNum 电话号码
     * @param simIndex 卡槽索引
     */
    public void callPhone(Activity activity, String phoneNum, int simIndex) {
        // An index above 1 throws before any intent is built.
        if (simIndex > 1) {
            throw new RuntimeException("最多只能支持双卡,索引不能大于 1");
        }

        // Encoding turns characters such as # into %23, so forwarding codes survive intact inside
        // the tel: URI.
        String phone = Uri.encode(phoneNum);
        Intent callIntent = new Intent();
        callIntent.setAction(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();
        // With one or no call-capable account, the slot index is ignored and the system chooses
        // the account; with more than one, simIndex picks the entry from
        // getCallCapablePhoneAccounts.
        if (phoneAccountHandleList.size() > 1) {
            callIntent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandleList.get(simIndex));
        }

        // ACTION_CALL dials with no confirmation screen and needs the CALL_PHONE permission;
        // without it, startActivity throws SecurityException.
        activity.startActivity(callIntent);
    }

}
