/*
 * Lets the user log a follow-up for a client's mobile number by picking one trace tag and one
 * customer-level tag, typing a remark, and posting all of it to the server. onCreate reads the
 * mobile from the fragment arguments. initViews wires the two tag pickers and starts two tag
 * requests, whose results fill the pickers and their backing lists. Either the title-bar action or
 * the save button then submits the current selections through addGjLog. The selected beans and the
 * mobile are shared state across these steps, and a successful save closes the page.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.FlowItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.entity.bean.CompanyTagBean;
import com.pelbevan.crmcaller.entity.bean.CompanyTagListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.task.bean.UncallList;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

@Page(name = "AddLogFragment", anim = CoreAnim.none)
public class AddLogFragment extends BaseSubFragment {
    /**
     * Prefix for every log line written by this class.
     */
    public static final String TAG = "AddLogFragment - ";
    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.fi_trace)
    FlowItem mTrace;
    @BindView(R.id.fi_custom_level)
    FlowItem mCustomLevel;
    @BindView(R.id.ri_remark)
    RemarkItem riRemark;
    @BindView(R.id.btn_save)
    Button btn_save;

    /**
     * Tag lists from the server, kept in the same order as the labels shown, so a picker position
     * also works as an index into the list.
     */
    private List<CompanyTagBean> mTraceDatas;
    private List<CompanyTagBean> mCustomLevelDatas;
    /**
     * Both start as fresh beans, so saving without picking anything still has an object to read an
     * id from.
     */
    private CompanyTagBean mSelectTrace = new CompanyTagBean();
    private CompanyTagBean mSelectLevel = new CompanyTagBean();
    /**
     * Client mobile taken from the "mobile" argument; it stays empty when no arguments are given.
     */
    private String mobile = "";

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setTitle("添加日志");
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Moves the title bar down by the status bar height so it is not drawn beneath the status
        // bar.
        marginLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(marginLayoutParams);
        titleBar.setLeftClickListener(view -> popToBack())
                .addAction(new TitleBar.TextAction("完成") {
                    @Override
                    public void performAction(View view) {
                        LogUtil.logi(TAG + "initWidget() performAction 被调用 mobile = " + mobile);
                        // Removes every double quote, e.g. "\"123\"" becomes 123, so a quoted
                        // value from the arguments is sent bare; this step is skipped when the
                        // mobile is empty.
                        if (!StringUtils.isEmpty(mobile)) {
                            mobile = mobile.replace("\"", "");
                        }
                        // The level id is sent as custom_grade and the trace id as custom_status,
                        // each turned into a string by concatenation with "".
                        addGjLog(mobile,
                                mSelectLevel.getId() + "",
                                mSelectTrace.getId() + "",
                                riRemark.getRemark());
                    }
                });

        btn_save.setOnClickListener(view -> {
            LogUtil.logi(TAG + "initWidget() setOnClickListener 被调用 mobile = " + mobile);
            if (!StringUtils.isEmpty(mobile)) {
                mobile = mobile.replace("\"", "");
            }
            addGjLog(mobile,
                    mSelectLevel.getId() + "",
                    mSelectTrace.getId() + "",
                    riRemark.getRemark());
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The default "" applies when the bundle exists but has no mobile entry.
            mobile = bundle.getString("mobile", "");
        }
        LogUtil.logi(TAG + "onCreate() mobile = " + mobile);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each picker stores the bean at the picked index, which relies on the tag arrays in
        // postCompanyTag being built in list order.
        mTrace.setOnSelectionListener(position -> mSelectTrace = mTraceDatas.get(position));
        mCustomLevel.setOnSelectionListener(position -> mSelectLevel = mCustomLevelDatas.get(position));
        // Runs after the listeners are set, so tags added when the responses arrive are already
        // wired.
        postCompanyTag();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_log;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    private void postCompanyTag() {
        // Two independent requests run at the same time: tag_type 0 fills the trace picker and
        // tag_type 1 fills the level picker. RxLife delivers each result on the main thread, tied
        // to this fragment's lifecycle.
        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 0)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<CompanyTagListBean> responseBean) -> {
                    // Only code 1 counts as success; any other code leaves the picker untouched
                    // and shows no message.
                    if (responseBean.getCode() == 1) {
                        mTraceDatas = responseBean.getData().getList();
                        // An empty list adds no tags, so the picker stays blank.
                        if (!ObjectUtils.isEmpty(mTraceDatas)) {
                            String[] arrayTrace = new String[mTraceDatas.size()];
                            for (int i = 0, len = mTraceDatas.size(); i < len; ++i) {
                                arrayTrace[i] = mTraceDatas.get(i).getTag_name();
                            }
                            mTrace.addTags(arrayTrace);
                        }
                    }
                }, error -> {
                    // A network or parse failure is logged and shown as a generic API error toast,
                    // and the picker stays empty.
                    LogUtil.loge(TAG + "tag_type 0 请求 home/task/get_company_tag 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });

        RxHttpUtils.postJson("home/task/get_company_tag")
                .add("tag_type", 1)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<CompanyTagListBean> responseBean) -> {
                    if (responseBean.getCode() == 1) {
                        mCustomLevelDatas = responseBean.getData().getList();
                        if (!ObjectUtils.isEmpty(mCustomLevelDatas)) {
                            String[] arrayCustomLevel = new String[mCustomLevelDatas.size()];
                            for (int i = 0, len = mCustomLevelDatas.size(); i < len; ++i) {
                                arrayCustomLevel[i] = mCustomLevelDatas.get(i).getTag_name();
                            }
                            mCustomLevel.addTags(arrayCustomLevel);
                        }
                    }
                }, error -> {
                    LogUtil.loge(TAG + "tag_type 1 请求 home/task/get_company_tag 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    private void addGjLog(String mobile,
                          String custom_grade,
                          String custom_status,
                          String remarks) {
        // Posts the form fields as JSON; the parsed body's data is not read, only its code and
        // message.
        RxHttpUtils.postJson("/home/task/addGjLog")
                .add("mobile", mobile)
                .add("custom_grade", custom_grade)
                .add("custom_status", custom_status)
                .add("remarks", remarks)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<UncallList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe((BaseResponseBean<UncallList> responseBean) -> {
                    // On code 1 the page closes and the server message is shown; otherwise only
                    // the message is shown and the form stays open for another try.
                    if (responseBean.getCode() == 1) {
                        popToBack();
                        ToastUtils.toast(responseBean.getMsg());
                    } else {
                        ToastUtils.toast(responseBean.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 /home/task/addGjLog 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }
}
