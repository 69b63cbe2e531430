/*
 * A search box made of a clearable edit text and a round button. The hint comes from the first
 * styleable attribute, button clicks go to whichever listener the caller registers, and the typed
 * query is read back trimmed. Attributes are read before inflation so the hint is ready when init
 * applies it.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.base.widget.custom.RoundButton;

public class SearchItem extends RelativeLayout {
    public CleanEditText et_search;
    private RoundButton rb_search;
    private String mHint;

    public SearchItem(Context context) {
        this(context, null);
    }

    public SearchItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initParams(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View inflate = View.inflate(context, R.layout.item_search, this);
        et_search = inflate.findViewById(R.id.et_search);
        rb_search = inflate.findViewById(R.id.rb_search);
        et_search.setHint(mHint);
    }

    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchItem);
        mHint = typedArray.getString(0);
        typedArray.recycle();
    }

    /**
     * Only the round button is wired to the listener here.
     */
    public void setOnSearchClick(View.OnClickListener onClick) {
        rb_search.setOnClickListener(onClick);
    }

    public String getEditText() {
        // Trimming means a query of only spaces, such as "   ", comes back as an empty string.
        return et_search.getEditableText().toString().trim();
    }
}
