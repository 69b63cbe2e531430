/*
 * Runs a personal identity check: the user enters a name and ID card number, and the fragment
 * hands them to FaceVerifyUtil, which runs a face check and posts the outcome as a message to this
 * fragment's handler. On success the handler marks the cached user detail as authenticated,
 * reports the result to setFaceStatus and submits user_verification_all. On failure it reports the
 * failure and asks getFaceStatus for the failure count and wait time, which can open a countdown
 * dialog. The isClickNext flag, set by that status query and the countdown callbacks, decides
 * whether the text watcher restyles the submit button. isVerifyFace keeps onResume from
 * re-querying while a result is being reported, and VerifyResultFragment's result either closes
 * the activity or resets the button style.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.cloudface.FaceBean;
import com.pelbevan.crmcaller.cloudface.FaceVerifyUtil;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.bean.VerifyFaceStatus;
import com.pelbevan.crmcaller.entity.bean.VerifyInfo;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.CacheUtils;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.utils.SuperCallback;
import com.pelbevan.crmcaller.widget.dialog.AutoCountDownDialog;
import com.pelbevan.crmcaller.widget.dialog.VerifyFaceHintDialog;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * @Description: 个人认证
 */
@Page(name = "person_verify", anim = CoreAnim.none)
public class PersonalVerifyNewFragment extends BaseSubFragment {
    /**
     * Prefix for every log line from this class, including the nested ImageLoader.
     */
    public static final String TAG = "PersonalVerifyNewFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Built in initWidget, shown when a face check starts and dismissed by that call's callback.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Created on the first status that has a wait time and reused after that; while it is showing,
     * checkCurrVerifyResult sends no request.
     */
    private AutoCountDownDialog mAutoCountDownDialog;
    /**
     * Last status returned by getFaceStatus; null until a response with code 1 carries data.
     */
    private VerifyFaceStatus mVerifyFaceStatus;
    /**
     * 是否在进行人脸识别中
     */
    private boolean isVerifyFace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_verify_new;
    }

    @Override
    public void onDestroy() {
        // Cancels the loading dialog if it is still up, so it does not outlive the fragment.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
        if (mAutoCountDownDialog != null && mAutoCountDownDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("验证信息");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The top margin equals the status bar height, so the title bar sits below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> {
            popToBack();
        });
        // Cancelable, so the user can dismiss the spinner with back while a face check is
        // starting.
        mLoadingDialog = WidgetUtils.getLoadingDialog(requireActivity())
                .setIconScale(0.4F)
                .setLoadingSpeed(8);
        mLoadingDialog.setCancelable(true);
    }

    @Override
    protected void initListeners() {
        // One watcher is shared by both fields, so an edit in either field re-checks both.
        TextWatcher mWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown blocks verification (isClickNext false), edits leave the
                // button style as it is. Only the look changes here; taps still reach
                // onViewClicked.
                if (!isClickNext) return;
                // Trimmed text is checked, so a name of only spaces counts as empty and gets the
                // inactive style; both fields filled gives the active style.
                if (etName.getText().toString().trim().isEmpty() || etCard.getText().toString().trim().isEmpty()) {
                    GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                    btnSubmit.setBackground(drawable);
                    btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button_sure);
                    btnSubmit.setBackground(drawable);
                    btnSubmit.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }
        };
        etName.addTextChangedListener(mWatcher);
        etCard.addTextChangedListener(mWatcher);
    }

    @OnClick(R.id.btn_submit)
    public void onViewClicked(View view) {
        // Both fields are trimmed and must be non-empty; for example, a card of "   " trims to ""
        // and only shows a toast.
        if (view.getId() == R.id.btn_submit) {
            String name = etName.getText().toString().trim();
            String card = etCard.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                ToastUtils.toast("请输入您的姓名");
                return;
            }
            if (StringUtils.isEmpty(card)) {
                ToastUtils.toast("请输入您的身份证号");
                return;
            }
            LogUtil.logi(TAG + "onViewClicked() 点击提交按钮 mVerifyFaceStatus = " + mVerifyFaceStatus);
            // The hint dialog appears only when a status has been loaded with zero failures and
            // zero wait time. If no status is loaded yet (null), or either value is non-zero, the
            // face check starts directly.
            if (mVerifyFaceStatus != null && mVerifyFaceStatus.getFace_log_num() == 0
                    && mVerifyFaceStatus.getTime() == 0) {
                LogUtil.logi(TAG + "onViewClicked() 显示 verifyFaceHintDialog");
                new VerifyFaceHintDialog(getContext(), mOnFaceHintCall)
                    .show();
                return;
            }
            // 点击提交按钮，发起人脸识别验证
            startFaceVerifySdk(name, card);
        }
    }

    /**
     * 默认人脸识别弹框点击事件回调
     */
    private VerifyFaceHintDialog.OnCallResult mOnFaceHintCall = new VerifyFaceHintDialog.OnCallResult() {
        // Reads the fields again at confirm time, so edits made while the dialog was open are
        // used.
        @Override
        public void onConfirm() {
            String name = etName.getText().toString().trim();
            String card = etCard.getText().toString().trim();
            startFaceVerifySdk(name, card);
        }
    };

    /**
     * The callback only closes the loading dialog. The handler is passed along so the face outcome
     * can come back as a message, with the order number in msg.obj.
     */
    private void startFaceVerifySdk(String name, String card) {
        LogUtil.loge(TAG + "startFaceVerifySdk() 被调用");
        mLoadingDialog.show();
        FaceVerifyUtil.getInstance().getFaceIdPersonalVerify(
                this, handler, name, card,
                new SuperCallback<BaseResponseBean<List<FaceBean>>>(){
                    @Override
                    public void onSuccess(BaseResponseBean<List<FaceBean>> data) {
                        LogUtil.loge(TAG + "getFaceIdPersonalVerify() onSuccess() 被调用 data = " + data);
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LogUtil.loge(TAG + "getFaceIdPersonalVerify() onFailure() 被调用 error = " + error);
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * msg.obj is cast to String and used as the order number. A message whose what matches neither
     * constant only sets isVerifyFace.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String orderNo = (String)msg.obj;
            LogUtil.logi(TAG + "handler 回调 isVerifyFace = " + isVerifyFace + ", orderNo = " + orderNo);
            // Set before the reports so that onResume skips its status query. handleResult's
            // success callback clears it.
            isVerifyFace = true;
            switch (msg.what) {
                case FaceVerifyUtil.VERIFY_SUCCESS: {
                    // The cached detail gets auth_status 1 and is saved before either request
                    // answers, so the cache shows success at once.
                    UserDetail userDetail = SpCacheUtils.getUserDetailCache();
                    LogUtil.logi(TAG + "handler 人脸验证成功 userDetail = " + userDetail);
                    userDetail.setAuth_status(1); // 人脸认证成功
                    SpCacheUtils.saveUserDetailCache(userDetail);
                    // Reports status "1" and then submits; the two requests are sent one after the
                    // other without waiting for each other.
                    handleResult(orderNo, String.valueOf(1));
                    // 个人认证信息提交
                    submit();
                }
                break;
                case FaceVerifyUtil.VERIFY_FAIL: {
                    LogUtil.logi(TAG + "handler 人脸验证失败");
                    ToastUtils.toast("人脸识别验证失败");
                    // Status "2"; handleResult then asks for the failure count again.
                    handleResult(orderNo, String.valueOf(2));
                }
                break;
            }
        }
    };

    /**
     * Passed to VerifyResultFragment and matched against 0 in onFragmentResult.
     */
    private int requestCode = 0;

    /**
     * 个人认证信息提交
     */
    private void submit() {
        // Sends the token header. Code 1 stores auth=1 in the default preferences, sets
        // k_refresh_me in MemCache and opens the success page. Any other code, or a request error,
        // opens the failure page. RxLife delivers on the main thread and ties the subscription to
        // this fragment's lifecycle.
        RxHttpUtils.postJson("home/user/user_verification_all")
                .addHeader("XX-token", CacheUtils.getToken())
                .asParser(new JsonParser<BaseResponseBean<VerifyInfo>>(new TypeToken<BaseResponseBean<VerifyInfo>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(activityInfo -> {
                    if (activityInfo.getCode() == 1) {
                        SPUtils.putInt(SPUtils.getDefaultSharedPreferences(), "auth", 1);
                        MemCache.put("k_refresh_me", true);
                        verifyResult(true);
                        ToastUtils.toast(activityInfo.getMsg());
                    } else {
                        verifyResult(false);
                        ToastUtils.toast(activityInfo.getMsg());
                    }
                }, e -> {
                    LogUtil.loge(TAG + "请求 home/user/user_verification_all 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                    verifyResult(false);
                });
    }

    /**
     * 个人人脸识别结果上报
     * @param orderNo 订单号
     * @param status 结果 1=成功 2=失败
     */
    private void handleResult(String orderNo, String status) {
        // Any response clears isVerifyFace. For a non-"1" status it re-queries with isFirst false,
        // so the check does not restart on its own and a count of 6 can lock the button.
        RxHttpUtils.postJson("home/user/setFaceStatus")
                .add("order_no", orderNo)
                .add("status", status)
                .asParser(new JsonParser<BaseResponseBean<Object>>(new TypeToken<BaseResponseBean<Object>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(activityInfo -> {
                    isVerifyFace = false;
                    int code = activityInfo.getCode();
                    if (!TextUtils.equals(status, "1")) {
                        // 若失败，则获取当前失败次数判断
                        checkCurrVerifyResult(false);
                    }
                }, e -> {
                    LogUtil.loge(TAG + "请求 home/user/setFaceStatus 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * 验证结果，跳转到结果页面
     *
     * @param flag 是否验证成功
     */
    private void verifyResult(boolean flag) {
        LogUtil.logi(TAG + "verifyResult() 被调用 flag = " + flag);
        // The result page reads isSuccess to decide what to show.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", flag);
        openNewPageForResultWithData(VerifyResultFragment.class, bundle, requestCode);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        LogUtil.logi(TAG + "onFragmentResult() 被调用 requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Only request code 0 is handled. Success closes the hosting activity, or pops this page
        // if the fragment has no activity. Failure puts back the style the watcher uses when a
        // field is empty. Other result codes change nothing.
        if (requestCode == 0) {
            if (resultCode == VerifyResultFragment.RESULT_SUCCESS) {
                LogUtil.logi(TAG + "onFragmentResult() 成功 getActivity() = " + getActivity());
                if (getActivity() != null) {
                    getActivity().finish();
                } else {
                    popToBack();
                }
            } else if (resultCode == VerifyResultFragment.RESULT_FAILURE) {
                LogUtil.logi(TAG + "onFragmentResult() 失败 getActivity() = " + getActivity());
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                btnSubmit.setBackground(drawable);
                btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    }

    @Override
    public void onDetach() {
        if (handler != null) {
            // Drops any queued face result and the handler itself, so no message is handled after
            // the fragment leaves its activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logi(TAG + "onResume() isVerifyFace = " + isVerifyFace);
        // Skipped while a face result is being reported, so the status query and auto-start do not
        // run twice.
        if (isVerifyFace) return;
        // isFirst true: if the status has no wait time and the cache holds a name and ID, the face
        // check starts without a tap.
        checkCurrVerifyResult(true);
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        LogUtil.logi(TAG + "onResume() userDetailCache = " + userDetail);
        if (null != userDetail && null != userDetail) {
            // Fills the fields only when both cached values exist. setText also fires the watcher,
            // which restyles the button again if isClickNext is true.
            if (!TextUtils.isEmpty(userDetail.getTruename()) &&
                    !TextUtils.isEmpty(userDetail.getIdcard())) {
                etName.setText(userDetail.getTruename());
                etCard.setText(userDetail.getIdcard());
                GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button_sure);
                btnSubmit.setBackground(drawable);
                btnSubmit.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }

    /**
     * 查询当前人脸验证状态(失败次数与倒计时)
     */
    private void checkCurrVerifyResult(boolean isFirst) {
        LogUtil.logi(TAG + "checkCurrVerifyResult() 被调用 isFirst = " + isFirst);
        // Prevents a second request, and a second countdown, while the countdown dialog is open.
        if (mAutoCountDownDialog != null && mAutoCountDownDialog.isShowing()) return;
        RxHttpUtils.postJson("home/user/getFaceStatus")
                .asParser(new JsonParser<BaseResponseBean<VerifyFaceStatus>>(new TypeToken<BaseResponseBean<VerifyFaceStatus>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(activityInfo -> {
                    // A non-1 code only shows the server message and leaves mVerifyFaceStatus
                    // unchanged.
                    if (activityInfo.getCode() != 1) {
                        ToastUtils.toast(activityInfo.getMsg());
                        return;
                    }
                    mVerifyFaceStatus = activityInfo.getData();
                    if (mVerifyFaceStatus == null) {
                        LogUtil.loge(TAG + "checkCurrVerifyResult() 获取验证数据异常，请重试!");
                        ToastUtils.toast("获取验证数据异常，请重试!");
                        return;
                    }
                    int faceLogNum = mVerifyFaceStatus.getFace_log_num();
                    long time = mVerifyFaceStatus.getTime();
                    UserDetail userDetail = SpCacheUtils.getUserDetailCache();
                    String truename = userDetail.getTruename();
                    String idcard = userDetail.getIdcard();
                    // Auto-start needs all four conditions; a later call after a failure (isFirst
                    // false) never starts the check here.
                    if (time == 0 && !TextUtils.isEmpty(truename) && !TextUtils.isEmpty(idcard) && isFirst) {
                        // 已有实名信息且无倒计时，直接启动人脸识别
                        startFaceVerifySdk(truename, idcard);
                        return;
                    }
                    LogUtil.logi(TAG +"checkCurrVerifyResult() time = " + time + ", faceLogNum = " + faceLogNum +
                            ", isClickNext = " + isClickNext);
                    // No wait time unblocks the button and stops here. With a wait time, counts 2
                    // and 4 block the button at once, and 6 blocks it only on a later call. For
                    // example, time 30 and faceLogNum 3 leave the flag unchanged but still start
                    // the countdown.
                    if (time == 0) {
                        isClickNext = true;
                        return;
                    } else if (faceLogNum == 2 || faceLogNum == 4) { //当失败次数等于 2 和 4 时，禁止用户点击提交按钮
                        LogUtil.logi(TAG + "倒计时不为0, 并且失败次数为2 或 失败次数为4，不可验证");
                        handleSubmitBtn(false);
                    }
                    // 失败次数为 6 且非首次查询，禁止点击提交按钮
                    if (faceLogNum == 6 && !isFirst) {
                        LogUtil.logi(TAG + "倒计时不为0, 失败次数为 6,不可验证");
                        handleSubmitBtn(false);
                    }
                    LogUtil.logi(TAG + "开启倒计时 start mAutoCountDownDialog = " + mAutoCountDownDialog);
                    if (mAutoCountDownDialog == null) {
                        mAutoCountDownDialog = new AutoCountDownDialog(getContext(), mCountDownDialogCall);
                    }
                    // Registers the dialog as a lifecycle observer; LifecycleRegistry ignores a
                    // second add of the same instance.
                    getLifecycle().addObserver(mAutoCountDownDialog);
                    // Receives the whole status, so the dialog reads the wait time itself.
                    mAutoCountDownDialog.startCountDown(mVerifyFaceStatus);
                    LogUtil.logi(TAG + "开启倒计时 end");
                }, e -> {
                    LogUtil.loge(TAG + "请求 home/user/getFaceStatus 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * onCountDownFinish unblocks the button; onFinishPage closes the hosting activity.
     */
    private AutoCountDownDialog.OnCallResult mCountDownDialogCall = new AutoCountDownDialog.OnCallResult() {
        @Override
        public void onCountDownFinish() {
            LogUtil.logi(TAG + "mCountDownDialogCall onCountDownFinish() 被调用");
            handleSubmitBtn(true);
        }

        @Override
        public void onFinishPage() {
            LogUtil.logi(TAG + "mCountDownDialogCall onFinishPage() 被调用");
            getActivity().finish();
        }
    };

    /**
     * 是否可以点击提交按钮
     */
    private boolean isClickNext = true;

    /**
     * 处理提交按钮是否可点击
     * @param isNext 是否可以点击
     */
    private void handleSubmitBtn(boolean isNext) {
        LogUtil.logi(TAG + "handleSubmitBtn() 被调用 isClickNext = " + isClickNext +
        ", isNext = " + isNext);
        // Only the flag changes. The button's look updates on the next edit in either field,
        // through the watcher.
        isClickNext = isNext;
    }

    /**
     * Image loader for XPopup image previews, backed by Glide.
     */
    public static class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            LogUtil.logi(TAG + "ImageLoader loadImage() 调用 imageView() = " + imageView + ", url = " + url);
            //Glide 加载图片简单用法
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            LogUtil.logi(TAG + "ImageLoader loadImage() 调用 getImageFile() uri = " + uri);
            File file = null;
            try {
                // Blocks the calling thread until the download finishes. Any exception is logged
                // and null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                LogUtil.loge("ImageLoader getImageFile() 发生异常 e.message = " + e.getMessage() + "error = " + e);
            }
            return file;
        }
    }

}
