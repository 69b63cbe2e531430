/*
 * Connects an AddressListFragment to its inflated layout. It looks up the section layout, title
 * bar and search header by id into the fragment's fields, and unbind clears those fields again.
 */
package com.pelbevan.crmcaller.mine.addresslist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.combind.SearchItem;
import com.pelbevan.crmcaller.windows.section.QMUIStickySectionLayout;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  public AddressListFragment_ViewBinding(AddressListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is missing or the view has another
    // type.
    target.mSectionLayout = Utils.findRequiredViewAsType(source, R.id.section_layout, "field 'mSectionLayout'", QMUIStickySectionLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.tb_titlebar, "field 'titleBar'", TitleBar.class);
    target.searchHeader = Utils.findRequiredViewAsType(source, R.id.search_header, "field 'searchHeader'", SearchItem.class);
  }

  @Override
  public void unbind() {
    AddressListFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSectionLayout = null;
    target.titleBar = null;
    target.searchHeader = null;
  }
}
