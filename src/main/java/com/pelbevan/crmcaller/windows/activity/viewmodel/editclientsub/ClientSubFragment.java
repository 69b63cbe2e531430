/*
 * Shows and edits one client record that is tied to a phone number. When the views are set up, it
 * requests the follow-up tags, the client-level tags and the industry list. After a 500 ms delay
 * it requests the call info for the phone and fills every field from the response. The public
 * getters let a host read back the edited values and the server ids that the response supplied.
 * Two click listeners open the industry bottom sheet and the three-level address picker, and each
 * of these writes its choice back into its item. setPhone must be called before initViews runs, or
 * no call info is loaded.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.text.InputType;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.decorator.DividerItemDecoration;
import com.pelbevan.crmcaller.base.widget.combind.BottomSheetHeader;
import com.pelbevan.crmcaller.base.widget.combind.EditItem;
import com.pelbevan.crmcaller.base.widget.combind.FlowItem;
import com.pelbevan.crmcaller.base.widget.combind.RemarkItem;
import com.pelbevan.crmcaller.base.widget.combind.SelectItem;
import com.pelbevan.crmcaller.entity.bean.CallInfoBean;
import com.pelbevan.crmcaller.entity.bean.CallInfoDateBean;
import com.pelbevan.crmcaller.entity.bean.CompanyTagBean;
import com.pelbevan.crmcaller.entity.bean.CompanyTagListBean;
import com.pelbevan.crmcaller.entity.bean.IndustryBean;
import com.pelbevan.crmcaller.entity.bean.IndustryListBean;
import com.pelbevan.crmcaller.entity.bean.ProvinceInfo;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.Utils;
import com.pelbevan.crmcaller.windows.adapter.IndustryAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.rxutil2.rxjava.RxJavaUtils;
import com.xuexiang.rxutil2.subsciber.SimpleThrowableAction;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.net.JsonUtil;
import com.xuexiang.xutil.resource.ResourceUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rxhttp.wrapper.param.RxHttp$JsonParam;

@Page(anim = CoreAnim.slide, name = "ClientSubFragment")
public class ClientSubFragment extends BaseFragment {

    public static final String TAG = "ClientSubFragment - ";

    @BindView(R.id.si_company)
    EditItem siCompany;

    @BindView(R.id.iv_header)
    AppCompatImageView mHeader;

    @BindView(R.id.si_sms)
    EditItem siSms;

    @BindView(R.id.rb_female)
    AppCompatRadioButton rbFemale;

    @BindView(R.id.rb_male)
    AppCompatRadioButton rbMale;

    @BindView(R.id.rg_sex)
    RadioGroup rgSex;

    @BindView(R.id.si_tel)
    EditItem siTel;

    @BindView(R.id.si_street)
    EditItem siStreet;

    @BindView(R.id.si_address)
    SelectItem siAddress;

    @BindView(R.id.si_industry)
    SelectItem siIndustry;

    @BindView(R.id.si_name)
    EditItem siName;

    @BindView(R.id.fi_custom_level)
    FlowItem mCustomLevel;

    @BindView(R.id.fi_trace)
    FlowItem mTrace;

    @BindView(R.id.ri_remark)
    RemarkItem riRemark;

    /**
     * Both lists are filled by postCompanyTag. The follow-up tags come from tag_type 0 and the
     * client levels from tag_type 1. They stay null until their request returns code 1. The
     * FlowItem selection listeners and setFlowItem index into them.
     */
    private List<CompanyTagBean> mTraceDatas;
    private List<CompanyTagBean> mCustomLevelDatas;

    /**
     * Each holds the chosen tag. It is set either by a user tap on the FlowItem or by setFlowItem
     * when the call info arrives, and it stays null if neither happens.
     */
    private CompanyTagBean mSelectTrace, mSelectLevel;

    /**
     * phone is the lookup key for get_call_info. numberType is the response's number_type stored
     * as a string, and it stays null until that response arrives.
     */
    private String phone, numberType;

    /**
     * Both are copied from the call info response. As int fields they read 0 until then.
     */
    private int id, type;

    /**
     * This is true once province.json has been parsed into the three option lists, so later opens
     * of the picker reuse them.
     */
    private boolean isLoaded;

    /**
     * These are parallel lists for the address picker. options2Items.get(p) holds the city names
     * of province p. options3Items.get(p).get(c) holds the district names of city c. All three
     * share the same indices.
     */
    private List<ProvinceInfo> options1Items = new ArrayList<>();
    private List<List<String>> options2Items = new ArrayList<>();
    private List<List<List<String>>> options3Items = new ArrayList<>();

    private List<IndustryBean> mIndustryList;

    /**
     * This is the industry last tapped in the bottom sheet. It is kept between openings and is
     * only written to siIndustry when the user confirms.
     */
    private IndustryBean mSelectIndustryBean;

    /**
     * callLogId stays -1 until the call info supplies it. showStatus is taken from the same
     * response.
     */
    private int callLogId = -1;
    private int showStatus = 0;

    /**
     * These ids stay -1 until postCustomerInfo reads them. They keep -1 if reading one of them
     * fails.
     */
    private int company_sea_id = -1;
    private int number_id = -1;
    private int task_id = -1;

    public int getCompany_sea_id() {
        return company_sea_id;
    }

    public int getNumber_id() {
        return number_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public int getCustomerId() {
        return id;
    }

    /**
     * This must run before initViews, which only starts the delayed call-info request when phone
     * is non-empty at that moment.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNumberType() {
        return numberType;
    }

    public int getCallLogId() {
        return callLogId;
    }

    public int getType() {
        return type;
    }

    /**
     * It returns "" both when the view is not bound yet and when the name field is empty, so the
     * caller never gets null from here.
     */
    public String getCustomerName() {
        LogUtil.logi(TAG + "getCustomerName() siName = " + siName);
        if (null == siName) {
            return "";
        }
        if (StringUtils.isEmpty(siName.getRightText())) {
            return "";
        }
        return siName.getRightText();
    }

    /**
     * The result is 1 for male, 2 for female, and 0 when nothing is checked or the group is not
     * bound. This matches the sex codes that postCustomerInfo reads from the response.
     */
    public int getSex() {
        LogUtil.logi(TAG + "getSex() rgSex = " + rgSex);
        if (null == rgSex) {
            return 0;
        }
        if (rgSex.getCheckedRadioButtonId() == R.id.rb_male) {
            return 1;
        } else if (rgSex.getCheckedRadioButtonId() == R.id.rb_female) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * This may return null if no trace tag was chosen or matched.
     */
    public CompanyTagBean getTrace() {
        LogUtil.logi(TAG + "getTrace() mSelectTrace = " + mSelectTrace);
        return mSelectTrace;
    }

    public CompanyTagBean getCustomLevel() {
        LogUtil.logi(TAG + "getCustomLevel() mSelectLevel = " + mSelectLevel);
        return mSelectLevel;
    }

    /**
     * This getter and the ones after it return the item's current text, or "" when the view is not
     * bound.
     */
    public String getPhone() {
        LogUtil.logi(TAG + "getPhone() siTel = " + siTel);
        if (null != siTel) {
            return siTel.getRightText();
        }
        return "";
    }

    public String getSms() {
        LogUtil.logi(TAG + "getSms() siSms = " + siSms);
        if (null != siSms) {
            return siSms.getRightText();
        }
        return "";
    }

    public String getIndustry() {
        LogUtil.logi(TAG + "getIndustry() siIndustry = " + siIndustry);
        if (null != siIndustry) {
            return siIndustry.getRightText();
        }
        return "";
    }

    public String getAddress() {
        LogUtil.logi(TAG + "getAddress() siAddress = " + siAddress);
        if (null != siAddress) {
            return siAddress.getRightText();
        }
        return "";
    }

    public String getStreet() {
        LogUtil.logi(TAG + "getStreet() siStreet = " + siStreet);
        if (null != siStreet) {
            return siStreet.getRightText();
        }
        return "";
    }

    public String getRemark() {
        LogUtil.logi(TAG + "getRemark() riRemark = " + riRemark);
        if (null != riRemark) {
            return riRemark.getRemark();
        }
        return "";
    }

    public String getCompany() {
        LogUtil.logi(TAG + "getCompany() siCompany = " + siCompany);
        if (null != siCompany) {
            return siCompany.getRightText();
        }
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_sub;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    /**
     * The tag and industry requests start here, before the delayed call-info request, so their
     * lists have time to arrive first.
     */
    @Override
    protected void initViews() {
        // The FlowItem positions match the list indices because postCompanyTag adds the tag names
        // in list order.
        mTrace.setOnSelectionListener(position -> mSelectTrace = mTraceDatas.get(position));
        mCustomLevel.setOnSelectionListener(position -> mSelectLevel = mCustomLevelDatas.get(position));
        siTel.setEditTextInput(InputType.TYPE_CLASS_PHONE);
        postIndustry();
        postCompanyTag();

        LogUtil.logi(TAG + "initViews() phone = " + phone);
        if (!StringUtils.isEmpty(phone)) {
            // If the tag lists have not arrived within these 500 ms, setFlowItem sees a null list
            // and leaves the trace and level unselected.
            RxJavaUtils.delay(500, TimeUnit.MILLISECONDS, s -> {
                LogUtil.logi(TAG + "initViews() RxJavaUtils.delay 调用 postCustomerInfo()");
                postCustomerInfo();
            }, new SimpleThrowableAction("CilenSubFragment"));
        }

    }

    /**
     * This sends two independent requests to the same endpoint, one per tag_type. Either one can
     * finish first, and each fills only its own list and FlowItem.
     */
    private void postCompanyTag() {
        //tag_type 0:跟进记录标签 1:客户等级标签
        RxHttpUtils
                .postJson("home/task/get_company_tag")
                .add("tag_type", 0)
                .asParser(new JsonParser<BaseResponseBean<CompanyTagListBean>>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseBean -> {
                    // Only code 1 is handled. Any other code leaves mTraceDatas unchanged, with no
                    // toast.
                    if (baseBean.getCode() == 1) {
                        mTraceDatas = baseBean.getData().getList();
                        if (!ObjectUtils.isEmpty(mTraceDatas)) {
                            // The names are copied in list order, so tags[i] is the name of
                            // mTraceDatas.get(i).
                            String[] tags = new String[mTraceDatas.size()];
                            for (int i = 0, size = mTraceDatas.size(); i < size; i++) {
                                tags[i] = mTraceDatas.get(i).getTag_name();
                            }
                            mTrace.addTags(tags);
                        }
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "tag_type 0 请求 home/task/get_company_tag 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });

        RxHttpUtils
                .postJson("home/task/get_company_tag")
                .add("tag_type", 1)
                .asParser(new JsonParser<BaseResponseBean<CompanyTagListBean>>(new TypeToken<BaseResponseBean<CompanyTagListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseBean -> {
                    if (baseBean.getCode() == 1) {
                        // This mirrors the tag_type 0 branch, but it fills the client-level list
                        // and mCustomLevel.
                        mCustomLevelDatas = baseBean.getData().getList();
                        if (!ObjectUtils.isEmpty(mCustomLevelDatas)) {
                            String[] tags = new String[mCustomLevelDatas.size()];
                            for (int i = 0, size = mCustomLevelDatas.size(); i < size; i++) {
                                tags[i] = mCustomLevelDatas.get(i).getTag_name();
                            }
                            mCustomLevel.addTags(tags);
                        }
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "tag_type 1 请求 home/task/get_company_tag 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });

    }

    /**
     * mIndustryList stays null until this request returns code 1. The bottom sheet built
     * afterwards uses whatever value it holds at that moment.
     */
    private void postIndustry() {
        RxHttpUtils.postJson("home/task/get_industry")
                .asParser(new JsonParser<BaseResponseBean<IndustryListBean>>(new TypeToken<BaseResponseBean<IndustryListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseBean -> {
                    if (baseBean.getCode() == 1) {
                        mIndustryList = baseBean.getData().getList();
                    }
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/get_industry 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }

    /**
     * The number types 0 to 4 each pick a header drawable. Any other value leaves the current
     * image unchanged.
     */
    private void setHeader(int numType) {
        LogUtil.logi(TAG + "setHeader() start numType = " + numType + ", mHeader = " + mHeader);
        if (numType == 0) {
            mHeader.setImageResource(R.drawable.own_customer);
        } else if (numType == 1) {
            mHeader.setImageResource(R.drawable.company_task);
        } else if (numType == 2) {
            mHeader.setImageResource(R.drawable.rate_task);
        } else if (numType == 3) {
            mHeader.setImageResource(R.drawable.company_book);
        } else if (numType == 4) {
            mHeader.setImageResource(R.drawable.open_sea);
        }
        LogUtil.logi(TAG + "setHeader() end");
    }

    /**
     * This finds the tag whose id equals the server's id, stores it as the trace (type 0) or the
     * level (type 1), and moves the FlowItem to its index.
     */
    private void setFlowItem(FlowItem item, List<CompanyTagBean> list, int id, int type) {
        LogUtil.logi(TAG + "setFlowItem() start id = " + id + ", type = " + type + ", item = " + item + ", list = " + list);
        // A null list counts as empty, so nothing is selected and item is never touched.
        int size = null == list ? 0 : list.size();
        int level = -1;
        for (int i = 0; i < size; i++) {
            CompanyTagBean companyTagBean = list.get(i);
            // The loop does not break, so if two tags share the id, the later one wins. For
            // example, matches at 1 and 3 leave level = 3.
            if (companyTagBean.getId() == id) {
                if (type == 0) {
                    mSelectTrace = companyTagBean;
                } else if (type == 1) {
                    mSelectLevel = companyTagBean;
                }
                level = i;
            }
        }
        // With no match, the FlowItem keeps its current position, and the stored selection keeps
        // its earlier value.
        if (level != -1) {
            item.setPosition(level);
        }
        LogUtil.logi(TAG + "setFlowItem() end");
    }

    private void postCustomerInfo() {
        // This removes every double quote before the number is sent. For example, "\"13800\""
        // becomes "13800".
        if (null != phone) {
            phone = phone.replace("\"", "");
        }
        RxHttpUtils
                .postJson("home/task/get_call_info")
                .add("mobile", phone)
                .asParser(new JsonParser<BaseResponseBean<CallInfoDateBean>>(new TypeToken<BaseResponseBean<CallInfoDateBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(baseBean -> {
                    // On success, every field is overwritten from the response. On any other code,
                    // the server's message is shown and no field changes.
                    if (baseBean.getCode() == 1) {
                        CallInfoBean callInfoBean = baseBean.getData().getData();
                        type = callInfoBean.getType();
                        id = callInfoBean.getId();
                        siName.setRightText(callInfoBean.getCustom_name());
                        setHeader(callInfoBean.getNumber_type());
                        // A sex value other than 1 or 2 leaves the radio group as it was.
                        if (callInfoBean.getSex() == 1) {
                            rbMale.setChecked(true);
                        } else if (callInfoBean.getSex() == 2) {
                            rbFemale.setChecked(true);
                        }
                        siCompany.setRightText(callInfoBean.getCompany_name());
                        siStreet.setRightText(callInfoBean.getStreet());
                        siAddress.setRightText(callInfoBean.getCustom_addr());
                        siSms.setRightText(callInfoBean.getAbbreviation());
                        // The number shown comes from Utils.getMobile, which is given the raw
                        // mobile and the show status.
                        siTel.setRightText(Utils.getMobile(callInfoBean.getMobile(), callInfoBean.getShow_status()));
                        siIndustry.setRightText(callInfoBean.getTrade());
                        riRemark.setRemark(callInfoBean.getRemarks());
                        // The tags are matched by id: custom_status against the follow-up tags and
                        // custom_grade against the level tags.
                        setFlowItem(mTrace, mTraceDatas, callInfoBean.getCustom_status(), 0);
                        setFlowItem(mCustomLevel, mCustomLevelDatas, callInfoBean.getCustom_grade(), 1);
                        numberType = String.valueOf(callInfoBean.getNumber_type());
                        showStatus = callInfoBean.getShow_status();
                        // Each id is read in its own try block. A failure on one id is logged and
                        // leaves that field at its earlier value, without stopping the rest.
                        try {
                            callLogId = callInfoBean.getCall_log_id();
                        } catch (Exception e) {
                            LogUtil.loge(TAG + "postCustomerInfo() callLogId 发生异常 e.message = " + e.getMessage() + ", e = " + e);
                        }
                        try {
                            task_id = callInfoBean.getTask_id();
                        } catch (Exception e) {
                            LogUtil.loge(TAG + "postCustomerInfo() task_id 发生异常 e.message = " + e.getMessage() + ", e = " + e);
                        }
                        try {
                            number_id = callInfoBean.getNumber_id();
                        } catch (Exception e) {
                            LogUtil.loge(TAG + "postCustomerInfo() number_id 发生异常 e.message = " + e.getMessage() + ", e = " + e);
                        }
                        try {
                            company_sea_id = callInfoBean.getCompany_sea_id();
                        } catch (Exception e) {
                            LogUtil.loge(TAG + "postCustomerInfo() company_sea_id 发生异常 e.message = " + e.getMessage() + ", e = " + e);
                        }
                    } else {
                        ToastUtils.toast(baseBean.getMsg());
                    }
                    // The loading dialog is hidden on both the success and the error path,
                    // whatever the response code.
                    RxHttpUtils.hideDialog();
                }, throwable -> {
                    LogUtil.loge(TAG + "请求 home/task/get_call_info 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                    RxHttpUtils.hideDialog();
                });
    }

    @Override
    protected void initListeners() {
        // The industry and address items respond to taps instead of being edited directly.
        siIndustry.setOnClickListener(v -> showIndustrytDialog());
        siAddress.setOnClickListener(v -> showPickerView());
    }

    /**
     * 获取默认的广州市的地址
     *
     * @return int []{省，市，区域}
     */
    private int[] getDefaultCity() {
        LogUtil.logi(TAG + "getDefaultCity() 被调用 start");
        // Each slot starts at 0. If a name is not found, that level of the picker defaults to
        // index 0. For example, a province found at index 5 whose city is missing gives {5, 0, 0}.
        int[] res = new int[3];
        for (int i = 0; i < options1Items.size(); i++) {
            ProvinceInfo provinceInfo = options1Items.get(i);
            // Each break stops its loop at the first match, and the outer break ends the province
            // search once the province has been handled.
            if ("广东省".equals(provinceInfo.getName())) {
                res[0] = i;
                List<ProvinceInfo.City> cities = provinceInfo.getCityList();
                for (int j = 0; j < cities.size(); j++) {
                    ProvinceInfo.City city = cities.get(j);
                    if ("广州市".equals(city.getName())) {
                        res[1] = j;
                        List<String> area = city.getArea();
                        for (int k = 0; k < area.size(); k++) {
                            if ("天河区".equals(area.get(k))) {
                                res[2] = k;
                                break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
        }
        LogUtil.logi(TAG + "getDefaultCity() 被调用 end res = " + Arrays.toString(res));
        return res;
    }

    private void showIndustrytDialog() {
        LogUtil.logi(TAG + "showIndustrytDialog() 被调用 start mActivity = " + mActivity);
        // A new sheet is built on every tap, so the list always shows the current mIndustryList.
        BottomSheetDialog bottomSheet = new BottomSheetDialog(mActivity);
        bottomSheet.setCancelable(true);
        bottomSheet.setContentView(R.layout.dialog_industry);
        BottomSheetHeader header = bottomSheet.findViewById(R.id.header);
        header.setLeftClick(v -> bottomSheet.cancel());
        // Confirming writes the last tapped industry. Cancelling leaves siIndustry unchanged, but
        // mSelectIndustryBean keeps the tap for the next opening.
        header.setRightClick(v -> {
            if (null != mSelectIndustryBean) {
                siIndustry.setRightText(mSelectIndustryBean.getName());
            }
            bottomSheet.cancel();
        });
        RecyclerView rv_container = bottomSheet.findViewById(R.id.rv_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, RecyclerView.VERTICAL, DensityUtils.dp2px(1), ResUtils.getColor(R.color.color_dddddd));
        itemDecoration.setLeftRightMargin(14, 14);
        rv_container.setLayoutManager(linearLayoutManager);
        rv_container.addItemDecoration(itemDecoration);
        // The adapter gets mIndustryList as it is at this moment, which is null if postIndustry
        // has not succeeded yet.
        IndustryAdapter mAdapter = new IndustryAdapter(mIndustryList);
        // The position indexes mIndustryList directly, so the adapter rows must stay in list
        // order.
        mAdapter.setOnItemClickListener(position -> mSelectIndustryBean = mIndustryList.get(position));
        rv_container.setAdapter(mAdapter);
        bottomSheet.show();
        LogUtil.logi(TAG + "showIndustrytDialog() 被调用 end bottomSheet.isShowing() = " + bottomSheet.isShowing());
    }

    /*
     * 弹出地址选择器
     **/
    private void showPickerView() {
        LogUtil.logi(TAG + "showPickerView() 弹出地址选择器 start isLoaded = " + isLoaded + ", options1Items = " + options1Items
                + ", options2Items = " + options2Items + ", options3Items = " + options3Items);
        // province.json is parsed only once. After that, the lists stay in memory for later opens.
        if (!isLoaded) {
            List<ProvinceInfo> provinceInfos = JsonUtil.fromJson(ResourceUtils.readStringFromAssert("province.json"), new TypeToken<List<ProvinceInfo>>() {
            }.getType());
            // isLoaded stays false, so the next tap tries to parse the file again.
            if (provinceInfos == null) {
                isLoaded = false;
                LogUtil.loge(TAG + "showPickerView() provinceInfos 是 null 加载失败！");
                ToastUtils.toast("加载失败！");
                return;
            }
            options1Items = provinceInfos;
            for (ProvinceInfo provinceInfo : provinceInfos) {
                List<String> options2Items_01 = new ArrayList<>();
                List<List<String>> options3Items_01 = new ArrayList<>();
                for (ProvinceInfo.City city : provinceInfo.getCityList()) {
                    options2Items_01.add(city.getName());
                    List<String> options3Items_01_01 = new ArrayList<>();
                    // A city without districts gets one "" entry. This keeps
                    // options3Items.get(p).get(c).get(0) valid for the third column and adds
                    // nothing to the joined text.
                    if (city.getArea() == null || city.getArea().size() == 0) {
                        options3Items_01_01.add("");
                    } else {
                        options3Items_01_01.addAll(city.getArea());
                    }
                    options3Items_01.add(options3Items_01_01);
                }
                options2Items.add(options2Items_01);
                options3Items.add(options3Items_01);
            }
            isLoaded = true;
            LogUtil.logi(TAG + "showPickerView() 赋值 options1Items = " + options1Items + ", options2Items = " + options2Items + ", options3Items = " + options3Items);
        }

        // This is worked out on each open from the loaded lists and becomes the picker's initial
        // selection.
        int[] defaultCity = getDefaultCity();

        // The three chosen names are joined with no separator. For example, province p, city c and
        // a district-less city give the province text plus the city name plus "".
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mActivity, (options1, options2, options3, v) -> {
            String tx = options1Items.get(options1).getPickerViewText()
                    + options2Items.get(options1).get(options2) + options3Items.get(options1).get(options2).get(options3);
            siAddress.setRightText(tx);
        }).setTitleText("选择地区")
                .setDividerColor(ResUtils.getColor(R.color.color_dddddd))
                .setTextColorCenter(ResUtils.getColor(R.color.color_333333)) //设置选中项文字颜色
                .setContentTextSize(14)
                .setCancelColor(ResUtils.getColor(R.color.color_333333))
                .setContentTextSize(14)
                .setSubmitColor(ResUtils.getColor(R.color.color_333333))
                .setSubCalSize(14)
                .isDialog(false) //是否显示为对话框样式
                .setSelectOptions(defaultCity[0], defaultCity[1], defaultCity[2])
                .build();
        // The same three lists feed both the picker and the submit callback, so the indices it
        // passes back line up with them.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
        LogUtil.logi(TAG + "showPickerView() end pvOptions.isShowing() = " + pvOptions.isShowing() + ", defaultSelectOptions = " + Arrays.toString(defaultCity));
    }

}
