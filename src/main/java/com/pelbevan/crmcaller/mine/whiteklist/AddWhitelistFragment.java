/*
 * Form page that submits a phone number for whitelisting under a type chosen from a
 * server-provided list. The type list is prefetched when the widgets are set up, and the type row
 * shows a bottom sheet. Picking a type stores its id in selectTypeId and shows or hides the
 * verification-code and identity fields from that type's flags. The SMS code button runs a
 * 60-second countdown on one reusable CountDownTimer and resets it if the request fails. The
 * confirm button validates only the visible fields, posts the form, and opens
 * AddWhitelistResultFragment with the server's code, message and mobile number.
 */
package com.pelbevan.crmcaller.mine.whiteklist;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.BottomSheetHeader;
import com.pelbevan.crmcaller.entity.bean.AddWhitelistTypeData;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.DividerItemDecoration;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 号码加白提交信息的表单页面
 */
@Page(name = "号码加白提交", anim = CoreAnim.slide)
public class AddWhitelistFragment extends BaseSubFragment {

    private static final String TAG = "AddWhitelistFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.tv_type)
    AppCompatTextView tvType;
    @BindView(R.id.ed_phone)
    AppCompatEditText edPhone;
    @BindView(R.id.tv_verify_code)
    AppCompatTextView tvVerifyCode;
    @BindView(R.id.fl_verify_code)
    FrameLayout flVerifyCode;
    @BindView(R.id.ed_verify_code)
    AppCompatEditText edVerifyCode;
    @BindView(R.id.tv_get_verify_code)
    AppCompatTextView tvGetVerifyCode;
    @BindView(R.id.ll_get_voice_code)
    LinearLayout llGetVoiceCode;
    @BindView(R.id.tv_get_voice_code)
    AppCompatTextView tvGetVoiceCode;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.ed_name)
    AppCompatEditText edName;
    @BindView(R.id.tv_number)
    AppCompatTextView tvNumber;
    @BindView(R.id.ed_number)
    AppCompatEditText edNumber;

    @BindView(R.id.tv_confirm)
    AppCompatTextView tvConfirm;

    /**
     * Built lazily on the first showTypeDialog call and reused afterwards, so its adapter and
     * item-click listener are set up once.
     */
    private BottomSheetDialog bottomSheet;

    /**
     * 提交的类型列表
     */
    private final List<AddWhitelistTypeData.Data> typeList = new ArrayList<>();

    /**
     * 选择的类型 id ，默认为-1
     */
    private int selectTypeId = -1;

    /**
     * 获取验证码倒计时
     */
    private CountDownTimer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_whitelist;
    }

    /**
     * Clears the title bar's left image but keeps its left click, which pops the page.
     */
    @Override
    protected void initWidget() {
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftClickListener(v -> popToBack());
        // The top margin is set to the status bar height so the title bar starts below the status
        // bar rather than under it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        // Prefetches the types silently, so a later tap on the type row can open the sheet at once
        // without waiting for a request.
        initData(false);
    }

    /**
     * 请求数据，初始化加白类型列表
     *
     * @param isShowTypeDialog true，加载完数据后显示类型选择弹窗，false，弹窗不显示，继续留在当前界面
     */
    private void initData(boolean isShowTypeDialog) {
        // RxLife.asOnMain delivers the result on the main thread, tied to this fragment's
        // lifecycle, so the callbacks can touch views and typeList directly.
        RxHttpUtils.postJson("home/white/getYkhCompanyWhiteType")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<AddWhitelistTypeData>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // Code 1 is treated as success here and in the other requests; any other code
                    // just shows the server message.
                    if (response.getCode() == 1) {
                        // An empty or missing list leaves any previously loaded typeList
                        // untouched, because the list is cleared only on the non-empty path.
                        if (response.getData() == null || response.getData().getList() == null
                                || response.getData().getList().isEmpty()) {
                            ToastUtils.toast("没有配置加白类型！");
                        } else {
                            // The list is cleared and refilled in place rather than replaced, so
                            // the adapter built in showTypeDialog keeps seeing this same list
                            // object.
                            typeList.clear();
                            typeList.addAll(response.getData().getList());
                            // Only true when the user tapped the type row before any types had
                            // loaded, so the sheet opens as soon as the data arrives.
                            if (isShowTypeDialog) {
                                showTypeDialog();
                            }
                        }
                    } else {
                        ToastUtils.toast(response.getMsg());
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "initData() 请求 " + "home/white/getYkhCompanyWhiteType" + " 发生异常 message = "
                            + throwable.getMessage() + ", error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // An empty list means the prefetch failed or returned nothing, so the tap retries the
        // request and opens the sheet on success.
        tvType.setOnClickListener(v -> {
            if (typeList.isEmpty()) {
                initData(true);
            } else {
                showTypeDialog();
            }
        }); // end tvType.setOnClickListener();
        // Checks the type first, then the phone, so a user with neither set is told about the type
        // first.
        tvGetVerifyCode.setOnClickListener(v -> {
            if (selectTypeId == -1) {
                ToastUtils.toast("请选择加白类型");
                return;
            }
            if (inputPhoneIsInvalid()) {
                return;
            }
            // Disabling the button here blocks a second tap from firing another request before the
            // first countdown tick has disabled it.
            tvGetVerifyCode.setEnabled(false); // 先设置不可点击，然后再修改状态
            // The timer is created once and restarted on later taps; onDestroyView nulls it so a
            // new view gets a new timer.
            if (timer == null)
            {
                // Runs 60 000 ms with a tick every 1000 ms; the view and activity checks stop a
                // late tick or finish from touching a view that is gone.
                timer = new CountDownTimer(1000 * 60, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (tvGetVerifyCode != null && mActivity != null) {
                            tvGetVerifyCode.setEnabled(false);
                            // Integer division truncates, e.g. 42 500 ms left gives "42秒后重新获取".
                            tvGetVerifyCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
                            tvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // 比如 60秒后  回到 获取验证码 状态
                        if (tvGetVerifyCode != null && mActivity != null) {
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setText("重新获取验证码");
                            tvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                        }
                    }
                }; //end new CountDownTimer();
            } //end if (timer == null)
            // The countdown starts before the request is sent; the failure branches below cancel
            // it and restore the button.
            timer.start();
            // A null Editable is read as an empty string, so the request always carries the
            // fields, possibly empty, even while they are hidden.
            String phone = edPhone.getText() != null ? edPhone.getText().toString() : "";
            String name = edName.getText() != null ? edName.getText().toString() : "";
            String number = edNumber.getText() != null ? edNumber.getText().toString() : "";
            RxHttpUtils.postJson("home/white/ykhCallerWhiteCode")
                    .add("id", selectTypeId)
                    .add("mobile", phone)
                    .add("name", name)
                    .add("id_card", number)
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(response -> {
                        if (response.getCode() == 1) {
                            ToastUtils.toast("验证码发送成功");
                        } else {
                            // A non-success code cancels the countdown and restores the enabled
                            // accent-colored button, so the user can retry at once instead of
                            // waiting 60 seconds.
                            ToastUtils.toast(response.getMsg());
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (tvGetVerifyCode != null && mActivity != null) {
                                tvGetVerifyCode.setEnabled(true);
                                tvGetVerifyCode.setText("重新获取验证码");
                                tvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                            }
                        }

                    }, throwable -> {
                        // Network or parse failures reset the button the same way as a non-success
                        // code.
                        LogUtil.loge(TAG + " initListeners() 请求 " + "home/white/ykhCallerWhiteCode" + " 发生异常 " + "message = " + throwable.getMessage() + ", error = " + throwable);
                        ToastUtils.toast(R.string.api_error);
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (tvGetVerifyCode != null && mActivity != null) {
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setText("重新获取验证码");
                            tvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.colorAccent));
                        }
                    });
        }); // end tvGetVerifyCode.setOnClickListener();
        // Has the same type and phone checks as the SMS button, but sends only the mobile number
        // and starts no countdown, so it can be tapped again at once.
        tvGetVoiceCode.setOnClickListener(v -> {
            if (selectTypeId == -1) {
                ToastUtils.toast("请选择加白类型");
                return;
            }
            if (inputPhoneIsInvalid()) {
                return;
            }
            String phone = edPhone.getText() != null ? edPhone.getText().toString() : "";
            RxHttpUtils.postJson("home/public/sendVerify")
                    .add("mobile", phone)
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {
                    }))
                    .as(RxLife.asOnMain(this))
                    .subscribe(response -> {
                        if (response.getCode() == 1) {
                            ToastUtils.toast("语音验证码发送成功，请留意来电");
                        } else {
                            ToastUtils.toast(response.getMsg());
                        }
                    }, throwable -> {
                        LogUtil.loge(TAG + " initListeners() 请求 " + "home/public/sendVerify"
                                + " 发生异常 " + "message = " + throwable.getMessage() + ", error = " + throwable);
                        ToastUtils.toast(R.string.api_error);
                    });
        }); // end tvGetVoiceCode.setOnClickListener();
        tvConfirm.setOnClickListener(v -> confirm());
    }


    /**
     * 显示提交类型选择的弹窗
     */
    private void showTypeDialog() {
        // Reached from initData after a load or directly from the type row when typeList already
        // has items.
        LogUtil.logi(TAG + " showTypeDialog() 被调用 activity = " + mActivity);
        // 弹窗只创建一次
        if (bottomSheet == null) {
            bottomSheet = new BottomSheetDialog(mActivity);
            bottomSheet.setCancelable(true);
            bottomSheet.setContentView(R.layout.dialog_industry);
            BottomSheetHeader header = bottomSheet.findViewById(R.id.header);
            RecyclerView rvContainer = bottomSheet.findViewById(R.id.rv_container);
            // If the layout lacks either view, the method returns without showing anything.
            if (header == null || rvContainer == null) {
                return;
            }
            header.setLeftClick(v -> bottomSheet.cancel());
            TextView tvTitle = header.findViewById(R.id.tv_title);
            tvTitle.setText("加白类型");
            TextView tvConfirm = header.findViewById(R.id.tv_confirm);
            tvConfirm.setVisibility(View.GONE);
            rvContainer.setLayoutManager(new LinearLayoutManager(mActivity));
            rvContainer.addItemDecoration(new DividerItemDecoration(mActivity, RecyclerView.VERTICAL,
                    DensityUtils.dp2px(0.5f), ResUtils.getColor(R.color.color_dddddd)));
            // The adapter is given typeList itself, so refills done by initData are what it binds
            // from.
            BaseRecyclerAdapter<AddWhitelistTypeData.Data> adapter = new BaseRecyclerAdapter<AddWhitelistTypeData.Data>(typeList) {
                @Override
                protected int getItemLayoutId(int viewType) {
                    return R.layout.item_add_whitelist;
                }

                @Override
                protected void bindData(RecyclerViewHolder holder, int position, AddWhitelistTypeData.Data item) {
                    holder.getTextView(R.id.tv_name).setText(item.getName());
                }
            };
            // 类型列表条目点击事件
            adapter.setOnItemClickListener((itemView, item, position) -> {
                // Closes the sheet, records the chosen id and shows the name on the type row
                // before adjusting which fields are visible.
                bottomSheet.cancel();
                selectTypeId = item.getId();
                tvType.setText(item.getName());
                // An is_interface value of 1 makes the type need a code, so the code label, input
                // and voice-code row are shown; any other value hides them.
                if (item.getIs_interface() == 1) {
                    tvVerifyCode.setVisibility(View.VISIBLE);
                    flVerifyCode.setVisibility(View.VISIBLE);
                    llGetVoiceCode.setVisibility(View.VISIBLE);
                } else {// end if (item.getIs_interface() == 1)
                    tvVerifyCode.setVisibility(View.GONE);
                    flVerifyCode.setVisibility(View.GONE);
                    llGetVoiceCode.setVisibility(View.GONE);
                    // The old code is cleared when hidden so switching types cannot carry a stale
                    // value into the submit request.
                    edVerifyCode.setText("");
                }
                // An is_identity value of 1 shows the name and ID-number rows; otherwise they are
                // hidden and emptied for the same reason as the code.
                if (item.getIs_identity() == 1) {
                    tvName.setVisibility(View.VISIBLE);
                    edName.setVisibility(View.VISIBLE);
                    tvNumber.setVisibility(View.VISIBLE);
                    edNumber.setVisibility(View.VISIBLE);
                } else  // end if (item.getIs_identity() == 1)
                {
                    tvName.setVisibility(View.GONE);
                    edName.setVisibility(View.GONE);
                    tvNumber.setVisibility(View.GONE);
                    edNumber.setVisibility(View.GONE);
                    edName.setText("");
                    edNumber.setText("");
                }
            }); // end  adapter.setOnItemClickListener();
            rvContainer.setAdapter(adapter);
        } // end if (bottomSheet == null)
        // Guards against calling show on a sheet that is already open, e.g. when a reload finishes
        // while it is displayed.
        if (!bottomSheet.isShowing()) {
            bottomSheet.show();
        }
        LogUtil.logi( TAG + " showTypeDialog() end bottomSheet.isShowing() = " + bottomSheet.isShowing());
    }

    /**
     * 校验输入的手机号是否非法
     *
     * @return true，为非法
     */
    private boolean inputPhoneIsInvalid() {
        // Only emptiness and length are checked, e.g. "1380013800" has 10 characters and is
        // rejected; the content of the characters is not checked.
        String phone = edPhone.getText() != null ? edPhone.getText().toString() : "";
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toast("请输入加白的手机号");
            return true;
        }
        if (phone.length() != 11) {
            ToastUtils.toast("手机号长度必须为11位数");
            return true;
        }
        return false;
    }


    /**
     * 检查数据是否没输入，是个非法提交
     */
    private void confirm() {
        LogUtil.logi( TAG + " confirm() 被调用 activity = " + mActivity);
        // Validation order is type, phone, code, name, then ID number, and the first failure shows
        // its toast and stops.
        if (selectTypeId == -1) {
            ToastUtils.toast("请选择加白类型");
            return;
        }
        if (inputPhoneIsInvalid()) {
            return;
        }
        String phone = edPhone.getText() != null ? edPhone.getText().toString() : "";
        String verifyCode = edVerifyCode.getText() != null ? edVerifyCode.getText().toString() : "";
        String name = edName.getText() != null ? edName.getText().toString() : "";
        String number = edNumber.getText() != null ? edNumber.getText().toString() : "";
        // Checking visibility ties each rule to the chosen type's flags, so hidden fields, which
        // were cleared when hidden, are not required.
        if (flVerifyCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verifyCode)) {
            ToastUtils.toast("请输入验证码");
            return;
        }
        if (edName.getVisibility() == View.VISIBLE && TextUtils.isEmpty(name)) {
            ToastUtils.toast("请输入身份证姓名");
            return;
        }
        if (edNumber.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(number)) {
                ToastUtils.toast("请输入身份证号码");
                return;
            }
            // The ID number must be exactly 18 characters; no other format check is made.
            if (number.length() != 18) {
                ToastUtils.toast("身份证号码长度必须为18位数");
                return;
            }
        }
        // 验证码不写入日志
        LogUtil.logi(TAG + " confirm() 要提交的信息 selectTypeId = "
                + selectTypeId + ", verifyCode = " + (TextUtils.isEmpty(verifyCode) ? "" : "***") + ", phone = " + (TextUtils.isEmpty(phone) ? "" : "***") + ", mobile = "
                + (TextUtils.isEmpty(phone) ? "" : "***") + ", name = " + (TextUtils.isEmpty(name) ? "" : "***") + ", number = " + (TextUtils.isEmpty(number) ? "" : "***"));
        // Copied to a separate local so the success callback can pass it to the result page.
        String mobile = phone;
        // Every field is posted; hidden ones go as empty strings.
        RxHttpUtils.postJson("home/white/yKhCallerWhiteAuth")
                .add("id", selectTypeId)
                .add("mobile", phone)
                .add("code", verifyCode)
                .add("name", name)
                .add("id_card", number)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<Object>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(response -> {
                    // Any server response, success or not, opens the result page with its code and
                    // message; only a transport or parse error stays on this form with a toast.
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", response.getCode());
                    bundle.putString("msg", response.getMsg());
                    bundle.putString("mobile", mobile);
                    openNewPage(AddWhitelistResultFragment.class, bundle);
                }, throwable -> {
                    LogUtil.loge(TAG + " confirm() 请求 " + "home/white/yKhCallerWhiteAuth" + " 发生异常 message = "
                            + throwable.getMessage() + ", error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks on this view's button, and nulling the field makes the
        // next view's first tap build a fresh timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

}
