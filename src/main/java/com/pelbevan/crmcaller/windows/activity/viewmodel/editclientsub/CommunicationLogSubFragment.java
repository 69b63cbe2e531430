/*
 * Shows the communication log for one phone number as a vertical list and lets the user open a
 * page to add a log entry. The parent sets the number through setPhone before the page is shown.
 * Every onResume posts that number to the log endpoint, then fills the adapter or shows the empty
 * state. Coming back from the add page therefore reloads the list.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.editclientsub;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.entity.bean.ConnectLogListBean;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.adapter.log.CommunicationLogAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.statelayout.MultipleStatusView;
import com.xuexiang.xutil.common.ObjectUtils;
import com.xuexiang.xutil.tip.ToastUtils;

/**
 * @Desc 沟通日志子界面
 */
public class CommunicationLogSubFragment extends BaseFragment {


    public static final String TAG = "CommunicationLogSubFragment - ";

    @BindView(R.id.recyclerView)
    RecyclerView mRVLog;

    @BindView(R.id.multiple_status_view)
    MultipleStatusView mMultipleStatusView;

    private CommunicationLogAdapter mAdapter;

    @BindView(R.id.btn_addLog)
    Button btn_addLog;

    /**
     * Set by the parent through setPhone. postConnectionLog strips double quotes from it in place,
     * so later reads see the stripped value.
     */
    public String mPhone;

    public void setPhone(String phone) {
        // Logs the new number next to the previous one, which is null on the first call.
        LogUtil.logi(TAG + "setPhone() phone = " + phone + ", mPhone = " + mPhone);
        this.mPhone = phone;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_communication_log;
    }

    @Override
    protected void initViews() {
        mAdapter = new CommunicationLogAdapter(mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRVLog.setLayoutManager(manager);
        mRVLog.setAdapter(mAdapter);

        // The number is read when the button is clicked, not when the listener is set. It is
        // passed under "mobile" to the add page, which opens with request code 1.
        btn_addLog.setOnClickListener(view -> {
            LogUtil.logi(TAG + "initViews() 跳转 AddLogFragment mPhone = " + mPhone);
            Bundle bundle = new Bundle();
            bundle.putString("mobile", mPhone);
            openNewPageForResultWithData(AddLogFragment.class, bundle, 1);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the list reloads after the add page closes
        // or the app returns to the foreground.
        postConnectionLog();
    }


    /**
     * 获取沟通日志
     */
    private void postConnectionLog() {
        LogUtil.logi(TAG + "postConnectionLog() 被调用 mPhone = "+mPhone);
        // Stripping is skipped for a null or empty number, which is then sent unchanged as the
        // mobile parameter.
        if (!TextUtils.isEmpty(mPhone)) {
            mPhone = mPhone.replace("\"", "");
        }
        RxHttpUtils.postJson("home/task/get_connect_log")
                .add("mobile", mPhone)
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<ConnectLogListBean>>() {
                }))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
                    // Code 1 means success: an empty or missing list shows the empty state, and
                    // otherwise the adapter is refreshed and the content shown. Any other code
                    // only toasts the server message and leaves the current view as it is.
                    if (bean.getCode() == 1) {
                        if (ObjectUtils.isEmpty(bean.getData().getList())) {
                            // The status view is checked for null because unbind sets this field
                            // to null.
                            if (mMultipleStatusView != null) {
                                mMultipleStatusView.showEmpty();
                            }
                        } else {
                            mAdapter.refresh(bean.getData().getList());
                            if (mMultipleStatusView != null) {
                                mMultipleStatusView.showContent();
                            }
                        }
                    } else {
                        ToastUtils.toast(bean.getMsg());
                    }
                }, throwable -> {
                    // A network or parse failure is logged with the throwable and reported with a
                    // generic error toast, and the list keeps its previous content.
                    LogUtil.loge(TAG + "请求 home/task/get_connect_log 发生异常 error = " + throwable);
                    ToastUtils.toast(R.string.api_error);
                });
    }

}
