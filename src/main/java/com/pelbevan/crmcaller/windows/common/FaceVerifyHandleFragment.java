/*
 * Gates outgoing calls behind face verification, and handles the verification result, for
 * fragments that extend this class. onCall reads the cached user detail. An unverified user with a
 * number first sees a confirmation dialog, and its confirm button leads into verifyFace; other
 * users go straight to verifyFace. verifyFace opens CallerActivity for a verified user, or a
 * personal or company verification page for an unverified one. The handler takes the verification
 * outcome: what 1 marks the cache verified, calls the subclass hook and notifies the server, while
 * what 2 shows a toast and calls handleFailure.
 */
package com.pelbevan.crmcaller.windows.common;

import android.os.Handler;
import android.os.Message;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.bean.VerifyInfo;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.CommonCode;
import com.pelbevan.crmcaller.mine.setting.CompanyVerifyNewFragment;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.widget.dialog.CommonDialog;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 描述：人脸识别验证成功后处理
 */
public abstract class FaceVerifyHandleFragment extends BaseSubFragment {

    public static final String TAG = "FaceVerifyHandleFragment - ";

    /**
     * The Handler is built without an explicit Looper, so it binds to the looper of the thread
     * that creates the fragment. Messages whose what is neither 1 nor 2 are only logged.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.logi(TAG + "handler 被调用 msg.what = " + msg.what);
            switch (msg.what) {
                case 1:
                    LogUtil.logi(TAG + "handler VERIFY_SUCCESS 人脸识别验证成功");
                    // 更新缓存中的个人信息
                    UserDetail userDetail = SpCacheUtils.getUserDetailCache();
                    // Writes status 1 back to the cache before handleSuccess runs, so the subclass
                    // hook and later onCall or verifyFace calls read the updated status.
                    userDetail.setAuth_status(1);
                    SpCacheUtils.saveUserDetailCache(userDetail);
                    handleSuccess();
                    // Runs after the local update and does not undo it if the request fails.
                    submit();
                    break;
                case 2:
                    LogUtil.loge(TAG + "handler VERIFY_FAIL 人脸识别验证失败");
                    ToastUtils.toast("人脸识别验证失败");
                    handleFailure();
                    break;
            }
        }
    };

    /**
     * 人脸识别验证成功后处理
     */
    protected abstract void handleSuccess();

    /**
     * Optional hook with a no-op default, run after the failure toast.
     */
    protected void handleFailure() {
    }

    private void submit() {
        LogUtil.logi(TAG + "submit() 被调用");
        // No parameters are added to the request. The response is parsed as a VerifyInfo response,
        // and RxLife delivers it on the main thread, tied to this fragment's lifecycle.
        RxHttpUtils.postJson("home/user/user_verification_all")
                .asParser(new JsonParser<BaseResponseBean<VerifyInfo>>(new TypeToken<BaseResponseBean<VerifyInfo>>() {
                }))
                .as(RxLife.<BaseResponseBean<VerifyInfo>>asOnMain(this))
                .subscribe(verifyInfoBaseResponseBean -> {
                    // Only code 1 sets the auth preference and the k_refresh_me flag. Both
                    // branches toast the server's message.
                    if (verifyInfoBaseResponseBean.getCode() == 1) {
                        SPUtils.putInt(SPUtils.getDefaultSharedPreferences(), "auth", 1);
                        MemCache.put("k_refresh_me", true);
                        ToastUtils.toast(verifyInfoBaseResponseBean.getMsg());
                    } else {
                        ToastUtils.toast(verifyInfoBaseResponseBean.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/user/user_verification_all 发生异常 error = " + error);
                    // Network or parse errors show the generic api_error string.
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Holds the number from the latest onCall, because the dialog's confirm callback receives no
     * arguments.
     */
    private String mMobile = "";
    private CommonDialog mCommonDialog;

    /**
     * 拨打电话
     */
    protected void onCall(String mobile) {
        LogUtil.logi(TAG + "onCall() 被调用 判断是否拨打电话 mobile = " + mobile);
        mMobile = mobile;
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        LogUtil.logi(TAG + "onCall() userDetail = " + userDetail);
        if (userDetail == null) {
            LogUtil.loge(TAG + "onCall() 获取个人数据异常，请重新进入APP试试!");
            ToastUtils.toast("获取个人数据异常，请重新进入APP试试!");
        } else if (userDetail.getAuth_status() == CommonCode.AuthStatus.NOT_VERIFY.statusCode &&
                !StringUtils.isEmpty(mobile)) {// 未认证
            LogUtil.logi(TAG + "onCall() 弹框进行二次确认 mobile = " + mobile);
            // The dialog is created on first use and then reused, so its texts and listener are
            // set only once.
            if (mCommonDialog == null) {
                // 创建一个公共对话框对象
                mCommonDialog = new CommonDialog(getActivity(), onCallResult)
                        .setContent("当前账号处于 [未验证] 状态，不能拨打电话，是否进行人脸验证操作?")
                        .setCancelTxt("取消")
                        .setConfirmTxt("确定");
            }
            // 显示对话框
            mCommonDialog.show();
        } else {
            // Also reached by an unverified user with an empty number, who is then routed to a
            // verification page instead of the dialog.
            verifyFace(mobile);
        }
    }

    /**
     * Hook run right after CallerActivity is started; does nothing by default.
     */
    protected void saveCallPhoneEntraceFlag() {

    }

    private CommonDialog.OnCallResult onCallResult = new CommonDialog.OnCallResult() {
        @Override
        public void onConfirm() {
            LogUtil.logi(TAG + "onCallResult onConfirm() 被调用 mMobile = " + mMobile);
            verifyFace(mMobile);
        }

        @Override
        public void onCancel() {
            // Cancel only logs, so no page opens.
            LogUtil.logi(TAG + "onCallResult onCancel() 被调用");
        }
    };

    /**
     * 人脸验证
     */
    private void verifyFace(String mobile) {
        LogUtil.logi(TAG + "verifyFace() 被调用 mobile = " + mobile);
        // 判断用户类型
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        // The cache is read again here rather than passed in. Cases matching no branch do nothing:
        // for example, a verified status with an empty number.
        int userType = userDetail.getUser_type();
        int authStatus = userDetail.getAuth_status();
        LogUtil.logi(TAG + "verifyFace() userType = " + userType + ", authStatus = " + authStatus);

        if (authStatus == CommonCode.AuthStatus.VERIFY_OK.statusCode &&
                !StringUtils.isEmpty(mobile)) {// 已验证
            LogUtil.logi(TAG + "verifyFace() 跳转 CallerActivity KeyConsts.K_PHONE = k_phone_num");
            // The number is passed to CallerActivity as an extra under the key "k_phone_num".
            ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", mobile);
            saveCallPhoneEntraceFlag();
        } else if (authStatus == CommonCode.AuthStatus.NOT_VERIFY.statusCode &&
                userType == CommonCode.UserType.USER.typeCode) {// 个人未验证
            LogUtil.logi(TAG + "verifyFace() 跳转 PersonalVerifyNewFragment");
            openNewPageSlide(PersonalVerifyNewFragment.class);
        } else if (authStatus == CommonCode.AuthStatus.NOT_VERIFY.statusCode &&
                userType == CommonCode.UserType.COMPANY.typeCode) {// 公司未验证
            LogUtil.logi(TAG + "verifyFace() 跳转 CompanyVerifyNewFragment");
            openNewPageSlide(CompanyVerifyNewFragment.class);
        }
    }
}
