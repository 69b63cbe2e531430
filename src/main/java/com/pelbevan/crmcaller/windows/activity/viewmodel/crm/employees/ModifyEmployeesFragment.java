/*
 * Edits one employee. It loads the record whose id comes from the "mapdata" argument and fills the
 * name, department, mobile and account-status views from it, then posts the edited values back on
 * submit. The department picker fetches a nested role tree, flattens it with returnList into Node
 * entries kept in dataList, and shows them in a bottom dialog. A sticky EventBus event delivers a
 * new phone number into the mobile view. Submitting looks up the role id by matching the
 * department text against dataList and needs the record from getPersonnelInfo to have arrived.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.PersonnelListBean;
import com.pelbevan.crmcaller.entity.ebbean.ModifyPhoneNumberEven;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.url.Url;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.widget.dialog.DepartmentShowBottomDialog;
import com.pelbevan.crmcaller.widget.dialog.ModifyMobilePhoneDialog;
import com.pelbevan.crmcaller.windows.adapter.treelist.Node;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Page(anim = CoreAnim.none,name = "ModifyEmployeesFragment")
public class ModifyEmployeesFragment extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar tbTitlebar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.modify)
    TextView modify;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.sw_stop_account)
    Switch swStopAccount;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    ModifyMobilePhoneDialog modifyMobilePhoneDialog;

    /**
     * Set only by a successful getPersonnelInfo response; editPersonnelPost refuses to submit
     * while it is null because user_id comes from it.
     */
    PersonnelListBean.ListBean data;
    public static final String TAG = "ModifyEmployeesFragment - ";
    /**
     * Created on the first successful department fetch; later fetches only show this existing
     * dialog again.
     */
    DepartmentShowBottomDialog showBottomDialog;

    /**
     * Name holder used as the type argument of the node field.
     */
    public class NodeData {
        private String name;



        public NodeData() {
        }

        public NodeData(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "NodeData{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }
    private Node<NodeData> node;

    @BindView(R.id.rl_showBottomDialog)
    RelativeLayout rl_showBottomDialog;
    /**
     * Mirrors the stop-account switch as "1" (checked) or "0" (unchecked) and is sent unchanged as
     * user_status; the initial "0" matches an unchecked switch.
     */
    String user_status = "0";
    /**
     * Flattened department nodes, cleared and refilled by each CompanyRbacIndex response;
     * editPersonnelPost searches it by name for role_id, so before the picker has loaded it is
     * empty and role_id is sent as "".
     */
    private List<Node> dataList = new ArrayList<>();

    /**
     * Id source for new Node entries, never reset, so ids keep rising across fetches: a first
     * fetch of three nodes gives "0","1","2" and the next gives "3","4","5".
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_employees;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tbTitlebar.setLeftText("返回");
        tbTitlebar.setLeftImageDrawable(null);
        tbTitlebar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        tbTitlebar.setTitle("修改员工");
        tbTitlebar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // A top margin equal to the status bar height keeps the title bar below the status bar.
        ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) tbTitlebar.getLayoutParams();
        m.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        tbTitlebar.setLayoutParams(m);
        tbTitlebar.setLeftClickListener(v -> {
            popToBack();
        });
        Map<String,String> map = new HashMap<>();
        // Without "mapdata" no record is loaded, data stays null and submitting only shows the API
        // error toast.
        map = (HashMap) getArguments().get("mapdata");
        if (map != null){
            getPersonnelInfo(map.get("id"));
        }

        modifyMobilePhoneDialog = new ModifyMobilePhoneDialog();

        // Whatever sets the switch, including getPersonnelInfo, updates user_status through this
        // listener.
        swStopAccount.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                user_status = "1";
            }else {
                user_status = "0";
            }
        });
        btnSubmit.setOnClickListener(v -> {
            editPersonnelPost();
        });

        modify.setOnClickListener(v -> {
            LogUtil.logi(TAG+"initViews() modifyMobilePhoneDialog show start modifyMobilePhoneDialog.isAdded() = " + modifyMobilePhoneDialog.isAdded());
            modifyMobilePhoneDialog.show(getFragmentManager(),"modifyMobilePhoneDialog");
            LogUtil.logi(TAG+"initViews() modifyMobilePhoneDialog show end modifyMobilePhoneDialog.isAdded() = " + modifyMobilePhoneDialog.isAdded());
        });
        rl_showBottomDialog.setOnClickListener(v ->{
            CompanyRbacIndex();
        });

    }

    /**
     * Because it is sticky, an event posted before this fragment registered is still delivered on
     * registration, on the main thread; numbers of one character or fewer leave the mobile text
     * unchanged.
     */
    @Subscribe(sticky=true, threadMode=ThreadMode.MAIN)
    public void ModifyPhoneNumberEven(ModifyPhoneNumberEven messageEvent){
        LogUtil.logi(TAG+"ModifyPhoneNumberEven() 被调用 messageEvent = " + messageEvent + ", tvMobile = " + tvMobile);
        if (messageEvent.getPhoneNumber() != null){
            String phoneNumber = messageEvent.getPhoneNumber();
            if (phoneNumber != null && phoneNumber.length() > 1){
                tvMobile.setText(phoneNumber);
            }
        }
    }

    /**
     * Fetches the role tree. The response has data.list as a map of node objects whose "children"
     * may hold more such maps. Each flattened entry becomes a Node with a new count id, level
     * _level minus one (a _level of 1 gives "0"), its name and its id as the role id.
     */
    private void CompanyRbacIndex(){
        RxHttpUtils.postJson(Url.baseUrl + "home/user/companyRbacIndex")
                .asString()
                .as(RxLife.asOnMain(this))
                .subscribe( response -> {
                    JSONObject object = JSONArray.parseObject(response);
                    Map<String,Map> map =  (Map<String, Map>) object.get("data");
                    Map<String,Map> dataMap = (Map<String, Map>) map.get("list");
                    List<Map> list = returnList(dataMap);

                    dataList.clear();
                    for (Object o : list) {
                        JSONObject jsonObject = (JSONObject) JSON.toJSON(o);
                        Object name = jsonObject.get("name");
                        Object _level = jsonObject.get("_level");
                        Object id = jsonObject.get("id");
                        node = new Node(count++ + "", ((Integer.parseInt(_level.toString())) - 1) + "", name.toString(),id.toString());
                        dataList.add(node);
                        LogUtil.logi(TAG+"CompanyRbacIndex() name = "+ name + ", _level = " + _level+", role_id = " + id);
                    }

                    // The first time, builds the dialog from dataList with the current department
                    // text. Its callback writes each selected entry's name in turn, so only the
                    // last one in the list stays in tvDepartment.
                    mActivity.runOnUiThread(() -> {
                        LogUtil.logi("CompanyRbacIndex() getActivity() = " + getActivity() + ", showBottomDialog = " + showBottomDialog + "isDetached() = " + isDetached());
                        if (showBottomDialog == null){
                            showBottomDialog = new DepartmentShowBottomDialog(dataList);
                            showBottomDialog.BottomDialog(mActivity,tvDepartment.getText().toString(), list1 -> {
                                for (int i = 0;i<list1.size();i++){
                                    tvDepartment.setText(list1.get(i).getName());
                                }
                            });
                            showBottomDialog.dialog.show();
                        }else {
                            showBottomDialog.dialog.show();
                        }
                    });
                    LogUtil.logi(TAG+"CompanyRbacIndex() success dataList = "+ Arrays.toString(dataList.toArray()));
                },error -> {
                    LogUtil.loge(TAG+"请求 http://crm.example/api/home/user/companyRbacIndex 发生异常 error = "+error);
                });
    }


    /**
     * 编辑员工信息
     */
    private void editPersonnelPost(){
        String mobile = tvMobile.getText().toString();
        LogUtil.logi(TAG+"editPersonnelPost() 被调用 mobile = "+mobile);
        if (StringUtils.isEmpty(modifyMobilePhoneDialog.getMobile())){
            mobile = tvMobile.getText().toString();
        }
        if (StringUtils.isEmpty(et_name.getText().toString())){
            ToastUtils.toast("名字不能为空");
        }else {
            String role_id = "";
            // Takes the role id of the last dataList node whose name equals the department text;
            // with no match role_id stays "".
            for (int i = 0;i<dataList.size();i++){
                if (dataList.get(i).getName().equals(tvDepartment.getText().toString())){
                    role_id = StringUtils.isEmpty(dataList.get(i).getRole_id())?"":dataList.get(i).getRole_id();
                }
            }
            if (data == null){
                ToastUtils.toast(R.string.api_error);
                return;
            }
            // Sends the mobile number with the verification code held by the phone dialog. On code
            // 1 it leaves the page and shows the server message, otherwise it only shows the
            // message; the loading dialog is hidden on every outcome.
            RxHttpUtils.postJson("home/user/editPersonnelPost")
                    .add("role_id",role_id)
                    .add("mobile",mobile)
                    .add("code",modifyMobilePhoneDialog.getCode())
                    .add("user_nickname",et_name.getText().toString())
                    .add("user_id",data.getId())
                    .add("user_status",user_status)
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PersonnelListBean.ListBean>>(){}))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        if (bean.getCode() == 1){
                            popToBack();
                            ToastUtils.toast(bean.getMsg());
                        }else {
                            ToastUtils.toast(bean.getMsg());
                        }
                        RxHttpUtils.hideDialog();
                    },error -> {
                        LogUtil.loge(TAG+"请求 home/user/editPersonnelPost 发生异常 error = "+error);
                        RxHttpUtils.hideDialog();
                        ToastUtils.toast(R.string.api_error);
                    });
        }


    }

    /**
     * 获取员工信息
     */
    private void getPersonnelInfo(String id){
        // Requests the record for the given user id. On code 1 it stores it in data and fills the
        // views; any other code shows the server message.
        RxHttpUtils.postJson("home/user/getPersonnelInfo")
                .add("user_id",id)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PersonnelListBean.ListBean>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    if (bean.getCode() == 1){
                        data = bean.getData();
                        et_name.setText(data.getUser_nickname());
                        tvDepartment.setText(data.getRole_name());
                        tvMobile.setText(data.getMobile());
                        // A status of 0 unchecks the switch and any other value checks it, which
                        // sets user_status to "1" through the listener.
                        if (data.getUser_status() == 0){
                            swStopAccount.setChecked(false);
                        }else {
                            swStopAccount.setChecked(true);
                        }

                    }else {
                        ToastUtils.toast(bean.getMsg());
                    }
                    RxHttpUtils.hideDialog();
                },error -> {
                    LogUtil.loge(TAG+"请求 home/user/getPersonnelInfo 发生异常 error = "+error);
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });
    }
    @Override
    protected void initWidget() {
    }


    /**
     * Flattens a nested map depth-first, following the map's key order. Each value is added before
     * its descendants, so {a:{children:{b:{}}}, c:{}} gives [a, b, c]. Recursion happens only when
     * "children" is a JSONObject, so any other children value is skipped. Every value must be a
     * Map or the cast throws.
     */
    public static List<Map> returnList(Map map) {
        LogUtil.logi(TAG+"returnList() 被调用 map = " + map);
        List<Map> list = new ArrayList();
        Set entrySet = map.keySet();    //获取所有的键

        for (Object key : entrySet) {
            list.add((Map) map.get(key));
            if (((Map) map.get(key)).get("children") instanceof JSONObject) {
                list.addAll(returnList((Map) ((Map) map.get(key)).get("children")));
            }

        }

        return list;
    }
}
