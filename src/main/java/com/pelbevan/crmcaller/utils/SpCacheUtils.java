/*
 * Saves and restores app state in SharedPreferences through SPUtils. Most values are whole objects
 * stored in the "user_info" preferences file under fixed string keys. They are written with
 * putObject and read back with getObject, using a Gson TypeToken for the target class. The local
 * phone number and the call-forward flag are plain values in the default SharedPreferences file
 * instead. Each get method reads the same key as its save method, so the key constants tie each
 * pair together.
 */
package com.pelbevan.crmcaller.utils;

import com.pelbevan.crmcaller.entity.bean.DirectDialBean;
import com.pelbevan.crmcaller.entity.bean.User;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.ebbean.SelectPackage;
import com.pelbevan.crmcaller.entity.spbean.KaBoPhoneMunBean;
import com.pelbevan.crmcaller.entity.spbean.PhoneStatus;
import com.pelbevan.crmcaller.entity.spbean.TransferBean;
import com.pelbevan.crmcaller.entity.spbean.XMobile;
import com.pelbevan.crmcaller.test_figure_plate.SpArg;
import com.pelbevan.crmcaller.windows.activity.viewmodel.clew.bean.TitleBean;
import com.google.gson.reflect.TypeToken;
import com.xuexiang.xutil.data.SPUtils;

public final class SpCacheUtils {
    /**
     * These strings are the keys actually stored on the device, so renaming one makes data saved
     * under the old key unreachable.
     */
    private static String USER_INFO = "User_Info";
    private static String USER_DETAIL_INFO = "User_DSTAIL_Info";
    private static String BUY_PACKAGE = "bug_package";
    /**
     * Names the preferences file that holds every object entry. The two plain values below use the
     * default file instead.
     */
    private static String XML_FILE = "user_info";
    private static String KABO_PHONENUM = "kabo_PhoneNum";
    private static String LOCAL_PHONE_NUM = "LocalPhoneNum";
    private static String CALL_FORWARD_FLAG = "CallForwardFlag";
    private static String DIRECT_DIAL = "DirectDial_Bean";
    private static String PHONE_STATUS = "phine_status";
    private static String TITLE = "Title_Height_info";
    private static String SpArg1 = "SpArg";
    private static String SpCallTypeBean = "SpCallTypeBean";
    private static String XMobile = "XMobile";


    /**
     * Private so the class is used only through its static methods.
     */
    private SpCacheUtils() {

    }

    public static void saveSpArg(SpArg spArg) {
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), SpArg1, spArg);
    }
    public static SpArg getSpArg() {
        // The anonymous TypeToken subclass gives Gson the concrete class to deserialize into.
        // Every get method uses this same pattern.
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), SpArg1,
                new TypeToken<SpArg>() {
                }.getType());
    }
    public static void saveXMobile(XMobile xMobile) {
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), XMobile, xMobile);
    }

    public static XMobile getXMobile() {
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), XMobile,
                new TypeToken<XMobile>() {
                }.getType());
    }


    /**
     * Stores a User under BUY_PACKAGE, the same key that saveSelectPackage writes and
     * getSelectPackage reads, so whichever save runs last replaces the other.
     */
    public static void saveBugPackage(User user) {
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), BUY_PACKAGE, user);
    }


    public static void saveUserCache(User user) {
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), USER_INFO, user);
    }

    public static User getUserCache() {
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), USER_INFO,
                new TypeToken<User>() {
                }.getType());
    }
    public static void saveUserDetailCache(UserDetail user) {
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), USER_DETAIL_INFO, user);
    }
    public static UserDetail getUserDetailCache() {
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), USER_DETAIL_INFO,
                new TypeToken<UserDetail>() {
                }.getType());
    }


    public static KaBoPhoneMunBean getKaboPhoneNum(){
        return  SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), KABO_PHONENUM,
                new TypeToken<KaBoPhoneMunBean>() {
                }.getType());
    }

    public static void saveKaboPhoneNum(KaBoPhoneMunBean spCallTypeBean){
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), KABO_PHONENUM,spCallTypeBean);
    }

    /**
     * TransferBean is stored under the key constant named SpCallTypeBean. A change to that
     * constant must keep this getter and saveTransferBean in step.
     */
    public static TransferBean getTransferBean(){
        return  SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), SpCallTypeBean,
                new TypeToken<TransferBean>() {
                }.getType());
    }

    public static void saveTransferBean(TransferBean spCallTypeBean){
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), SpCallTypeBean,spCallTypeBean);
    }

    public static void saveDirectDialBean(DirectDialBean directDialBean){
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), DIRECT_DIAL,directDialBean);
    }

    public static DirectDialBean getDirectDialBean(){
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), DIRECT_DIAL,
                new TypeToken<DirectDialBean>() {
                }.getType());
    }

    public static void savePhoneStatus(PhoneStatus phoneStatus){
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), PHONE_STATUS,phoneStatus);
    }

    public static PhoneStatus getPhoneStatus(){
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), PHONE_STATUS,
                new TypeToken<PhoneStatus>() {
                }.getType());
    }

    public static void  saveTitleHeightBean(TitleBean titleBean){
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), TITLE, titleBean);
    }

    public static TitleBean getTitleHeightBean(){
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), TITLE,
                new TypeToken<TitleBean>() {
                }.getType());
    }

    /**
     * Reads BUY_PACKAGE as a SelectPackage. This is the same key saveBugPackage fills with a User.
     */
    public static SelectPackage getSelectPackage() {
        return SPUtils.getObject(SPUtils.getSharedPreferences(XML_FILE), BUY_PACKAGE,
                new TypeToken<SelectPackage>() {
                }.getType());
    }

    public static void  saveSelectPackage(SelectPackage selectPackage){
        SPUtils.putObject(SPUtils.getSharedPreferences(XML_FILE), BUY_PACKAGE, selectPackage);
    }

    /**
     * Stored as a plain string in the default SharedPreferences, not in XML_FILE.
     */
    public static void saveLocalPhoneNum(String phoneNum){
        SPUtils.putString(SPUtils.getDefaultSharedPreferences(), LOCAL_PHONE_NUM,phoneNum);
    }

    public static String getLocalPhoneNum(){
        // Returns the empty string when no number has been saved.
        return SPUtils.getString(SPUtils.getDefaultSharedPreferences(), LOCAL_PHONE_NUM,"");
    }

    public static void saveCallForwardFlag(Boolean flag){
        SPUtils.putBoolean(SPUtils.getDefaultSharedPreferences(), CALL_FORWARD_FLAG,flag);
    }

    public static boolean getCallForwardFlag(){
        // Defaults to false when the flag has never been saved.
        return SPUtils.getBoolean(SPUtils.getDefaultSharedPreferences(), CALL_FORWARD_FLAG,false);
    }




}
