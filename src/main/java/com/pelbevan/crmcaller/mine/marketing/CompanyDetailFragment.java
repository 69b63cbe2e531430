/*
 * Shows the detail page for one company, chosen by an id passed in the fragment's arguments.
 * initArgs reads that id and gets the clipboard service, and initWidget styles the title bar and
 * then calls getData. getData posts the id to the directory-info endpoint and, on success, hands
 * the list to setView. setView fills the text fields and adds one tappable row per contact. The
 * copy button reads the address that setView stored, so it only has something to copy after a
 * successful load.
 */
package com.pelbevan.crmcaller.mine.marketing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.Constants;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.CommonCode;
import com.pelbevan.crmcaller.mine.setting.PersonalVerifyNewFragment;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.call.activity.CallerActivity;
import com.pelbevan.crmcaller.windows.activity.viewmodel.clew.bean.ClewData;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

@Page(name = "CompanyDetailFragment", anim = CoreAnim.slide)
public class CompanyDetailFragment extends BaseSubFragment {

    public static final String TAG = "CompanyDetailFragment - ";
    /**
     * Company id sent to the server. It stays null when the fragment has no arguments.
     */
    private String id;

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;


    @BindView(R.id.id_company_name)
    TextView mCompanyName;
    @BindView(R.id.id_person_name)
    TextView mPersonName;
    @BindView(R.id.id_time)
    TextView mTime;
    @BindView(R.id.id_fund)
    TextView mFund;
    @BindView(R.id.id_address)
    TextView mAddres;
    @BindView(R.id.id_contacts)
    LinearLayout mContacts;

    private ClipboardManager cm;
    private ClipData mClipData;

    /**
     * Raw company address set by setView. It starts empty, so the copy button reports that there
     * is no address until data has loaded.
     */
    private String address_str = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_company_detail;
    }

    @Override
    protected void initArgs() {
        Bundle bundel = getArguments();
        if (bundel != null) {
            id = bundel.getString("id");
        }
        // Kept so the copy button can write the address to the system clipboard.
        cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.white));
        titleBar.setTitle("企业详情");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setLeftClickListener(view -> {
            popToBack();
        });

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        // Runs after all widgets are styled, since a successful response goes straight into
        // setView, which writes to the bound views.
        getData();
    }

    private void getData() {
        RxHttpUtils.postJson("home/Directory/directoryInfo")
                .add("id", id)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<List<ClewData.ListBean>>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(todoBeanBaseResponseBena -> {
                    // A code of 1 is the only success case. Any other code, or a null response,
                    // shows the server message when there is one and closes the page.
                    if (todoBeanBaseResponseBena != null && todoBeanBaseResponseBena.getCode() == 1) {
                        setView(todoBeanBaseResponseBena.getData());
                    } else {
                        if (todoBeanBaseResponseBena != null && !TextUtils.isEmpty(todoBeanBaseResponseBena.getMsg()))
                            ToastUtils.toast(todoBeanBaseResponseBena.getMsg());
                        popToBack();
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/Directory/directoryInfo 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                    popToBack();
                });
    }

    /**
     * Only the first element of the returned list is displayed.
     */
    private void setView(List<ClewData.ListBean> data) {
        ClewData.ListBean listBean = data.get(0);
        // Stored before any fallback text is applied, so the copy check in click sees the raw
        // value, which may be null or empty.
        address_str = listBean.getCompany_address();
        mCompanyName.setText(TextUtils.isEmpty(listBean.getCompany_name()) ? "" : listBean.getCompany_name());
        mPersonName.setText(TextUtils.isEmpty(listBean.getContact()) ? "--" : listBean.getContact());
        // Keeps only the first 10 characters of the registration date. For example, a 19-character
        // date-time string shows just its first 10 characters, while a value shorter than 10
        // characters shows nothing.
        String strTime = TextUtils.isEmpty(listBean.getRegiste_date()) || listBean.getRegiste_date().length() < 10 ? "" : listBean.getRegiste_date().substring(0, 10);
        mTime.setText(strTime);
        // A non-empty capital value gets the fixed currency and unit suffix appended. An empty
        // value leaves the field blank.
        String strCaital = TextUtils.isEmpty(listBean.getRegiste_capital()) ? "" : (listBean.getRegiste_capital() + "（人民币）万元");
        mFund.setText(strCaital);
        mAddres.setText(TextUtils.isEmpty(listBean.getCompany_address()) ? "注册地址：--" : "注册地址：" + listBean.getCompany_address());
        List<ClewData.ListBean.UserBean> datas = listBean.getList();
        // Each contact gets its own inflated item_contact view, which is appended to the mContacts
        // container in list order.
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                final ClewData.ListBean.UserBean dataBean = datas.get(i);
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                // Inflated without a parent, so the row takes its layout parameters from the
                // addView call below.
                View rootView = layoutInflater.inflate(R.layout.item_contact, null);
                ImageView mPhoneType = rootView.findViewById(R.id.id_icon_t);
                TextView mMobilePhone = rootView.findViewById(R.id.id_phone_number);
                TextView mName = rootView.findViewById(R.id.id_contact_name);
                TextView mSource = rootView.findViewById(R.id.id_source);
                // A number starting with "1" gets the telephone icon. Every other number,
                // including an empty one, gets the phone icon.
                if (!TextUtils.isEmpty(dataBean.getMobile()) && dataBean.getMobile().startsWith("1")) {
                    mPhoneType.setImageResource(R.mipmap.icon_telephone);
                } else {
                    mPhoneType.setImageResource(R.mipmap.icon_phone);
                }
                mMobilePhone.setText(TextUtils.isEmpty(dataBean.getMobile()) ? "" : dataBean.getMobile());
                mName.setText(TextUtils.isEmpty(dataBean.getContact()) ? "联系人：--" : "联系人：" + dataBean.getContact());
                mSource.setText(TextUtils.isEmpty(dataBean.getSourceName()) ? "来源：" : "来源：" + dataBean.getSourceName());
                Optional.ofNullable(rootView).ifPresent(v -> v.setOnClickListener(v12 -> {
                    // The flag is set on every tap, before the verification check, so it is true
                    // whichever branch follows.
                    Constants.IS_CLEW = true;
                    // Only users whose cached auth status equals VERIFY_OK go straight to the
                    // caller screen with this contact's number. Everyone else is sent to the
                    // personal verification page instead.
                    if (SpCacheUtils.getUserDetailCache().getAuth_status() == CommonCode.AuthStatus.VERIFY_OK.statusCode) {// 已验证
                        ActivityUtils.startActivity(CallerActivity.class, "k_phone_num", dataBean.getMobile());
                    } else {
                        openNewPageSlide(PersonalVerifyNewFragment.class);
                    }
                }));

                mContacts.addView(rootView);

            }

        }


    }

    @OnClick({R.id.id_copy})
    void click(View view) {
        if (view.getId() == R.id.id_copy) {
            if (!TextUtils.isEmpty(address_str)) {
                // Copies the address label's displayed text, which includes its prefix, and not
                // the raw address_str that was checked above.
                mClipData = ClipData.newPlainText(null, mAddres.getText().toString());
                cm.setPrimaryClip(mClipData);
                ToastUtils.toast("复制成功");
            } else {
                ToastUtils.toast("没有地址数据");
            }
        }
    }
}
