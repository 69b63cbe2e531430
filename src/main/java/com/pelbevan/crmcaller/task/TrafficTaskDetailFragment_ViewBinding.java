/*
 * Finds the fragment's three required views in the inflated layout by id and assigns them to its
 * bound fields. unbind nulls those fields and is allowed only once.
 */
package com.pelbevan.crmcaller.task;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.TaskHeaderItem;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TrafficTaskDetailFragment_ViewBinding implements Unbinder {
  private TrafficTaskDetailFragment target;

  public TrafficTaskDetailFragment_ViewBinding(TrafficTaskDetailFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the message names the field.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.headerTask = Utils.findRequiredViewAsType(source, R.id.header_task, "field 'headerTask'", TaskHeaderItem.class);
  }

  @Override
  public void unbind() {
    TrafficTaskDetailFragment target = this.target;
    // Clearing target before nulling the fields makes a second unbind hit this check and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mViewPager = null;
    target.headerTask = null;
  }
}
