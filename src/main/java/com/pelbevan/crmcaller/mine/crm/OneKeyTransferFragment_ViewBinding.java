/*
 * Connects the six view fields of OneKeyTransferFragment to views in an inflated layout and clears
 * them again on unbind. Each lookup uses an id and a target type, so the layout must supply views
 * of those types.
 */
package com.pelbevan.crmcaller.mine.crm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;

public class OneKeyTransferFragment_ViewBinding implements Unbinder {
  private OneKeyTransferFragment target;

  public OneKeyTransferFragment_ViewBinding(OneKeyTransferFragment target, View source) {
    this.target = target;

    // Each call throws an error naming the field when the id is absent from source, so a partial
    // layout fails here, not later on first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvReceiveMan = Utils.findRequiredViewAsType(source, R.id.tv_receive_man, "field 'tvReceiveMan'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.sbSure = Utils.findRequiredViewAsType(source, R.id.sb_sure, "field 'sbSure'", SuperButton.class);
  }

  @Override
  public void unbind() {
    OneKeyTransferFragment target = this.target;
    // target is nulled before the fields, so a second unbind throws "Bindings already cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivArrow = null;
    target.tvReceiveMan = null;
    target.rlHead = null;
    target.recyclerView = null;
    target.sbSure = null;
  }
}
