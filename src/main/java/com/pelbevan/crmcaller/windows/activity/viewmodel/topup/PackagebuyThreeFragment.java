/*
 * Shows the last step of a package purchase: it reads the chosen package, the user ids and names,
 * and the month count from the arguments, shows them with a total price, and on submit buys the
 * package through "home/Finance/buyPackage". initWidget sets up the title bar and fills the views
 * through initData, and initListeners wires the submit button. Submit needs the agreement checkbox
 * ticked and a cached company balance no lower than the total. On success it saves the returned
 * balance to the cache, pops this page and finishes the Activities kept by PackagebuyTwoFragment
 * and PackagebuyOneFragment.
 */
package com.pelbevan.crmcaller.windows.activity.viewmodel.topup;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.example.mylog.LogUtil;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.entity.bean.BuyResponseResult;
import com.pelbevan.crmcaller.entity.bean.PackageBean;
import com.pelbevan.crmcaller.entity.bean.UserDetail;
import com.pelbevan.crmcaller.entity.netbean.BaseResponseBean;
import com.pelbevan.crmcaller.entity.netbean.ResponseCode;
import com.pelbevan.crmcaller.utils.JsonParser;
import com.pelbevan.crmcaller.utils.RxHttpUtils;
import com.pelbevan.crmcaller.utils.SpCacheUtils;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.tip.ToastUtils;

import java.util.ArrayList;

@Page(name = "PackagebuyThreeFragment", anim = CoreAnim.none)
public class PackagebuyThreeFragment extends BaseSubFragment {

    /**
     * Prefix for the log lines written from this page.
     */
    public static final String TAG = "PackagebuyThreeFragment - ";

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.tvPackageName)
    TextView tvPackageName;  //套餐名称
    @BindView(R.id.mTvPrice) //价格
    TextView mTvPrice;
    @BindView(R.id.mTvNumber) //数量
    TextView mTvNumber;
    @BindView(R.id.mTvtime) //时长
    TextView mTvtime;
    @BindView(R.id.mTvtime2) //有效期
    TextView mTvtime2;
    @BindView(R.id.mTvUseName) //使用人
    TextView mTvUseName;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.mcbCheck)
    CheckBox mcbCheck; //checkbox
    @BindView(R.id.tv_buy_package3_all_price)
    TextView mTvAllPrice; //总价
    @BindView(R.id.tv_buy_package3_allprice_detail)
    TextView mTvAllPriceDetail;

    /**
     * Filled from the arguments in initData; both initData and the submit listener use these four
     * fields without a null check, so the earlier screens must pass every key.
     */
    private PackageBean mPackageData;
    /**
     * The size of this id list is the user count used in the price; the names are only shown.
     */
    private ArrayList<Integer> mPersonelIdList;
    private ArrayList<String> mPersonelNameList;
    /**
     * Kept as the raw string from the arguments and parsed with Integer.valueOf wherever a price
     * is computed.
     */
    private String mTimeLength;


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
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> popToBack());

        initData();
    }

    private void initData() {
        /*
         * 传过来的数据
         * packageData 套餐数据
         * personelIds 使用人Id
         * personelName 使用人名字
         * timeLength 套餐时长
         * */
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Keys written by PackagebuyOneFragment, plus the two personnel lists whose sender is
            // PackagebuyTwoFragment's flow.
            mPackageData = (PackageBean) arguments.getSerializable("select_package_data");
            mPersonelIdList = arguments.getIntegerArrayList("select_personel_id_list");
            mPersonelNameList = arguments.getStringArrayList("select_personel_name_list");
            mTimeLength = arguments.getString("select_time_length");
        }
        LogUtil.logi(TAG + "initData() mPackageData = " + mPackageData
                + ", mPersonelIdList = " + mPersonelIdList
                + ", mPersonelNameList = " +mPersonelNameList
                + ", mTimeLength = " + mTimeLength);
        //设置套餐名字
        tvPackageName.setText(mPackageData.getPackage_name());
        //设置套餐单价
        mTvPrice.setText(mPackageData.getMoney() + "元/月");
        //设置套餐使用人数及人
        mTvNumber.setText(String.valueOf(mPersonelIdList.size()));
        // For names [A, B], toString gives "[A, B]"; the replacements below turn it into "A/ B",
        // keeping the space after each comma.
        mTvUseName.setText(mPersonelNameList.toString());
        //去掉列表两边的方括号，并把逗号换成斜杠
        mTvUseName.setText(mPersonelNameList.toString().replace("[", "")
                .replace("]", "").replace(",", "/"));
        //设置有效时间
        mTvtime.setText(String.format("%s个月", mTimeLength));
        // With mTimeLength "3", the two labels read "3个月" and "3个月最后一天".
        mTvtime2.setText(String.format("%s个月最后一天", mTimeLength));

        //设置全部的价钱
        mTvAllPrice.setText(String.valueOf(mPackageData.getMoney() * Integer.valueOf(mTimeLength) * mPersonelIdList.size()));
        //设置详细的价钱
        mTvAllPriceDetail.setText(String.format("%s元/月 * %s个月 * %s人", mPackageData.getMoney(), mTimeLength, mPersonelIdList.size()));
    }

    /**
     * Calls super first so the listeners set up by the base class still run.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        btnSubmit.setOnClickListener(view -> {
            // The agreement checkbox is checked before the balance, so an unticked box never
            // reaches the cache or the network.
            if (!mcbCheck.isChecked()) {
                ToastUtils.toast("请勾选表示已同意!");
                return;
            }

            //总价与用户余额作比较
            UserDetail userDetail = SpCacheUtils.getUserDetailCache();
            // Same formula as the displayed total, for example 30 yuan per month × 3 months × 2
            // users = 180.
            int allPrice = mPackageData.getMoney() * Integer.valueOf(mTimeLength) * mPersonelIdList.size();
            LogUtil.logi(TAG+"initListeners() allPrice = "+allPrice + ", Double.valueOf(userDetail.getCompany_balance()) = " + Double.valueOf(userDetail.getCompany_balance()));
            // The cached balance is a string parsed as a Double and the int total is widened for
            // the comparison, so a balance of 179.5 blocks a total of 180 while 180.0 passes.
            if (Double.valueOf(userDetail.getCompany_balance()) < allPrice) {
                ToastUtils.toast("账户余额不足,请先充值!");
                return;
            }

            //开始发送请求
            RxHttpUtils.getInstanceForLoading(getActivity(), "home/Finance/buyPackage").add("package_id", mPackageData.id)
                    .add("user_arr", mPersonelIdList.toArray())
                    .add("month_num", mTimeLength)
                    .asParser(new JsonParser<>(new TypeToken<BaseResponseBean<BuyResponseResult>>() {}))
                    .as(RxLife.asOnMain(requireActivity()))
                    .subscribe(bean -> {
                        // The server message is shown whatever the result code.
                        RxHttpUtils.hideDialog();
                        ToastUtils.toast(bean.getMsg());
                        // Any code other than ResponseCode.SUCCESS stops here, leaving the cached
                        // balance and the open pages unchanged.
                        if (bean.getCode() != ResponseCode.SUCCESS.getCode())
                            return;
                        //修改用户余额
                        updateCompanyBalance(bean.getData().getBalance());
                        // Pops this page, then finishes the host Activities saved by the earlier
                        // screens; each is null only if that screen's submit never stored one.
                        popToBack();
                        //将界面三、界面二、界面一都finish掉
                        if (PackagebuyTwoFragment.mCurrActivity != null) {
                            PackagebuyTwoFragment.mCurrActivity.finish();
                        }
                        if (PackagebuyOneFragment.mCurrActivity != null) {
                            PackagebuyOneFragment.mCurrActivity.finish();
                        }
                    }, error -> {
                        // On failure the error is logged and a generic message shown; no balance
                        // is written and no page is closed.
                        LogUtil.loge(TAG+"请求 home/Finance/buyPackage 发生异常 error = " + error);
                        RxHttpUtils.hideDialog();
                        ToastUtils.toast(R.string.api_error);
                    });

        });
    }

    /**
     * Reads the cached user detail, replaces only the company balance with the value the server
     * returned, and writes it back, so the next balance check here uses the new amount.
     */
    private void updateCompanyBalance(String newBalance) {
        UserDetail userDetail = SpCacheUtils.getUserDetailCache();
        userDetail.setCompany_balance(newBalance);
        SpCacheUtils.saveUserDetailCache(userDetail);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_package3;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the dialog in case the view is destroyed while the purchase request is still
        // running.
        RxHttpUtils.hideDialog();
    }
}
