/*
 * An attendance punch-in page whose fifteen view fields are filled by PunchInFragment_ViewBinding.
 * initWidget styles the title bar as a back-labelled bar placed below the status bar and dims the
 * camera block. It also sets up the calendar to mark the first nine days of each month and not
 * allow selection. initListeners registers nothing, and initTitle returns null; the title bar used
 * comes from this page's layout.
 */
package com.pelbevan.crmcaller.mine.function;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.duma.ld.mylibrary.SwitchView;
import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.BaseSubFragment;
import com.pelbevan.crmcaller.base.widget.combind.PunchInItem;
import com.pelbevan.crmcaller.base.widget.custom.CalendarLabel;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * @Title: PunchInFragment
 * @Package com.pelbevan.crmcaller.mine.function
 */
@Page(name = "考勤打卡", anim = CoreAnim.none)
public class PunchInFragment extends BaseSubFragment {

    @BindView(R.id.tb_titlebar)
    TitleBar titleBar;
    @BindView(R.id.pun_on_duty)
    PunchInItem punOnDuty;
    @BindView(R.id.pun_off_duty)
    PunchInItem punOffDuty;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_punch)
    TextView tvPunch;
    @BindView(R.id.tv_punch_time)
    TextView tvPunchTime;
    @BindView(R.id.ll_camera)
    FrameLayout llCamera;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.switchView)
    SwitchView switchView;
    @BindView(R.id.linearLayout)
    ConstraintLayout linearLayout;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;

    @Override
    protected void initWidget() {
        titleBar.setLeftText(R.string.back);
        // With the drawable cleared, the left side shows only the back text, and a click on it
        // pops this page.
        titleBar.setLeftImageDrawable(null);
        titleBar.setLeftTextColor(ResUtils.getColor(R.color.color_333333));
        titleBar.setBackgroundColor(ResUtils.getColor(R.color.common_background));
        titleBar.setTitle("考勤打卡");
        titleBar.setTitleColor(ResUtils.getColor(R.color.color_333333));
        // The cast requires the title bar's parent to give it margin layout params; otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // The top margin equals the status bar height, so a 24 px status bar gives a 24 px margin
        // and the bar sits just below it.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        // Setting the params again is what makes the changed margin take effect through a new
        // layout pass.
        titleBar.setLayoutParams(layoutParams);
        titleBar.setLeftClickListener(view -> {
            popToBack();
        });
        llCamera.setAlpha(0.2f);

        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {
                // Days 1 to 9 of any month match, so the 9th is marked and the 10th is not; month
                // and year play no part.
                return day.getDay() < 10;
            }

            @Override
            public void decorate(DayViewFacade view) {
                view.addSpan(new CalendarLabel(4.0f, ResUtils.getColor(R.color.colorAccent),
                        ResUtils.getColor(R.color.colorAccent)));
            }
        });
        // No date can be selected, so the calendar only displays the decorated days.
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_NONE);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected TitleBar initTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_punch_in;
    }
}
