/*
 * Runs the account top-up screen. The user picks a transfer method from a dialog, types an amount
 * that is mirrored into the received-amount field, and picks or shoots a voucher image. initWidget
 * wires the click handlers and then calls initData, which fetches payment-account details into
 * mPayWayData for the two account popups. A chosen image passes from UTakePhoto through
 * mTakePhotoResult to loadGalleryBitmap2, which decodes it with Glide, writes it to a JPEG via
 * getFile and uploads it. The returned url is shared state that submission requires, and recharge
 * posts the form only after amount, method and url are all present.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.FIieBean;
import com.pelbevan.crmcaller.entity.bean.PayWayEntity;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.widget.dialog.AccountTopupSelectZfTypeDialog;
import com.pelbevan.crmcaller.widget.dialog.SelectLocalPictureDialog;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.popupwindow.GonghuPopupwindows;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.widget.popupwindow.ZhifubaoPopupwindows;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.rxjava.rxlife.RxLife;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.UTakePhoto;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

@Page(name = "AccountTopupFragment", anim = CoreAnim.none)
public class AccountTopupFragment extends BaseSubFragment {

    /**
     * Prefix put in front of every log message from this screen so its lines can be filtered
     * together.
     */
    public static final String TAG = "AccountTopupFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.mLlType)
    LinearLayout mLlType;
    //转账方式
    @BindView(R.id.etType)
    TextView etType;
    //充值金额
    @BindView(R.id.etTopupMoney)
    EditText etTopupMoney;
    //到账金额
    @BindView(R.id.etArrivalMoney)
    EditText etArrivalMoney;
    @BindView(R.id.mRlCredentials)
    RelativeLayout mRlCredentials;
    @BindView(R.id.iv_pic)
    ImageView iv_pic;
    @BindView(R.id.mbtnGongHu)
    Button mbtnGongHu;
    @BindView(R.id.mZhifubao)
    Button mZhifubao;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_pic)
    TextView tv_pic;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Created on the first tap of the method row and reused after that; onDestroy releases it only
     * if it is still showing.
     */
    private AccountTopupSelectZfTypeDialog mSelectZfTypeDialog;
    /**
     * Set only by a successful initData response; while it is null, both account buttons show a
     * failure toast instead of a popup.
     */
    private PayWayEntity mPayWayData = null;
    private SelectLocalPictureDialog mPictureDialog;
    /**
     * Bitmap decoded by Glide, kept so that iv_pic shows it only after the upload of the same
     * image succeeds.
     */
    Bitmap resource1;
    File file;
    /**
     * Server URL of the uploaded voucher; it stays null until an upload succeeds, and btnSubmit
     * will not call recharge while it is empty.
     */
    String url;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_topup;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.bgColor_ffffff));
        titleBar.setTitle("账户充值");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        // Pushes the title bar down by the status bar height so it sits below it; the cast
        // requires the parent to supply margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();

        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        titleBar.setLeftClickListener(v -> popToBack());


        // The dialog is built with mCallSelectType, whose onConfirm writes the chosen method label
        // into etType.
        mLlType.setOnClickListener(v -> {
            LogUtil.logi(TAG + "initWidget() mLlType 被点击 start mSelectZfTypeDialog = " + mSelectZfTypeDialog + ", mCallSelectType = " + mCallSelectType);

            if (mSelectZfTypeDialog == null) {
                mSelectZfTypeDialog = new AccountTopupSelectZfTypeDialog(getActivity(), mCallSelectType);
            }
            mSelectZfTypeDialog.show();
            LogUtil.logi(TAG + "initWidget() mLlType 被点击 end mSelectZfTypeDialog.isShowing()" + mSelectZfTypeDialog.isShowing());

        });


        // Both account buttons depend on mPayWayData from initData, so a tap before the response
        // arrives, or after it failed, only shows getdata_failure.
        mbtnGongHu.setOnClickListener(v -> {
            LogUtil.logi(TAG + "initWidget() mbtnGongHu 被点击 start mPayWayData = " + mPayWayData);
            if (mPayWayData != null) {
                new XPopup.Builder(requireActivity())
                        .asCustom(new GonghuPopupwindows(requireActivity()).initNetData(mPayWayData))
                        .show();
            } else {
                ToastUtils.toast(R.string.getdata_failure);
                return;
            }
            LogUtil.logi(TAG + "initWidget() mbtnGongHu 被点击 end");

        });


        mZhifubao.setOnClickListener(v -> {
            LogUtil.logi(TAG + "initWidget() mZhifubao 被点击 start mPayWayData = " + mPayWayData);
            if (mPayWayData != null) {
                new XPopup.Builder(requireActivity())
                        .asCustom(new ZhifubaoPopupwindows(requireActivity()).initNetData(mPayWayData))
                        .show();
            } else {
                ToastUtils.toast(R.string.getdata_failure);
                return;
            }

            LogUtil.logi(TAG + "initWidget() mZhifubao 被点击 end");

        });

        // Opens the picture-source dialog, and its callback mCallSelectPictureType decides between
        // album and camera.
        mRlCredentials.setOnClickListener(v -> {
            LogUtil.logi(TAG + "initWidget() mRlCredentials 被点击 start mPictureDialog = " + mPictureDialog + ", mCallSelectPictureType = " + mCallSelectPictureType);

            if (mPictureDialog == null) {
                mPictureDialog = new SelectLocalPictureDialog(getActivity(), mCallSelectPictureType);
            }
            mPictureDialog.show();
            LogUtil.logi(TAG + "initWidget() mRlCredentials 被点击 end mPictureDialog.isShowing()" + mPictureDialog.isShowing());

        });


        // Only afterTextChanged acts: each edit copies the whole top-up text into etArrivalMoney,
        // so typing "100" leaves both fields at "100", and a direct edit of the arrival field is
        // overwritten by the next top-up edit.
        etTopupMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                etArrivalMoney.setText(s);
            }
        });
        // Checks run in this order: amount, then method, then voucher url; the first failure shows
        // an error toast and stops. With amount "50" and a method chosen but no finished upload,
        // the user sees the voucher message.
        btnSubmit.setOnClickListener(v -> {
            if (StringUtils.isEmpty(etTopupMoney.getText())) {
                LogUtil.loge(TAG + "initWidget() 充值金额不能为空 etTopupMoney.getText() = " + etTopupMoney.getText());
                Toasty.error(requireActivity(), "充值金额不能为空").show();
                return;
            }
            if (StringUtils.isEmpty(etType.getText())) {
                LogUtil.loge(TAG + "initWidget() 转账方式不能为空 etType.getText() = " + etType.getText());
                Toasty.error(requireActivity(), "转账方式不能为空").show();
                return;
            }
            if (StringUtils.isEmpty(url)) {
                LogUtil.loge(TAG + "initWidget() 转账凭证未上传成功 url = " + url);
                Toasty.error(requireActivity(), "转账凭证未上传成功").show();
                return;
            }
            recharge();
        });
        // The payment-account fetch starts only after every listener is wired.
        initData();
    }

    /**
     * 获取充值信息
     */
    private void initData() {
        // Posts to getPayway and parses the reply as BaseResponseBean<PayWayEntity>;
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // fragment's lifecycle.
        RxHttpUtils
                .postJson("home/Finance/getPayway")

                .asParser(new JsonParser<BaseResponseBean<PayWayEntity>>(new TypeToken<BaseResponseBean<PayWayEntity>>() {
                }))
                .as(RxLife.asOnMain(this))

                .subscribe(
                        result -> {
                            // Only a code equal to ResponseCode.SUCCESS stores the data; any other
                            // code toasts the server message and leaves mPayWayData as it was.
                            if (result.getCode() == ResponseCode.SUCCESS.getCode()) {
                                PayWayEntity data = result.getData();
                                this.mPayWayData = data;
                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        },
                        error -> {
                            LogUtil.loge(TAG + "请求 home/Finance/getPayway 发生异常 error = " + error);
                            ToastUtils.toast(R.string.api_error);
                        }
                );

    }

    /**
     * selectType is compared with the dialog's option labels, and a label that matches neither
     * branch does nothing. The album is opened without cropping, while camera shots are cropped to
     * a 1:1 square at 100 by 100 pixels with the library's own crop.
     */
    private final SelectLocalPictureDialog.OnCallResult mCallSelectPictureType = new SelectLocalPictureDialog.OnCallResult() {
        @Override
        public void onConfirm(String selectType) {
            LogUtil.logi(TAG + "mCallSelectPictureType onConfirm() 被调用 selectType = " + selectType);
            if (Objects.equals(selectType, "照片")) {
                UTakePhoto.with(requireActivity())
                        .openAlbum()
                        .build(mTakePhotoResult);
            }
            if (Objects.equals(selectType, "相机")) {
                UTakePhoto.with(requireActivity())
                        .openCamera()
                        .setCrop(new CropOptions.Builder()
                                .setAspectX(1)
                                .setAspectY(1)
                                .setOutputX(100)
                                .setOutputY(100)
                                .setWithOwnCrop(true)
                                .create())
                        .build(mTakePhotoResult);
            }

        }

        @Override
        public void onCancel() {
            LogUtil.logi(TAG + "mCallSelectPictureType onCancel() 被调用");
        }

    };

    /**
     * Only the first URI is used, and a null or empty list is ignored. After a pick, tapping
     * iv_pic opens a full-screen XPopup viewer of that URI, using the ImageLoader from
     * PersonalVerifyNewFragment.
     */
    private final ITakePhotoResult mTakePhotoResult = new ITakePhotoResult() {
        @Override
        public void takeSuccess(List<Uri> uriList) {
            LogUtil.logi(TAG + "mTakePhotoResult takeSuccess() 被调用 uriList = " + uriList);
            if (uriList != null && uriList.size() > 0) {
                loadGalleryBitmap2(uriList.get(0));
                iv_pic.setOnClickListener(view -> new XPopup.Builder(getContext())
                        .asImageViewer(iv_pic, uriList.get(0), new PersonalVerifyNewFragment.ImageLoader())
                        .show());
            }
        }

        @Override
        public void takeFailure(TakeException ex) {
            LogUtil.loge(TAG + "mTakePhotoResult takeCancel() 被调用 ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
        }

        // Cancelling only logs, so any earlier url and preview stay in place.
        @Override
        public void takeCancel() {
            LogUtil.logi(TAG + "mTakePhotoResult takeCancel() 被调用");

        }

    };

    /**
     * Hides the placeholder text first. Glide decodes the URI into a Bitmap and calls
     * onResourceReady on the main thread, which then chains getFile and upload; iv_pic is not
     * changed here.
     */
    private void loadGalleryBitmap2(Uri uri) {
        LogUtil.logi(TAG + "loadGalleryBitmap2() 被调用 uri = " + uri + ", tv_pic = " + tv_pic);
        tv_pic.setVisibility(View.GONE);
        Glide.with(this).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                resource1 = resource;
                file = getFile(resource1);
                upload(file);
            }
        });
    }

    //转文件
    public File getFile(Bitmap bitmap) {
        // Compresses the bitmap as JPEG at quality 80 into memory, then copies the bytes into the
        // file through a 100 KB buffer (1024 * 100 = 102400 bytes). Errors are only logged, and
        // the same File object is returned either way.
        LogUtil.logi(TAG + "getFile() 被调用 bitmap = " + bitmap);
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outstr);
        // The path is fixed, so each new voucher image overwrites the file written for the
        // previous one.
        File file = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
        try {
            // createNewFile returns false without throwing when the file already exists; the
            // FileOutputStream below then truncates it before writing.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream in = new ByteArrayInputStream(outstr.toByteArray());
            byte[] buff = new byte[1024 * 100];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                fileOutputStream.write(buff, 0, len);
            }
            fileOutputStream.close();
        } catch (Exception e) {
            LogUtil.loge(TAG + "getFile() 发生异常 e.message = " + e.getMessage() + ", e = " + e);

        }
        LogUtil.logi(TAG + "getFile() end file = " + file);
        return file;
    }

    //充值
    private void recharge() {
        // Sends the trimmed texts of the three fields plus url as the voucher; pay_type is the
        // display label that the type dialog wrote into etType.
        RxHttpUtils.postForm("home/Finance/recharge")
                .add("money", etTopupMoney.getText().toString().trim())
                .add("amount_received", etArrivalMoney.getText().toString().trim())
                .add("pay_type", etType.getText().toString().trim())
                .add("voucher", url)
                .asParser(new JsonParser<BaseResponseBean<String>>(new TypeToken<BaseResponseBean<String>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                            // Success here is the literal code 1, not ResponseCode; on success the
                            // fragment is popped first and the server message is toasted
                            // afterwards.
                            if (result.getCode() == 1) {
                                popToBack();
                                ToastUtils.toast(result.getMsg());
                            } else {
                                ToastUtils.toast(R.string.api_error);
                            }
                        },
                        error -> {
                            LogUtil.loge(TAG + "请求 home/Finance/recharge 发生异常 error = " + error);
                            ToastUtils.toast(R.string.api_error);

                        }

                );
    }

    //转账凭证上传
    private void upload(File file) {
        // Sends the file under the form field "image" and parses a BaseResponseBean<FIieBean>
        // carrying the stored URL.
        RxHttpUtils.postForm("home/public/upload")
                .addFile("image", file)
                .asParser(new JsonParser<BaseResponseBean<FIieBean>>(new TypeToken<BaseResponseBean<FIieBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(result -> {
                            // On code 1 the returned url is stored and only then is resource1
                            // shown in iv_pic, so the preview matches a finished upload. Any other
                            // code keeps the old url, so an earlier successful voucher still
                            // counts for submission.
                            if (result.getCode() == 1) {
                                FIieBean data = result.getData();
                                url = data.getUrl();
                                iv_pic.setImageBitmap(resource1);
                                ToastUtils.toast(result.getMsg());
                            } else {
                                ToastUtils.toast(result.getMsg());
                            }
                        },
                        error -> {
                            LogUtil.loge(TAG + "请求 home/public/upload 发生异常 error = " + error);
                            ToastUtils.toast(R.string.api_error);
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each dialog is cancelled and its reference dropped only if it is showing; a hidden
        // dialog keeps its reference, and mCallSelectType is cleared only together with its
        // dialog.
        if (mSelectZfTypeDialog != null && mSelectZfTypeDialog.isShowing()) {
            mSelectZfTypeDialog.cancel();
            mSelectZfTypeDialog = null;
            mCallSelectType = null;
        }

        if (mPictureDialog != null && mPictureDialog.isShowing()) {
            mPictureDialog.cancel();
            mPictureDialog = null;
        }

    }

    /**
     * The chosen label goes into etType, where it satisfies the method check on submit and is
     * later sent as pay_type.
     */
    private AccountTopupSelectZfTypeDialog.OnCallResult mCallSelectType = new AccountTopupSelectZfTypeDialog.OnCallResult() {

        @Override
        public void onConfirm(String selectType) {
            LogUtil.logi(TAG + "mCallSelectType onConfirm() 被调用 selectType = " + selectType + ", etType = " + etType);
            etType.setText(selectType);
        }

        @Override
        public void onCancel() {
            LogUtil.logi(TAG + "mCallSelectType onCancel() 被调用");

        }
    };
}
