/*
 * Shows a form with two text fields and a submit button; a click on the button reads both fields'
 * text with surrounding whitespace trimmed.
 */
package com.pelbevan.crmcaller.mine.function;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.button.ButtonView;

public class WriteLogFragment extends BaseFragment {


    @BindView(R.id.et_today_finished_job)
    EditText etTodayFinishedJob;
    @BindView(R.id.et_tomorrow_plan)
    EditText etTomorrowPlan;
    @BindView(R.id.btn_submit)
    ButtonView btnSubmit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write_log;
    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    /**
     * The generated WriteLogFragment_ViewBinding wires this to the button through a debouncing
     * listener.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {

        // trim turns whitespace-only input into an empty string.
        String today = etTodayFinishedJob.getText().toString().trim();
        String tomorrow = etTomorrowPlan.getText().toString().trim();

    }
}
