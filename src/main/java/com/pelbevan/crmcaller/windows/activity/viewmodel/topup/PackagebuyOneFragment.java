/*
 * Shows the first step of a package purchase: it loads the package list from
 * "home/Finance/packageList" into a single-choice list, and on submit checks that a package is
 * picked and a duration typed before opening PackagebuyTwoFragment with both in a Bundle.
 * initWidget sets up the title bar, starts the load and then wires the submit button. The adapter
 * only exists after a successful load that returned at least one package, so submit treats a null
 * adapter the same as no selection. The static mCurrActivity keeps the host Activity from the last
 * valid submit so that PackagebuyThreeFragment can finish it after a purchase.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.PackageBean;
import com.pelbevan.crmcaller.entity.bean.PackageBeanList;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.windows.activity.viewmodel.topup.adapter.PackageListAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.List;

@Page(name = "PackagebuyOneFragment", anim = CoreAnim.none)
public class PackagebuyOneFragment extends BaseSubFragment {


    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.rv_buy_package1_list)
    RecyclerView mRvPackageList;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.et_buy_package1_time_length)
    EditText mEtLengthTime;
    /**
     * Stays null until submit passes both checks, and each later submit overwrites it.
     * PackagebuyThreeFragment finishes this Activity when a purchase succeeds.
     */
    public static Activity mCurrActivity;

    /**
     * Null until the load returns a non-empty list; getClickId() of -1100 marks that no row has
     * been picked yet.
     */
    PackageListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so changing setSelected on its items changes
     * what the adapter draws after a notify.
     */
    List<PackageBean> list;



    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.new_common_background));
        titleBar.setTitle("套餐购买");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // Adds the status bar height as a top margin so the title bar starts below the status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        // The load runs asynchronously; the click listener reads mAdapter only when clicked, so it
        // still works if the list has not arrived yet.
        initData();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter == null || mAdapter.getClickId() == -1100) { //说明没选择套餐, 提交时会提示用户
                    ToastUtils.toast("请选择套餐!");
                } else if (TextUtils.isEmpty(mEtLengthTime.getText().toString())) { //说明没有输入套餐有效期，提交时会提示用户
                    ToastUtils.toast("请填写套餐时长!");
                }  else {
                    Bundle bundle = new Bundle();
                    // These keys, "select_package_data" and "select_time_length", are the same
                    // ones PackagebuyThreeFragment reads from its arguments.
                    bundle.putSerializable("select_package_data", mAdapter.getClickPackageBean()); //将选中的套餐数据传入到第二个界面
                    bundle.putString("select_time_length", mEtLengthTime.getText().toString()); //将套餐时长传入到第二个界面
                    openNewPageSlide(PackagebuyTwoFragment.class, bundle);
                    mCurrActivity = getActivity(); //点击提交按钮时，将当前界面的Activity的实例保存下来，为了在完成的时候finish这个Activity
                }
            }
        });
    }

    private void initData() {
        // The loading dialog from getInstanceForLoading is hidden in the success and error
        // callbacks, and again in onDestroyView; RxLife.asOnMain delivers results on the main
        // thread and ends the subscription with this fragment's lifecycle.
        RxHttpUtils.getInstanceForLoading(getActivity(), "home/Finance/packageList")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PackageBeanList>>() {}))
                .as(RxLife.asOnMain(this))
                .subscribe(bean -> {
            RxHttpUtils.hideDialog();
            // Code 1 means success; any other code shows the server message and leaves mAdapter
            // null, so submit keeps asking for a package.
            if (bean.getCode() == 1) {
                list = bean.getData().getList();
                if (!list.isEmpty() && list.size() > 0) {
                    mRvPackageList.setLayoutManager(new LinearLayoutManager(getActivity()));
                    mAdapter = new PackageListAdapter(requireActivity(), list);
                    mRvPackageList.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            //点击后，将list中的所有的Selected都置为false
                            for (int i = 0; i < list.size(); i++) {
                                // Clears every flag first so only one row is ever marked; the
                                // clicked row is then set and recorded in the adapter, which is
                                // where getClickId and getClickPackageBean read it.
                                list.get(i).setSelected(false);
                            }
                            //设置当前点击的条目为选中
                            list.get(position).setSelected(true);
                            //adapter中的id也要进行对应修改，判断哪一个被点击
                            mAdapter.setSelectData(list.get(position));
                            // Redraws the whole list because the previously selected row can be
                            // anywhere in it.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                ToastUtils.toast(bean.getMsg());
            }
        }, error -> {
            RxHttpUtils.hideDialog();
            // On a network or parse error the list stays empty and mAdapter stays null.
            ToastUtils.toast(R.string.api_error);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_package1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the dialog in case the view is torn down while the request is still pending.
        RxHttpUtils.hideDialog();
    }

}
