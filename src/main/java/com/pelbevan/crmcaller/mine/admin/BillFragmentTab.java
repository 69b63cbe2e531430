/*
 * One page of the bill pager. newInstance stores a BillBean in the fragment arguments under BILL,
 * and initViews reads it back and draws three of its values against the total on the bound
 * ChartView.
 */
package com.pelbevan.crmcaller.mine.admin;

import android.os.Bundle;

import butterknife.BindView;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.pelbevan.crmcaller.base.widget.custom.ChartView;
import com.pelbevan.crmcaller.mine.admin.bean.BillBean;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * 账单TAB
 */
public class BillFragmentTab extends BaseFragment {

    private static final String BILL = "bill";
    @BindView(R.id.chart_bill)
    ChartView chartBill;

    /**
     * Create tabs through this factory, because initViews reads its data from the arguments set
     * here.
     */
    public static BillFragmentTab newInstance(BillBean bean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BILL, bean);
        BillFragmentTab tab = new BillFragmentTab();
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.viewpager_bill;
    }



    @Override
    protected void initViews() {
        BillBean bean = (BillBean) getArguments().getParcelable(BILL);
        // If no bean is present, the chart is left as it is.
        if(bean != null ){
            // The array order is fare, data, seat fare, and the total is passed separately as the
            // chart's scale.
            chartBill.setDegrees(new int[]{bean.getFare(),bean.getData(),bean.getSeat_fare()}, bean.getTotal());
        }
    }

    @Override
    protected void initListeners() {

    }


}
