/*
 * Connects WriteLogFragment's annotated fields to views found by id in the inflated source and
 * routes submit-button clicks to onViewClicked. The constructor does all binding at once; unbind
 * reverses it and may be called only once per binding.
 */
package com.pelbevan.crmcaller.mine.function;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.button.ButtonView;

public class WriteLogFragment_ViewBinding implements Unbinder {
  private WriteLogFragment target;

  private View btnSubmitView;

  public WriteLogFragment_ViewBinding(final WriteLogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so
    // layout and field types must agree.
    target.etTodayFinishedJob = Utils.findRequiredViewAsType(source, R.id.et_today_finished_job, "field 'etTodayFinishedJob'", EditText.class);
    target.etTomorrowPlan = Utils.findRequiredViewAsType(source, R.id.et_tomorrow_plan, "field 'etTomorrowPlan'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler, which is why the error text names
    // both.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", ButtonView.class);
    // Kept here so unbind can detach the listener after the target's field is cleared.
    btnSubmitView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so rapid taps call
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WriteLogFragment target = this.target;
    // A second unbind throws because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTodayFinishedJob = null;
    target.etTomorrowPlan = null;
    target.btnSubmit = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
