/*
 * Runs company verification as three image uploads followed by a face check. The business license
 * (ivCamera3) must be accepted first, then the ID front (ivCamera1), then the ID back (ivCamera2),
 * and only then does the submit button start face verification. Each image is picked from the
 * album or camera through UTakePhoto, decoded by Glide in loadGalleryBitmap, written to a cache
 * JPEG by getFile and uploaded by post3, post1 or post2 depending on clickPos; an accepted upload
 * sets its verify flag and keeps the URL the server returns. A face result arrives as a Handler
 * message; on success the status is reported and submit sends all three URLs, opening
 * VerifyResultFragment with request code 0, whose result either leaves the page or resets every
 * step. onResume and failed face checks query the server's face status and may start a countdown
 * dialog that toggles isClickNext.
 */
package com.pelbevan.crmcaller.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.cloudface.FaceVerifyUtil;
import com.pelbevan.crmcaller.entity.bean.VerifyFaceStatus;
import com.pelbevan.crmcaller.entity.bean.VerifyInfo;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.WaterMarkTextUtil;
import com.pelbevan.crmcaller.widget.dialog.AutoCountDownDialog;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.rxjava.rxlife.RxLife;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.UTakePhoto;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.LoadingDialog;
import com.xuexiang.xutil.data.SPUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * 用于显示 企业认证 页面
 */
@Page(name = "company_verify", anim = CoreAnim.none)
public class CompanyVerifyNewFragment extends BaseSubFragment {

    /**
     * Prefix for every log line written by this fragment and by its nested ImageLoader.
     */
    public static final String TAG = "CompanyVerifyNewFragment - ";

    /**
     * Glide-backed loader passed to XPopup's image viewer when a preview thumbnail is tapped; it
     * is stateless, so a new instance per viewer is enough.
     */
    public static class ImageLoader implements XPopupImageLoader {
        /**
         * Loads at Target.SIZE_ORIGINAL so the viewer gets the full-resolution bitmap rather than
         * one sized to the ImageView.
         */
        @Override
        public void loadImage(int position, Object uri, @NonNull ImageView imageView) {
            //必须指定Target.SIZE_ORIGINAL，否则无法拿到原图，就无法享用天衣无缝的动画
            Glide.with(imageView)
                    .load(uri)
                    .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        /**
         * Returns the locally cached file for the image, downloading it through Glide if needed.
         */
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // submit().get() blocks the calling thread until Glide has the file, so this must
                // not be reached from code that cannot wait.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                LogUtil.loge(TAG + "ImageLoader " + "的 getImageFile() 发生异常 e.message = " + e.getMessage() + ", e = " + e);
            }
            // Null whenever the download or the wait threw, after the exception has been logged.
            return file;
        }
    }

    /**
     * ivCamera1 is the tap target for the ID front step; its icon switches to icon_gou in post1
     * once the server accepts the image.
     */
    @BindView(R.id.iv_camera1)
    ImageView ivCamera1;
    /**
     * ivCamera2 is the tap target for the ID back step, the last upload; post2 switches its icon
     * on success.
     */
    @BindView(R.id.iv_camera2)
    ImageView ivCamera2;
    /**
     * ivCamera3 is the tap target for the business license step, the first one that can be done;
     * post3 switches its icon on success.
     */
    @BindView(R.id.iv_camera3)
    ImageView ivCamera3;
    /**
     * ivPic1 previews the ID front image, and after a pick it opens a full-screen viewer when
     * tapped.
     */
    @BindView(R.id.iv_pic1)
    ImageView ivPic1;
    /**
     * ivPic2 previews the ID back image; a watermark background is set on it in initWidget.
     */
    @BindView(R.id.iv_pic2)
    ImageView ivPic2;
    /**
     * ivPic3 previews the business license image; loadGalleryBitmap fills it when clickPos is 1.
     */
    @BindView(R.id.iv_pic3)
    ImageView ivPic3;
    /**
     * The submit button's look is grey (shape_verify_button) until post2 succeeds, but whether a
     * tap starts face verification depends only on the three verify flags.
     */
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    /**
     * Server URL of the accepted business license, filled by post3 and sent as business_license in
     * submit.
     */
    private String business;
    /**
     * Server URL of the accepted ID front, filled by post1 and sent as card_f in submit.
     */
    private String cardf_url;
    /**
     * Server URL of the accepted ID back, filled by post2 and sent as card_b in submit.
     */
    private String cardb_url;
    /**
     * Which slot the next picked image belongs to: 1 license, 2 ID front, 3 ID back; it is set
     * just before a picker opens and read in loadGalleryBitmap, so -1 means no slot and nothing is
     * uploaded.
     */
    private int clickPos = -1;

    /**
     * verify1 is the license step, verify2 the ID front and verify3 the ID back; each is set true
     * only by a code-1 upload response and all are cleared on a failed result page, and together
     * they gate every button in onViewClicked.
     */
    boolean verify2;
    private boolean verify1, verify3;
    private int count = 3;

    /**
     * True from the moment a face result message arrives until the setFaceStatus report comes back
     * successfully; while it is true onResume skips the status query.
     */
    private boolean isVerifyFace; // 是否验证人脸

    /**
     * 人脸识别验证结果处理
     */
    private Handler handler = new Handler() {
        // The Handler is created with the no-argument constructor, so it runs on the looper of the
        // thread that builds the fragment; msg.obj must be the order number String or the cast
        // fails.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Set before reporting so that returning to this page in the meantime does not fire a
            // second status query through onResume.
            isVerifyFace = true;
            String orderNo = (String) msg.obj;
            switch (msg.what) {
                // Success first reports status 1 and then sends the final submission; the two
                // requests run independently, and submit does not wait for the report.
                case FaceVerifyUtil.VERIFY_SUCCESS:
                    LogUtil.loge(TAG + "handler " + "发送人脸识别验证成功 VERIFY_SUCCESS 事件 orderNo = " + orderNo);
                    handleResult(orderNo, String.valueOf(1));
                    submit();
                    break;
                // Failure reports status 2; handleResult then re-queries the face status with
                // isFirst false, which may block the next attempt.
                case FaceVerifyUtil.VERIFY_FAIL:
                    LogUtil.loge(TAG + "handler " + "发送人脸识别验证失败 VERIFY_FAIL 事件 orderNo = " + orderNo);
                    ToastUtils.toast("人脸识别验证失败");
                    handleResult(orderNo, String.valueOf(2));
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_verify_new;
    }

    /**
     * Returns null; the layout's own tb_titlebar is configured by hand in initWidget instead.
     */
    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Helper that draws the text watermark onto the three preview images.
     */
    WaterMarkTextUtil util;

    /**
     * Cancels a still-visible loading dialog before the base teardown, since upload callbacks that
     * would dismiss it may never arrive once the page is gone.
     */
    @Override
    public void onDestroy() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Spinner shown while an upload runs; loadGalleryBitmap shows it and the success callbacks of
     * post1, post2 and post3 dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Sets up the title bar, watermarks and loading dialog; it runs before any click, so
     * mLoadingDialog exists by the time loadGalleryBitmap uses it.
     */
    @Override
    protected void initWidget() {
        /**
         * 设置标题栏信息
         */
        titleBar.setLeftText(R.string.back);
        // The back action shows only text, with no arrow icon.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));

        // 设置标题栏背景和文字颜色
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("验证信息");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // 重新设置一个topMargin, 以达到状态栏区域的一个位移
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);

        // Back leaves this page without any request.
        titleBar.setLeftClickListener(v -> popToBack());

        // The same helper is applied to all three previews with identical text.
        util = new WaterMarkTextUtil();
        util.setWaterMarkTextBg(ivPic1, mActivity, "演示应用");
        util.setWaterMarkTextBg(ivPic2, mActivity, "演示应用");
        util.setWaterMarkTextBg(ivPic3, mActivity, "演示应用");

        // 初始化加载对话框
        mLoadingDialog = WidgetUtils.getLoadingDialog(requireActivity())
                .setIconScale(0.4f)
                .setLoadingSpeed(8);
        // 设置是否可以取消
        mLoadingDialog.setCancelable(true);
    }

    /**
     * Handles the three upload tiles and the submit button; the enforced order is license, then ID
     * front, then ID back, and each step is refused once its own flag is true.
     */
    @OnClick({R.id.iv_camera1, R.id.iv_camera2, R.id.iv_camera3, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Face verification starts only when all three uploads were accepted; otherwise the
            // tap is silently ignored, whatever the button looks like.
            case R.id.btn_submit:// 进行人脸识别
                LogUtil.logi(TAG + "onViewClicked() " + "btn_submit to get face id verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                if (verify1 && verify2 && verify3) {
                    FaceVerifyUtil.getInstance().getFaceId(this, handler);
                }
                break;

            // ID front step; it requires verify1 (license accepted) and a not yet accepted front
            // (verify2 false).
            case R.id.iv_camera1: // 上传 身份证 正面

                CharSequence[] items2 = {"照片", "相机"};
                // The dialog is built on every tap but shown only if the check below passes; the
                // item callback repeats the check because the flags may change while the dialog is
                // open.
                AlertDialog alertDialog2 = new AlertDialog.Builder(mActivity)
                        .setTitle("请选择照片")
                        .setItems(items2, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 0 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                                    if (verify1 && !verify2) {
                                        // Must be set before the picker opens so that
                                        // loadGalleryBitmap routes the decoded image to ivPic1 and
                                        // post1.
                                        clickPos = 2;
                                        //创建对象
                                        UTakePhoto.with(requireActivity())
                                                .openAlbum().build(new ITakePhotoResult() {
                                            @Override
                                            public void takeSuccess(List<Uri> uriList) {
                                                // Only the first URI is used; an empty or null list
                                                // does nothing, so the flag stays false and the tile
                                                // can be tapped again.
                                                if (uriList != null && uriList.size() > 0) {
                                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 0 " + "takeSuccess() uriList = " + Arrays.toString(uriList.toArray()));
                                                    // Starts decode and upload; verify2 becomes true
                                                    // only later, in post1, if the server answers with
                                                    // code 1.
                                                    loadGalleryBitmap(uriList.get(0));

                                                    // The listener holds this pick's URI, so tapping the
                                                    // preview shows the most recently picked image.
                                                    ivPic1.setOnClickListener(v -> {
                                                        new XPopup.Builder(getContext())
                                                                .asImageViewer(ivPic1, uriList.get(0), new ImageLoader())
                                                                .show();
                                                    });
                                                }
                                            }

                                            @Override
                                            public void takeFailure(TakeException ex) {
                                                LogUtil.loge(TAG + "onViewClicked() " + "iv_camera1 case 0 " + "takeFailure() ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
                                                // A failed pick restores the add icon, greys the
                                                // submit button and keeps the step open for another
                                                // try.
                                                ivCamera1.setImageResource(R.mipmap.icon_add);
                                                GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                btnSubmit.setBackground(background1);
                                                btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                // Album failure clears verify2 even though it could
                                                // only be false here, because the branch is entered
                                                // only when verify2 is false.
                                                verify2 = false;
                                            }

                                            @Override
                                            public void takeCancel() {
                                                LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 0 " + "takeCancel() verify2 = " + verify2);
                                                // Album cancel just keeps verify2 false; icon and
                                                // button are left as they were.
                                                verify2 = false;
                                            }
                                        });
                                    } else {
                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 0 " + "营业执照必须先验证通过");
                                        ToastUtils.toast("营业执照必须先验证通过");
                                    }
                                    break;
                                case 1:
                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 1 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                                    // Camera path, same gate as the album path.
                                    if (verify1 && !verify2) {
                                        clickPos = 2;
                                        // Camera shots go through the library's own crop at a 1:1
                                        // aspect ratio with a 100 by 100 output size before being
                                        // returned.
                                        CropOptions config1 = new CropOptions.Builder()
                                                .setAspectX(1)
                                                .setAspectY(1)
                                                .setOutputX(100)
                                                .setOutputY(100)
                                                .setWithOwnCrop(true).create();
                                        //创建对象
                                        UTakePhoto.with(requireActivity())
                                                .openCamera()//打开相机，可选相机和相册
                                                .setCrop(config1)//设置裁剪, 可选
                                                .build(new ITakePhotoResult() {
                                                    @Override
                                                    public void takeSuccess(List<Uri> uriList) {
                                                        if (uriList != null && uriList.size() > 0) {
                                                            LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 1 " + "takeSuccess() uriList = " + Arrays.toString(uriList.toArray()));
                                                            loadGalleryBitmap(uriList.get(0));

                                                            ivPic1.setOnClickListener(v -> {
                                                                new XPopup.Builder(getContext())
                                                                        .asImageViewer(ivPic1, uriList.get(0), new ImageLoader())
                                                                        .show();
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void takeFailure(TakeException ex) {
                                                        LogUtil.loge(TAG + "onViewClicked() " + "iv_camera1 case 1 " + "takeFailure() ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
                                                        // Camera failure resets the icon and button style
                                                        // but does not touch verify2.
                                                        ivCamera1.setImageResource(R.mipmap.icon_add);
                                                        GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                        btnSubmit.setBackground(background1);
                                                        btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                    }

                                                    @Override
                                                    public void takeCancel() {
                                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 1 " + "takeCancel() verify2 = " + verify2);
                                                        // Unlike the album cancel, the camera cancel also
                                                        // resets the icon and greys the button.
                                                        ivCamera1.setImageResource(R.mipmap.icon_add);
                                                        GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                        btnSubmit.setBackground(background1);
                                                        btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                    }
                                                });
                                    } else {
                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 case 1 " + "营业执照必须先验证通过");
                                        ToastUtils.toast("营业执照必须先验证通过");
                                    }
                                    break;
                            }
                        }).create();
                LogUtil.logi(TAG + "onViewClicked() " + "iv_camera1 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                // With verify1 false, or verify2 already true, only the "license first" toast
                // appears.
                if (verify1 && !verify2) {
                    alertDialog2.show();
                } else {
                    ToastUtils.toast("营业执照必须先验证通过");
                }
                break;

            // ID back step; it requires the license and ID front to be accepted and the back not
            // yet accepted.
            case R.id.iv_camera2: // 上传 身份证 反面

                CharSequence[] items1 = {"照片", "相机"};
                AlertDialog alertDialog1 = new AlertDialog.Builder(mActivity)
                        .setTitle("请选择照片")
                        .setItems(items1, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 0 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                                    // Example: verify1 true, verify2 false gives the front-first
                                    // toast; verify1 true, verify2 true, verify3 false opens the
                                    // picker.
                                    if (verify1 && verify2 && !verify3) {
                                        // Routes the result to ivPic2 and post2 in
                                        // loadGalleryBitmap.
                                        clickPos = 3;
                                        //创建对象
                                        UTakePhoto.with(requireActivity())
                                                .openAlbum()
                                                .build(new ITakePhotoResult() {
                                                    @Override
                                                    public void takeSuccess(List<Uri> uriList) {
                                                        if (uriList != null && uriList.size() > 0) {
                                                            LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 0 " + "takeSuccess() uriList = " + Arrays.toString(uriList.toArray()));
                                                            loadGalleryBitmap(uriList.get(0));

                                                            ivPic2.setOnClickListener(v -> {
                                                                new XPopup.Builder(getContext())
                                                                        .asImageViewer(ivPic2, uriList.get(0), new ImageLoader())
                                                                        .show();
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void takeFailure(TakeException ex) {
                                                        LogUtil.loge(TAG + "onViewClicked() " + "iv_camera2 case 0 " + "takeFailure() ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
                                                        ivCamera2.setImageResource(R.mipmap.icon_add);
                                                        GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                        btnSubmit.setBackground(background1);
                                                        btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                        verify3 = false;
                                                    }

                                                    @Override
                                                    public void takeCancel() {
                                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 0 " + "takeCancel() verify3 = " + verify3);
                                                        // Album cancel keeps verify3 false, so the tile
                                                        // stays usable.
                                                        verify3 = false;
                                                    }
                                                });
                                    } else {
                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 0 " + "营业执照必须先验证通过");
                                        ToastUtils.toast("身份证正面必须先验证通过");
                                    }
                                    break;
                                case 1:
                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 1 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                                    // Camera path with the same three-flag gate and the same 1:1,
                                    // 100 by 100 crop.
                                    if (verify1 && verify2 && !verify3) {
                                        clickPos = 3;
                                        CropOptions config1 = new CropOptions.Builder()
                                                .setAspectX(1)
                                                .setAspectY(1)
                                                .setOutputX(100)
                                                .setOutputY(100)
                                                .setWithOwnCrop(true).create();
                                        UTakePhoto.with(requireActivity())
                                                .openCamera()//打开相机，可选相机和相册
                                                .setCrop(config1)
                                                .build(new ITakePhotoResult() {
                                                           @Override
                                                           public void takeSuccess(List<Uri> uriList) {
                                                               if (uriList != null && uriList.size() > 0) {
                                                                   LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 1 " + "takeSuccess() uriList = " + Arrays.toString(uriList.toArray()));
                                                                   loadGalleryBitmap(uriList.get(0));

                                                                   ivPic2.setOnClickListener(v -> {
                                                                       new XPopup.Builder(getContext())
                                                                               .asImageViewer(ivPic2, uriList.get(0), new ImageLoader())
                                                                               .show();
                                                                   });
                                                               }
                                                           }

                                                           @Override
                                                           public void takeFailure(TakeException ex) {
                                                               LogUtil.loge(TAG + "onViewClicked() " + "iv_camera2 case 1 " + "takeFailure() ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
                                                               ivCamera2.setImageResource(R.mipmap.icon_add);
                                                               GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                               btnSubmit.setBackground(background1);
                                                               btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                           }

                                                           @Override
                                                           public void takeCancel() {
                                                               // Camera cancel only logs; icon and button keep
                                                               // their state.
                                                               LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 1 " + "takeCancel() verify3 = " + verify3);
                                                           }
                                                       }
                                                );
                                    } else {
                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 case 1 " + "营业执照必须先验证通过");
                                        ToastUtils.toast("身份证正面必须先验证通过");
                                    }
                                    break;
                            }
                        }).create();
                LogUtil.logi(TAG + "onViewClicked() " + "iv_camera2 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                // The outer gate decides whether the chooser appears at all; the toast names the
                // ID front as the missing step.
                if (verify1 && verify2 && !verify3) {
                    alertDialog1.show();
                } else {
                    ToastUtils.toast("身份证正面必须先验证通过");
                }
                break;
            // License step, the first in the chain; it is open only while verify1 is false.
            case R.id.iv_camera3:// 上传 营业执照
                CharSequence[] items = {"照片", "相机"};
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                        .setTitle("请选择照片")
                        .setItems(items, (dialog, which) -> {
                            switch (which) {
                                case 0:
                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 case 0 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                                    // No toast in this branch, so a tap after the license was
                                    // accepted does nothing here.
                                    if (!verify1) {
                                        // clickPos 1 makes loadGalleryBitmap show the image in
                                        // ivPic3 and upload it with post3.
                                        clickPos = 1;
                                        //创建对象
                                        UTakePhoto.with(requireActivity())
                                                .openAlbum()
                                                .build(new ITakePhotoResult() {
                                                    @Override
                                                    public void takeSuccess(List<Uri> uriList) {
                                                        if (uriList != null && uriList.size() > 0) {
                                                            LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 case 0 " + "takeSuccess() uriList = " + Arrays.toString(uriList.toArray()));
                                                            loadGalleryBitmap(uriList.get(0));
                                                            ivPic3.setOnClickListener(v -> {
                                                                new XPopup.Builder(getContext())
                                                                        .asImageViewer(ivPic3, uriList.get(0), new ImageLoader())
                                                                        .show();
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void takeFailure(TakeException ex) {
                                                        LogUtil.loge(TAG + "onViewClicked() " + "iv_camera3 case 0 " + "takeFailure() ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
                                                        ivCamera3.setImageResource(R.mipmap.icon_add);
                                                        GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                        btnSubmit.setBackground(background1);
                                                        btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                        // Album failure clears verify1 so the license tile
                                                        // stays the open step.
                                                        verify1 = false;
                                                    }

                                                    @Override
                                                    public void takeCancel() {
                                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 case 0 " + "takeCancel() verify1 = " + verify1);
                                                        verify1 = false;
                                                    }
                                                });
                                    }
                                    break;
                                case 1:
                                    LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 case 1 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                                    // Camera path for the license, cropped 1:1 to 100 by 100 like
                                    // the ID photos.
                                    if (!verify1) {
                                        clickPos = 1;
                                        CropOptions config1 = new CropOptions.Builder()
                                                .setAspectX(1)
                                                .setAspectY(1)
                                                .setOutputX(100)
                                                .setOutputY(100)
                                                .setWithOwnCrop(true).create();
                                        //创建对象
                                        UTakePhoto.with(requireActivity()).openCamera()//打开相机，可选相机和相册
                                                .setCrop(config1)//设置裁剪, 可选
                                                .build(new ITakePhotoResult() {
                                                    @Override
                                                    public void takeSuccess(List<Uri> uriList) {
                                                        if (uriList != null && uriList.size() > 0) {
                                                            LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 case 1 " + "takeSuccess() uriList = " + Arrays.toString(uriList.toArray()));
                                                            loadGalleryBitmap(uriList.get(0));

                                                            ivPic3.setOnClickListener(v -> {
                                                                new XPopup.Builder(getContext())
                                                                        .asImageViewer(ivPic3, uriList.get(0), new ImageLoader())
                                                                        .show();
                                                            });
                                                        }
                                                    }

                                                    @Override
                                                    public void takeFailure(TakeException ex) {
                                                        LogUtil.loge(TAG + "onViewClicked() " + "iv_camera3 case 1 " + "takeFailure() ex.getMessage() = " + ex.getMessage() + ", ex = " + ex);
                                                        ivCamera3.setImageResource(R.mipmap.icon_add);
                                                        GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                                                        btnSubmit.setBackground(background1);
                                                        btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                                                    }

                                                    @Override
                                                    public void takeCancel() {
                                                        LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 case 1 " + "takeCancel() verify1 = " + verify1);
                                                    }
                                                });
                                    }
                                    break;
                            }
                        }).create();
                LogUtil.logi(TAG + "onViewClicked() " + "iv_camera3 " + "verify1 = " + verify1 + ", verify2 = " + verify2 + ", verify3 = " + verify3);
                // Once the license is accepted the tile neither shows the chooser nor a toast.
                if (!verify1) {
                    alertDialog.show();
                }
                break;
        }
    }

    /**
     * Uploads the license image as the multipart field business_license; on a code-1 reply it
     * marks step one done and keeps the returned URL for submit.
     */
    private void post3(File file) {
        LogUtil.logi(TAG + "post3() " + "start " + "file = " + file);

        // Used only to log how long the request took.
        long startTime = System.currentTimeMillis();
        String url = "home/user/user_verification";
        // RxLife.asOnMain delivers callbacks on the main thread and ends the request when this
        // fragment is destroyed, so the view updates below run on the UI thread.
        RxHttpUtils.postForm(url)
                .addFile("business_license", file)
                .asParser(new JsonParser<BaseResponseBean<VerifyInfo>>((new TypeToken<BaseResponseBean<VerifyInfo>>() {
                })))
                .as(RxLife.asOnMain(this))
                .subscribe(verifyResultBean -> {
                    // Dismissed for any parsed reply, whether the code is 1 or not.
                    mLoadingDialog.dismiss();

                    //先判断 code状态
                    if (verifyResultBean.getCode() == 1) {
                        // Setting verify1 opens the ID front step in onViewClicked.
                        verify1 = true;
                        LogUtil.logi(TAG + "post3() " + "设置图片 start");
                        ivCamera3.setImageResource(R.mipmap.icon_gou);
                        LogUtil.logi(TAG + "post3() " + "设置图片 end");
                        long time = System.currentTimeMillis() - startTime;
                        ToastUtils.toast(verifyResultBean.getMsg());
                        // getData() is read only on code 1; the URL is what submit later sends as
                        // business_license.
                        business = verifyResultBean.getData().getUrl(); // 营业执照
                        LogUtil.logi(TAG + "post3() " + "请求接口花费时间 time = " + time + ", business = " + business);
                    } else {
                        ToastUtils.toast(verifyResultBean.getMsg());
                    }
                }, throwable -> { //请求异常回调
                    // On a network or parse error only the failure and elapsed time are logged and
                    // a generic error toast shown; the loading dialog is not dismissed here.
                    LogUtil.loge(TAG + "post3() " + "请求 home/user/user_verification 发生异常 error = " + throwable + "");
                    long time = System.currentTimeMillis() - startTime;
                    LogUtil.logi(TAG + "post3() " + "请求接口花费时间 time = " + time);
                    ToastUtils.toast(R.string.api_error);
                });
        LogUtil.logi(TAG + "post3() " + "end");
    }

    /**
     * Uploads the ID back as the multipart field card_b, the last of the three steps.
     */
    private void post2(File file) {
        LogUtil.logi(TAG + "post2() " + "start " + "file = " + file);

        String url = "home/user/user_verification";
        RxHttpUtils.postForm(url)
                .addFile("card_b", file)
                .asParser(new JsonParser<BaseResponseBean<VerifyInfo>>(new TypeToken<BaseResponseBean<VerifyInfo>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(verifyResultBean -> {
                    mLoadingDialog.dismiss();

                    //先判断 code状态
                    if (verifyResultBean.getCode() == 1) {
                        // With verify3 set all three flags are true, which lets btn_submit start
                        // face verification.
                        verify3 = true;
                        LogUtil.logi(TAG + "post2() " + "设置图片 start");
                        ivCamera2.setImageResource(R.mipmap.icon_gou);
                        LogUtil.logi(TAG + "post2() " + "设置图片 end");
                        ToastUtils.toast(verifyResultBean.getMsg());
                        cardb_url = verifyResultBean.getData().getUrl(); // 身份证反面
                        // Switches the submit button to its active style and darker text as the
                        // visible cue that the form is complete.
                        GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button_sure);
                        btnSubmit.setBackground(background1);
                        btnSubmit.setTextColor(getResources().getColor(R.color.color_333333));

                    } else {
                        ToastUtils.toast(verifyResultBean.getMsg());
                    }
                }, throwable -> { //请求异常回调
                    LogUtil.loge(TAG + "post2() " + "请求 home/user/user_verification 发生异常 error = " + throwable + "");
                    ToastUtils.toast(R.string.api_error);
                });

        LogUtil.logi(TAG + "post2() " + "end");
    }

    /**
     * Uploads the ID front as the multipart field card_f, the second step.
     */
    private void post1(File file) {
        LogUtil.logi(TAG + "post1() " + "start " + "file = " + file);
        long StartTime = System.currentTimeMillis();
        String url = "home/user/user_verification";
        RxHttpUtils.postForm(url)
                .addFile("card_f", file)
                .asParser(new JsonParser<BaseResponseBean<VerifyInfo>>(new TypeToken<BaseResponseBean<VerifyInfo>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(verifyResultBean -> {
                    mLoadingDialog.dismiss();

                    //先判断 code状态
                    if (verifyResultBean.getCode() == 1) {
                        // verify2 opens the ID back step.
                        verify2 = true;
                        LogUtil.logi(TAG + "post1() " + "设置图片 start");
                        ivCamera1.setImageResource(R.mipmap.icon_gou);
                        LogUtil.logi(TAG + "post1() " + "设置图片 end");
                        long time = System.currentTimeMillis() - StartTime;
                        ToastUtils.toast(verifyResultBean.getMsg());
                        cardf_url = verifyResultBean.getData().getUrl(); // 身份证正面

                        LogUtil.logi(TAG + "post1() " + "请求接口花费时间 time = " + time + ", cardf_url = " + cardf_url);
                    } else {
                        ToastUtils.toast(verifyResultBean.getMsg());
                    }
                }, throwable -> { //请求异常回调
                    LogUtil.loge(TAG + "post1() " + "请求 home/user/user_verification 发生异常 error = " + throwable + "");
                    ToastUtils.toast(R.string.api_error);
                });
        LogUtil.logi(TAG + "post1() " + "end");
    }

    /**
     * Sends the three stored URLs as JSON to finish verification; any outcome opens the result
     * page through verifyResult.
     */
    private void submit() {
        String url = "home/user/user_verification_all";
        // The three values are the ones kept from post3, post1 and post2; submit is only reached
        // after a successful face check, which needs all three flags.
        RxHttpUtils.postJson(url)
                .add("business_license", business)//营业执照
                .add("card_f", cardf_url)
                .add("card_b", cardb_url) //身份证
                .asParser(new JsonParser<BaseResponseBean<VerifyInfo>>(new TypeToken<BaseResponseBean<VerifyInfo>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(verifyResultBean -> {
                    //先判断 code状态
                    if (verifyResultBean.getCode() == 1) {
                        // On success the default preferences get auth set to 1, which marks this
                        // account as verified for the rest of the app.
                        SharedPreferences sp = SPUtils.getDefaultSharedPreferences();
                        SPUtils.putInt(sp, "auth", 1);
                        // Flags the "me" data in MemCache for refresh.
                        MemCache.put("k_refresh_me", true);
                        verifyResult(true);
                        ToastUtils.toast(verifyResultBean.getMsg());
                    } else {
                        // A non-1 code also opens the result page, with isSuccess false, so
                        // onFragmentResult can reset the steps.
                        verifyResult(false);
                        ToastUtils.toast(verifyResultBean.getMsg());
                    }
                }, throwable -> { //请求异常回调
                    LogUtil.loge(TAG + "submit() " + "请求 home/user/user_verification_all 发生异常 error = " + throwable + "");
                    ToastUtils.toast(R.string.api_error);
                    // Network or parse errors are treated like a rejected submission.
                    verifyResult(false);
                });
    }

    /**
     * 人脸识别验证结果处理接口响应
     */
    private void handleResult(String orderNo, String status) {
        // Reports the face result for the given order number to the server.
        String url = "home/user/setFaceStatus";
        // status is "1" for success and "2" for failure, as passed by the handler.
        RxHttpUtils.postJson(url)
                .add("order_no", orderNo)
                .add("status", status)//1：验证成功，2：验证失败
                .asParser(new JsonParser<BaseResponseBean<Object>>(new TypeToken<BaseResponseBean<Object>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(responseBean -> {
                    // Only a successful reply clears the flag; on an error it stays true and
                    // onResume keeps skipping the status query.
                    isVerifyFace = false;
                    responseBean.getCode();
                    // After a failure report the face status is checked again with isFirst false,
                    // so a total of 6 attempts also disables the next step.
                    if (!TextUtils.equals(status, "1")) {
                        checkCurrVerifyResult(false);
                    }

                }, throwable -> { //请求异常回调
                    // On error no status re-check is made.
                    LogUtil.loge(TAG + "handleResult() " + "请求 home/user/setFaceStatus 发生异常 error = " + throwable + "");
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Stays 0; onFragmentResult only handles requestCode 0, so both must keep the same value.
     */
    private int requestCode = 0;

    /**
     * @param isSuccess true:成功, false:失败
     */
    private void verifyResult(boolean isSuccess) {
        LogUtil.loge(TAG + "verifyResult() " + "被调用 flag = " + isSuccess + ", requestCode = " + requestCode);
        // The result page reads isSuccess from this bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSuccess", isSuccess);

        // Opens VerifyResultFragment; its result code comes back through onFragmentResult with
        // this request code.
        openNewPageForResultWithData(VerifyResultFragment.class, bundle, requestCode);//结果页面
        // 会返回到当前 frament,进行处理
    }

    /**
     * Handles the result page's outcome for request code 0; any other request code or result code
     * is ignored.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        LogUtil.logi(TAG + "onFragmentResult() " + "被调用 requestCode = " + requestCode + ", resultCode = " + resultCode + ",verify1 = " + verify1 + ",verify2 = " + verify2 + ",verify3 = " + verify3);
        // Matches the requestCode used in verifyResult.
        if (requestCode == 0) {
            switch (resultCode) {
                // After a successful verification the whole page is left.
                case VerifyResultFragment.RESULT_SUCCESS:
                    // 认证成功状态,返回上一页
                    popToBack();
                    break;
                // After a failure all steps are reset, so the user starts again from the license.
                case VerifyResultFragment.RESULT_FAILURE:
                    // 认证失败
                    // 恢复之前的状态
                    verify1 = false;
                    // Clearing every flag closes btn_submit and the ID tiles until the license is
                    // accepted again.
                    verify2 = false;
                    verify3 = false;
                    ivCamera1.setImageResource(R.mipmap.icon_add);
                    ivCamera2.setImageResource(R.mipmap.icon_add);
                    ivCamera3.setImageResource(R.mipmap.icon_add);
                    // 按钮设置
                    GradientDrawable background1 = (GradientDrawable) getResources().getDrawable(R.drawable.shape_verify_button);
                    // Back to the grey, inactive button style that post2 had replaced.
                    btnSubmit.setBackground(background1);
                    btnSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the bitmap to a JPEG file in the app cache so it can be attached to a multipart
     * upload.
     */
    public File getFile(Bitmap bm) {
        LogUtil.logi(TAG + "getFile() " + "start " + "bitmap = " + bm);
        ByteArrayOutputStream baos;
        baos = new ByteArrayOutputStream();
        // JPEG at quality 80, compressed into memory first.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        // The name is fixed, so each call overwrites the previous temp.jpg; each upload reads the
        // file in its own request.
        File file = new File(mActivity.getCacheDir(), "temp.jpg");
        try {
            // createNewFile does nothing when the file already exists; the stream below truncates
            // it.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int x = 0;
            // Copies in 100 KB chunks; for example a 256000-byte JPEG takes three reads of 102400,
            // 102400 and 51200 bytes and then -1.
            byte[] b = new byte[1024 * 100];
            while ((x = is.read(b)) != -1) {
                fos.write(b, 0, x);
            }
            fos.close();
        } catch (Exception e) {
            // Errors are only logged, and the file object is returned anyway.
            LogUtil.loge(TAG + "getFile() " + "发生异常 e.message = " + e.getMessage() + ", e = " + e);
        }
        LogUtil.logi(TAG + "getFile() " + "end " + "file = " + file);
        // The returned File is the same path on every call.
        return file;
    }

    /**
     * @param uri 这里直接传进图片的地址即可，图片src为本地返回的Uri,非网络的
     */
    final void loadGalleryBitmap(final Uri uri) {
        // Decodes the picked image to a Bitmap; the slot it goes to is chosen by clickPos when the
        // bitmap is ready, not when the load starts.
        Glide.with(this)
                .asBitmap().load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    // Called on the main thread once decoding is done; it shows the preview,
                    // writes the temp file and starts the matching upload.
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Example: after tapping the license tile clickPos is 1, so the bitmap
                        // goes to ivPic3 and is uploaded by post3.
                        if (clickPos == 1) {
                            ivPic3.setImageBitmap(resource);
                            post3(getFile(resource));
                        } else if (clickPos == 2) {
                            ivPic1.setImageBitmap(resource);

                            post1(getFile(resource));
                        } else if (clickPos == 3) {
                            ivPic2.setImageBitmap(resource);
                            post2(getFile(resource));
                        }
                        // Shown after the request starts; because the request's callbacks are also
                        // delivered on the main thread, which is still busy running this method,
                        // show() runs before their dismiss().
                        mLoadingDialog.show();
                    }
                });
    }

    /**
     * Last face status returned by getFaceStatus, passed to the countdown dialog.
     */
    private VerifyFaceStatus mVerifyFaceStatus;

    /**
     * 从其他页面返回时被调用
     */
    @Override
    public void onResume() {
        // Runs on first display and each return from another page, such as the face check or
        // result page.
        super.onResume();
        LogUtil.logi(TAG + "onResume() " + "isVerifyFace = " + isVerifyFace);
        // Skipped while a face result is still being reported, so the check is not run twice.
        if (!isVerifyFace) {
            checkCurrVerifyResult(true);// 检查当前验证结果
        }
    }

    /**
     * 校验当前认证结果
     */
    private void checkCurrVerifyResult(boolean isFirst) {
        // isFirst is true from onResume and false after a failed face report; it only matters when
        // the attempt count is 6.
        LogUtil.logi(TAG + "checkCurrVerifyResult() " + "被调用 isFirst = " + isFirst);

        // A countdown already on screen is left running and no new query is made.
        if (mAutoCountDownDialog != null && mAutoCountDownDialog.isShowing()) {
            return;
        }

        // Asks the server for the current face verification status: attempt count and remaining
        // wait time.
        String url = "home/user/getFaceStatus";
        RxHttpUtils.postJson(url)
                .asParser(new JsonParser<BaseResponseBean<VerifyFaceStatus>>(new TypeToken<BaseResponseBean<VerifyFaceStatus>>() {
                }))
                .as(RxLife.asOnMain(this))//页面销毁时结束RxHttp请求
                .subscribe((BaseResponseBean<VerifyFaceStatus> responseBean) -> {
                    int code = responseBean.getCode();

                    // A non-1 code shows the server message and changes nothing.
                    if (code != 1) {
                        //先判断 code状态
                        ToastUtils.toast(responseBean.getMsg());
                        return;
                    }

                    // getData() is read only after a code-1 reply.
                    mVerifyFaceStatus = responseBean.getData();
                    // Number of face attempts made so far, used below to decide whether to block
                    // the next step.
                    int totalVerifyNum = mVerifyFaceStatus.getFace_log_num();
                    long time = mVerifyFaceStatus.getTime();// 人脸识别 剩余重新认证时间
                    // A wait time of 0 means a new attempt is allowed right away, so isClickNext
                    // is set and no countdown starts.
                    if (time == 0) {// 可以直接重新认证
                        isClickNext = true;
                        return;
                    }
                    // 不能直接认证,要进行倒计时
                    if (totalVerifyNum == 2 || totalVerifyNum == 4) {// 判断之前总体认证次数
                        // Example: 2 or 4 earlier attempts with time above 0 set isClickNext false
                        // until the countdown ends.
                        handleSubmitBtn(false);
                    }

                    // With 6 attempts only the re-check after a failure (isFirst false) blocks;
                    // the onResume check does not, though the countdown still starts.
                    if (totalVerifyNum == 6 && !isFirst) {// 判断之前总体认证次数
                        handleSubmitBtn(false);
                    }

                    // The dialog is created once and reused, with the same callback, for later
                    // countdowns.
                    if (mAutoCountDownDialog == null) {
                        mAutoCountDownDialog = new AutoCountDownDialog(getContext(), mCountDownDialogCall);
                    }

                    // Every path that gets here has a non-zero wait time; counts such as 1, 3 or 5
                    // start the countdown without changing isClickNext.
                    mAutoCountDownDialog.startCountDown(mVerifyFaceStatus);

                }, (Throwable throwable) -> { // 获取当前人脸识别状态异常
                    // On error no countdown is started and isClickNext keeps its value.
                    LogUtil.loge(TAG + "checkCurrVerifyResult() " + "请求 home/user/getFaceStatus 发生异常 error = " + throwable + "");
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * Receives the countdown dialog's two outcomes: the wait ending, or the user leaving.
     */
    private AutoCountDownDialog.OnCallResult mCountDownDialogCall = new AutoCountDownDialog.OnCallResult() {
        // When the wait is over the next step is allowed again.
        @Override
        public void onCountDownFinish() {
            LogUtil.logi(TAG + "mCountDownDialogCall " + "onCountDownFinish() 被调用");
            handleSubmitBtn(true);
        }

        @Override
        public void onFinishPage() {
            LogUtil.logi(TAG + "mCountDownDialogCall " + "onFinishPage() 被调用");
            // Closes the whole host activity, not just this page.
            getActivity().finish();
        }
    };

    /**
     * 处理提交表单按钮
     *
     * @param isNext 是否可点击下一步按钮
     */
    private void handleSubmitBtn(boolean isNext) {
        // Only stores the flag; the button's look and click gating are handled elsewhere.
        LogUtil.logi(TAG + "handleSubmitBtn() " + "被调用 isNext = " + isNext + ", isClickNext = " + isClickNext);
        isClickNext = isNext;
    }

    /**
     * Starts true so a first visit is not blocked; only checkCurrVerifyResult and the countdown
     * callback change it.
     */
    private boolean isClickNext = true;
    /**
     * Created lazily on the first non-zero wait time; while it is showing, checkCurrVerifyResult
     * returns at once.
     */
    private AutoCountDownDialog mAutoCountDownDialog;
}
