/*
 * Fills a flow layout with string tags through XUI's BaseTagAdapter. Each tag inflates
 * adapter_item_tag, and its tv_tag TextView is the holder that convert fills with the tag text.
 */
package com.pelbevan.crmcaller.windows.adapter.tag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 流式标签适配器: 每个标签一个 TextView
 */
public class FlowTagAdapter extends BaseTagAdapter<String, TextView> {

    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_tag;
    }

    @Override
    protected TextView newViewHolder(View convertView) {
        // The TextView itself acts as the holder, so no separate holder class is needed.
        return convertView.findViewById(R.id.tv_tag);
    }

    @Override
    protected void convert(TextView textView, String item, int position) {
        textView.setText(item);
    }
}
