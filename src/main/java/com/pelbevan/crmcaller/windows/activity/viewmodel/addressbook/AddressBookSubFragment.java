/*
 * Lets the user pick customers from a list and write them into the phone's contacts. The list is
 * taken once from MemCache under "k_export_phone_list", removed from the cache at once, and shown
 * with every item unticked. The adapter reports selection changes to updateSelected, which
 * refreshes the count and enables the export button. Export needs WRITE_CONTACTS. Without it, the
 * button requests both contact permissions, and export() starts only from the result callback.
 * export() copies the selection, writes the contacts on a new thread, then shows a summary and
 * goes back on the UI thread.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.addressbook;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.CustomBean;
import com.pelbevan.crmcaller.utils.CallUtils;
import com.pelbevan.crmcaller.utils.MemCache;
import com.pelbevan.crmcaller.windows.adapter.addressbook.AddressBookAdapter;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出客户到手机通讯录 (数据由 ClientFragment 通过 MemCache "k_export_phone_list" 传入)
 */
@Page(name = "导出通讯录", anim = CoreAnim.none)
public class AddressBookSubFragment extends BaseSubFragment {
    public static final String TAG = "AddressBookSubFragment - ";
    /**
     * onRequestPermissionsResult checks this code, so results for other requests are ignored here.
     */
    private static final int REQUEST_CONTACTS = 100;

    private final List<CustomBean> mList = new ArrayList<>();
    private AddressBookAdapter mAdapter;
    private TextView tvSelectedCount;
    private Button btnExport;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address_book_sub;
    }

    @Override
    protected void initWidget() {
        TitleBar titleBar = getRootView().findViewById(R.id.tb_titlebar);
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("导出通讯录");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // The title bar's top margin equals the status bar's height, so it sits just below the
        // status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        List<CustomBean> data = MemCache.get("k_export_phone_list");
        // The entry is removed right after reading, so opening the page again without new data
        // shows an empty list.
        MemCache.remove("k_export_phone_list");
        if (data != null) {
            for (CustomBean bean : data) {
                bean.setIsSelected(false);
                mList.add(bean);
            }
        }
        LogUtil.logi(TAG + "initWidget() 待导出数量 = " + mList.size());

        ListView listView = getRootView().findViewById(R.id.lv_contacts);
        tvSelectedCount = getRootView().findViewById(R.id.tv_selected_count);
        btnExport = getRootView().findViewById(R.id.btn_export);
        mAdapter = new AddressBookAdapter(getContext(), mList);
        listView.setAdapter(mAdapter);
        updateSelected();
    }

    @Override
    protected void initListeners() {
        // This uses mAdapter, so initWidget must already have run.
        mAdapter.setOnChangerListener(this::updateSelected);
        getRootView().findViewById(R.id.btn_select_all).setOnClickListener(v -> mAdapter.selectFull());
        btnExport.setOnClickListener(v -> {
            if (mAdapter.getSelectedList().isEmpty()) {
                ToastUtils.toast("请选择要导出的客户");
            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Both contact permissions are requested together, although only WRITE_CONTACTS is
                // checked above.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CONTACTS);
            } else {
                export();
            }
        });
    }

    private void updateSelected() {
        int count = mAdapter.getSelectedList().size();
        // For example, 3 picked out of 10 shows "已选 3 / 10", and the button is disabled whenever
        // the count is 0.
        tvSelectedCount.setText("已选 " + count + " / " + mList.size());
        btnExport.setEnabled(count > 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CONTACTS) {
            return;
        }
        // Any denied permission shows a toast and stops. An empty results array skips this loop
        // and goes on to export().
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.toast("没有通讯录权限，无法导出");
                return;
            }
        }
        export();
    }

    /**
     * 在后台线程写入通讯录; 加密显示 (show_status == 1) 的号码不导出
     */
    private void export() {
        // The selection is copied on the UI thread, so later taps do not change the list the
        // background loop walks.
        List<CustomBean> selected = new ArrayList<>(mAdapter.getSelectedList());
        // The application context is passed to the thread instead of the fragment's activity.
        Context context = requireContext().getApplicationContext();
        // The button is disabled during the export and is not re-enabled here, because the page
        // goes back when the export finishes.
        btnExport.setEnabled(false);
        new Thread(() -> {
            int exported = 0;
            int skipped = 0;
            for (CustomBean bean : selected) {
                // Numbers with show_status 1 and customers with no mobile both count as skipped.
                if (bean.getShow_status() == 1 || TextUtils.isEmpty(bean.getMobile())) {
                    skipped++;
                    continue;
                }
                // The contact's name falls back from the customer name to the company name, and
                // then to the number itself.
                String name = !TextUtils.isEmpty(bean.getCustom_name()) ? bean.getCustom_name()
                        : !TextUtils.isEmpty(bean.getCompany_name()) ? bean.getCompany_name() : bean.getMobile();
                CallUtils.INSTANCE.addContact(context, name, bean.getMobile());
                exported++;
            }
            LogUtil.logi(TAG + "export() 导出 = " + exported + ", 跳过 = " + skipped);
            String msg = "已导出 " + exported + " 个联系人" + (skipped > 0 ? "，" + skipped + " 个加密号码未导出" : "");
            // By the time the thread ends the fragment may be detached, so the activity and root
            // view are checked before the toast and popToBack().
            if (mActivity != null) {
                mActivity.runOnUiThread(() -> {
                    ToastUtils.toast(msg);
                    if (getRootView() != null) {
                        popToBack();
                    }
                });
            }
        }).start();
    }
}
