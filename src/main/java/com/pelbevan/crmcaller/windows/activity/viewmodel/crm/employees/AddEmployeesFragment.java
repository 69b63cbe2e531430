/*
 * Builds a form for adding an employee, in which a role is chosen from a bottom-sheet tree, the
 * phone number is checked by SMS code, and the result is posted to the server. On setup it fetches
 * the company role tree, flattens it into dataList as Node items, and pops up the picker dialog
 * once the data arrives. The dialog writes the picked name into tvDepartment. Submit maps that
 * name back to a role id by scanning dataList. showBottomDialog is shared by the fetch callback
 * and the department row, and whichever runs first creates it.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.crm.employees;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.url.Url;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.widget.dialog.DepartmentShowBottomDialog;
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
import java.util.List;
import java.util.Map;

@Page(name = "AddEmployeesFragment", anim = CoreAnim.none)
public class AddEmployeesFragment extends BaseSubFragment {

    public static final String TAG = "AddEmployeesFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar tbTitlebar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_moblie)
    LinearLayout llMoblie;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_department)
    RelativeLayout llDepartment;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.tv_department)
    TextView tvDepartment;

    /**
     * Created lazily at most once and then reused, so it keeps the tvDepartment text that was
     * current when it was first built.
     */
    DepartmentShowBottomDialog showBottomDialog;

    /**
     * Cleared and refilled by CompanyRbacIndex; the submit handler reads role ids from it by
     * matching names.
     */
    private List<Node> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_employees;
    }

    @Override
    protected void initViews() {
        super.initViews();
        //初始化标题栏
        tbTitlebar.setLeftText(R.string.back);
        tbTitlebar.setLeftImageDrawable(null);//去掉返回键图标
        tbTitlebar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        tbTitlebar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        tbTitlebar.setTitle("添加员工");
        tbTitlebar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tbTitlebar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        tbTitlebar.setLayoutParams(layoutParams);

        tbTitlebar.setLeftClickListener(v -> popToBack());
        init();
    }

    @Override
    protected void initWidget() {

    }

    /**
     * Running id for each Node built; clearing dataList does not reset it, so any later fetch
     * continues the numbering.
     */
    int count = 0;

    private void init() {

        CompanyRbacIndex();
        // 60000 ms in total with 1000 ms ticks gives about sixty once-a-second label updates; the
        // one timer is restarted by every send-code click.
        MyCountDownTimer mTimerCount = new MyCountDownTimer(60000, 1000);//从开始到结束的时间

        //发送验证码
        btnCode.setOnClickListener(v -> {
            if (StringUtils.isEmpty(etPhone.getText().toString())) {
                ToastUtils.toast("手机号不能为空");
                return;
            }
            // The countdown starts before the request, so the button stays locked for the full
            // minute whatever the reply is.
            mTimerCount.start();
            RxHttpUtils.postJson("home/public/sms")
                    .add("mobile", etPhone.getText().toString())
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {}))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        // Code 1 is the success value used across these replies; only other codes
                        // show a toast here.
                        if (bean.getCode() == 1) {
                        } else {
                            ToastUtils.toast("获取验证失败,请重试");
                        }
                    }, e -> {
                        LogUtil.loge(TAG + "请求 " + "home/public/sms" + " 发生异常 error = " + e);
                        ToastUtils.toast(R.string.api_error);
                    });
        });

        //提交按钮
        submit.setOnClickListener(v -> {
            // Checks run in the order department, name, phone, code; the first empty one shows its
            // toast and stops the submit.
            if (StringUtils.isEmpty(tvDepartment.getText().toString())) {
                ToastUtils.toast("请选择部门");
                return;
            }
            if (StringUtils.isEmpty(etName.getText().toString())) {
                ToastUtils.toast("请填写姓名");
                return;
            }
            if (StringUtils.isEmpty(etPhone.getText().toString())) {
                ToastUtils.toast("请填写手机号");
                return;
            }
            if (StringUtils.isEmpty(etCode.getText().toString())) {
                ToastUtils.toast("请填写验证码");
                return;
            }

            // Stays an empty string if no node's name equals the shown department; with duplicate
            // names the last match in dataList wins.
            String roleId = "";
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getName().equals(tvDepartment.getText().toString())) {
                    roleId = dataList.get(i).getRole_id();
                }
            }

            RxHttpUtils.postJson("home/user/addPersonnelPost")
                    .add("role_id", roleId)//角色id
                    .add("code", etCode.getText().toString())//验证码
                    .add("mobile", etPhone.getText().toString())//手机号
                    .add("user_nickname", etName.getText().toString())//用户名
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<String>>() {}))
                    .as(RxLife.asOnMain(this))
                    .subscribe(bean -> {
                        // On either outcome the server message is shown, and only success closes
                        // the page.
                        if (bean.getCode() == 1) {
                            ToastUtils.toast(bean.getMsg());
                            popToBack();
                        } else {
                            ToastUtils.toast(bean.getMsg());
                        }
                    }, e -> {
                        LogUtil.loge(TAG + "请求 " + "home/user/addPersonnelPost" + " 发生异常 error = " + e);
                        ToastUtils.toast(R.string.api_error);
                    });


        });

        //选择部门
        llDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click callbacks already run on the UI thread, so runOnUiThread runs this block
                // right away.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showBottomDialog == null) {
                            showBottomDialog = new DepartmentShowBottomDialog(dataList);
                            showBottomDialog.BottomDialog(mActivity, tvDepartment.getText().toString(), new DepartmentShowBottomDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(List<Node> list) {
                                    // Every returned node overwrites the text, so only the last
                                    // node's name remains shown.
                                    for (int i = 0; i < list.size(); i++) {
                                        tvDepartment.setText(list.get(i).getName());
                                    }
                                }
                            });
                            showBottomDialog.dialog.show();
                        } else {
                            showBottomDialog.dialog.show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds only the most recently built node; each item appended to dataList is a separate
     * instance.
     */
    private Node<NodeData> node;

    /**
     * Fetches the raw reply and reads data.list as a map of role entries, which may nest further
     * entries under children. returnList flattens them, and each becomes a Node whose role id is
     * the entry's id. When the list is ready, the picker is shown without any tap. Unlike the
     * other calls here, this path is prefixed with Url.baseUrl.
     */
    private void CompanyRbacIndex() {
        RxHttpUtils.postJson(Url.baseUrl + "home/user/companyRbacIndex")
                .asString()
                .as(RxLife.asOnMain(this))
                .subscribe(s -> {
                    JSONObject jsobj = JSONArray.parseObject(s);
                    Map mapdata = (Map) jsobj.get("data");
                    Map mapdataList = (Map) mapdata.get("list");
                    List<Map> objs = returnList(mapdataList);
                    LogUtil.logi(TAG + "CompanyRbacIndex() list = " + Arrays.toString(objs.toArray()));
                    dataList.clear();
                    for (Object object : objs) {
                        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(object);
                        Object name = jsonObject.get("name");
                        Object _level = jsonObject.get("_level");
                        Object role_id = jsonObject.get("id");
                        // The second argument is _level minus one, so an entry with _level 3 gives
                        // "2"; the first is the running counter as text.
                        node = new Node<>("" + count++, "" + (Integer.parseInt(_level.toString()) - 1), name.toString(), role_id.toString());
                        // This cast needs _level to arrive as a JSON integer; the parseInt above
                        // works from its text form.
                        node.setLevel((int) _level);
                        dataList.add(node);
                        LogUtil.logi(TAG + "CompanyRbacIndex() name = " + name + ", _level = " + _level + ", role_id = " + role_id);
                    }
                    LogUtil.logi(TAG + "CompanyRbacIndex() dataList = " + Arrays.toString(dataList.toArray()));

                    // Shows the picker as soon as the data is loaded, reusing the dialog if a tap
                    // already created it.
                    mActivity.runOnUiThread(() -> {
                        LogUtil.logi(TAG + "CompanyRbacIndex() isResumed() = " + isResumed() + ", isDetached = " + isDetached());

                        if (showBottomDialog == null) {
                            showBottomDialog = new DepartmentShowBottomDialog(dataList);
                            showBottomDialog.BottomDialog(mActivity, tvDepartment.getText().toString(), new DepartmentShowBottomDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(List<Node> list) {
                                    for (int i = 0; i < list.size(); i++) {
                                        tvDepartment.setText(list.get(i).getName());
                                    }
                                }
                            });
                            showBottomDialog.dialog.show();
                        } else {
                            showBottomDialog.dialog.show();
                        }
                    });

                }, e -> {
                    LogUtil.loge(TAG + "请求 " + "home/user/companyRbacIndex" + " 发生异常 error = " + e);
                    ToastUtils.toast(R.string.api_error);
                });

    }

    /**
     * Walks the map in its key order, adding each value and then, if its children is a JSONObject,
     * the flattened children right after it. Parents therefore come before their descendants. For
     * {a:{children:{b:{}}}, c:{}} the result is [a, b, c]. Children held as an array or missing
     * are not expanded, and every value must be a Map for the casts to hold.
     */
    public static List<Map> returnList(Map map) {
        List<Map> list = new ArrayList<>();
        //递归方法，将每个节点加入列表，children 为 JSONObject 时递归展开其子节点
        Boolean flag = true;
        for (Object object : map.keySet()) {
            list.add((Map) map.get(object));
            if (((Map) map.get(object)).get("children") instanceof JSONObject) {
                list.addAll(returnList((Map) ((Map) map.get(object)).get("children")));
            }
        }
        return list;
    }

    /**
     * Name holder used only as the type argument of the node field.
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
    }

    /**
     * Locks the send-code button and shows the seconds left, then unlocks it with a retry label;
     * the null checks skip updates when the bound button is gone.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (btnCode != null) {
                btnCode.setClickable(false);
                // Integer division truncates, so 59400 ms left shows 59秒.
                btnCode.setText(millisUntilFinished / 1000 + "秒");
            }
        }

        @Override
        public void onFinish() {
            if (btnCode != null) {
                btnCode.setText("重新获取");
                btnCode.setClickable(true);
            }
        }
    }
}
