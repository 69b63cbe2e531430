/*
 * Package list step of renewal. It loads packages from home/Finance/packageList into a
 * single-choice list and passes the chosen package's id and name to PackageContinueThreeFragemt.
 * Tapping a row clears the selected flag on every package, sets it on the tapped row and tells the
 * adapter which package is chosen. Before the next page opens, the hosting activity is stored in
 * the static mCurrActivity, which PackageContinueThreeFragemt finishes after a successful submit.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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

/**
 * 套餐列表
 */
@Page(name = "PackageContinueTwoFragemt",anim = CoreAnim.none)
public class PackageContinueTwoFragemt  extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;

    @BindView(R.id.rv_RecyclerView)
    RecyclerView rv_RecyclerView;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    PackageListAdapter mAdapter;

    private String package_id;

    //记录当前Activity，提交成功后关闭
    public static Activity mCurrActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_package_continue_two;
    }

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.new_common_background));
        titleBar.setTitle("套餐续费");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setActionTextColor(ResUtils.getColor(R.color.color_333333));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(v -> popToBack());

        RxHttpUtils.getInstanceForLoading(getActivity(),"home/Finance/packageList")
                .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<PackageBeanList>>() {}))
                .as(com.rxjava.rxlife.RxLife.asOnMain(this))
                .subscribe(bean -> {

                    RxHttpUtils.hideDialog();

                    // Only code 1 is treated as success here; any other code shows the server's
                    // message.
                    if(bean.getCode() == 1){
                        List<PackageBean> list = bean.getData().getList();

                        // An empty list leaves the recycler without a layout manager or adapter,
                        // so mAdapter stays null and the submit button only prompts for a choice.
                        if (!list.isEmpty() && list.size() >0) {

                            rv_RecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                            mAdapter = new PackageListAdapter(requireActivity(), list);
                            rv_RecyclerView.setAdapter(mAdapter);

                            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                                    // Clearing every flag first keeps at most one package
                                    // selected: tapping row 2 after row 0 leaves only row 2
                                    // flagged, and notifyDataSetChanged redraws all rows so the
                                    // old highlight disappears.
                                    for(int j = 0;j<list.size();j++){
                                        list.get(j).setSelected(false);
                                    }

                                    list.get(position).setSelected(true);
                                    // The adapter is told the chosen item as well, because the
                                    // submit button later asks it for the click id and package
                                    // name.
                                    mAdapter.setSelectData(list.get(position));
                                   adapter.notifyDataSetChanged();
                                }
                            });


                        }

                    }else {
                        ToastUtils.toast(bean.getMsg());
                    }

                },error -> {
                    RxHttpUtils.hideDialog();
                    ToastUtils.toast(R.string.api_error);
                });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no adapter yet, or when the adapter's click id is -1100, the tap only
                // prompts the user to pick a package first.
                if(mAdapter == null || mAdapter.getClickId() == -1100){
                    ToastUtils.toast("请先选择套餐!");
                    return;
                }
                //传递选中的套餐ID和名称
                Bundle bundle = new Bundle();
                // The id goes in as an int and the name as a string, matching how
                // PackageContinueThreeFragemt reads them back with getInt and getString.
                bundle.putInt(PackageContinueThreeFragemt.SELECT_PACKAGE_ID,mAdapter.getClickId());
                bundle.putString(PackageContinueThreeFragemt.SELECT_PACKAGE_NAME,mAdapter.getClickPackageName());
                // The next page opens before the activity is recorded, but both steps run in the
                // same click on the main thread, so the record exists before that page can submit.
                openNewPageSlide(PackageContinueThreeFragemt.class,bundle);

                //记录当前Activity，提交成功后关闭
                mCurrActivity = getActivity();
            }
        });

    }



    @Override
    protected boolean isTranslucentWhite() {
        return true;
    }


}
