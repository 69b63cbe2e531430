/*
 * Shows statistics for a single task. newInstance stores the position, task id and name in the
 * arguments; initViews reads them back, shows the name, and posts the id and task_type to
 * home/task/get_task_info. A successful reply goes to setUi, which fills in the phone and customer
 * counts and draws called against uncalled numbers on the pie view. setUi also sets the ring from
 * the connect rate and adds a bar chart of customers per grade to llCon. The pie helpers below
 * each return two entries, and the data and colours match by index.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.custom.CustomBarChart;
import com.pelbevan.crmcaller.base.widget.custom.DoughnutView;
import com.pelbevan.crmcaller.base.widget.custom.PieView;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.mine.admin.bean.Customer;
import com.pelbevan.crmcaller.mine.admin.bean.PieEntry;
import com.pelbevan.crmcaller.mine.admin.bean.TaskList;
import com.pelbevan.crmcaller.mine.admin.bean.TaskStatisticsItem;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyTaskFragmentTab extends BaseFragment {
    /**
     * Prefix put in front of every log line from this class.
     */
    public static final String TAG = "CompanyTaskFragmentTab - ";
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_date)
    TextView tvTaskDate;
    @BindView(R.id.tv_phone_count)
    TextView tvPhoneCount;
    @BindView(R.id.tv_put_through_rate)
    TextView tvPutThroughRate;
    @BindView(R.id.tv_customer_count)
    TextView tvCustomerCount;
    @BindView(R.id.pieView)
    PieView pieView;
    @BindView(R.id.percent)
    DoughnutView percent;
    @BindView(R.id.ll_con)
    LinearLayout llCon;
    /**
     * Filled from the arguments in initViews; taskId and pos stay 0 and taskName stays null when
     * no arguments exist.
     */
    private int taskId;
    private int pos;
    private String taskName;//任务标题

    /**
     * The keys written here must match those read in initViews.
     */
    public static CompanyTaskFragmentTab newInstance(int pos, int taskId, String taskName) {
        LogUtil.logi(TAG + "newInstance() 被调用 taskId = " + taskId + ", pos = " + pos + ", task_name = " + taskName);
        Bundle bundle = new Bundle();
        bundle.putInt("task_id", taskId);
        bundle.putInt("pos", pos);
        bundle.putString("task_name", taskName);
        CompanyTaskFragmentTab tab = new CompanyTaskFragmentTab();
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_task_tastistics;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            taskId = arguments.getInt("task_id");
            pos = arguments.getInt("pos");
            taskName = arguments.getString("task_name");
        }
        LogUtil.logi(TAG + "initViews() taskId = " + taskId + ", pos = " + pos + ", taskName = " + taskName);
        tvTaskName.setText(taskName);
        getData();
    }



    private void getData() {
        RxHttpUtils.postJson("home/task/get_task_info")
                .add("id", taskId)
                .add("task_type", pos)
                .asParser(new JsonParser<BaseResponseBean<TaskList>>(new TypeToken<BaseResponseBean<TaskList>>(){}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // On code 1, getData().getList() is the same statistics item from which
                    // CompanyTaskFragment reads task_list; here it is handed whole to setUi.
                    if (bean.getCode() == 1) {
                        setUi(bean.getData().getList());
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, error -> {
                    LogUtil.loge(TAG + "请求 home/task/get_task_info 发生异常 error = " + error);
                    ToastUtils.toast(R.string.api_error);
                });
    }




    private void setUi(TaskStatisticsItem item) {
        tvPhoneCount.setText(String.format("号码数：%s", item.getInfo().getIphone_num()));
        //饼状图
        try {
            // The phone count arrives as a string. "12" selects the real data and "0" selects the
            // default pie. A null or non-numeric value makes parseInt throw; the catch below logs
            // it, leaves the pie unchanged, and lets the rest of setUi run.
            if (Integer.parseInt(item.getInfo().getIphone_num()) > 0) {
                pieView.setColors(createColors());
                // Entry order matches colour order: the first entry (not called) takes the first
                // colour and the second (called) takes the second.
                pieView.setData(createData(item.getNo_call_num(), item.getCall_num()));
            } else {
                //设置灰色饼图
                pieView.setColors(createDefaultColors());
                // Two zero entries in a single shared colour stand in for a task without phone
                // numbers.
                pieView.setData(createDefaultData());
            }
        } catch (Exception e) {
            LogUtil.loge(TAG + "setUi() 发生异常 ex.message = " + e.getMessage() + ", ex = " + e);
        }

        //柱状图
        tvCustomerCount.setText(String.format("客户总数：%s", item.getCustomer_num()));
        //圆环图
        percent.setValue(item.getConnect_rate() * 360);

        // With no grade entries setUi returns early and no bar chart is added; the size check that
        // follows repeats the same guard.
        List<Customer> list = item.getList();
        if (ObjectUtils.isEmpty(list)) {
            return;
        }
        int size = list.size();
        if (size <= 0) {
            return;
        }
        // The two arrays are parallel, with index i holding one grade's name and count. For
        // example, entries A with 3 and B with 5 give names {A, B} and counts {3, 5}.
        String[] gradeNames = new String[size];
        int[] counts = new int[size];
        for (int i = 0; i < size; i++) {
            gradeNames[i] = list.get(i).getGrade_name();
            counts[i] = list.get(i).getNum();
        }
        CustomBarChart barChart = new CustomBarChart(getContext(), gradeNames, counts);
        // Each call to setUi appends another chart to llCon rather than replacing an earlier one.
        llCon.addView(barChart);
    }


    /**
     * The first slice holds the uncalled count and the second the called count, in the order
     * createColors expects.
     */
    private ArrayList<PieEntry> createData(int noCallNum, int callNum) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(noCallNum, "未拨打"));
        entries.add(new PieEntry(callNum, "已拨打"));
        return entries;
    }

    /**
     * 创建饼图颜色
     */
    private ArrayList<Integer> createColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#EEEEEE"));
        colors.add(Color.parseColor("#2DB9C2"));
        return colors;
    }

    /**
     * Both slices get the same colour, so an empty pie looks uniform.
     */
    private ArrayList<Integer> createDefaultColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#EEEEEE"));
        colors.add(Color.parseColor("#EEEEEE"));
        return colors;
    }

    /**
     * Two unlabelled zero-value entries keep the same two-slice shape as the real data, so they
     * pair with the two default colours.
     */
    private ArrayList<PieEntry> createDefaultData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(0, ""));
        entries.add(new PieEntry(0, ""));
        return entries;
    }


    /**
     * No listeners are needed; everything is set up in initViews.
     */
    @Override
    protected void initListeners() {

    }
}
