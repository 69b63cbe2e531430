/*
 * A compound row that pairs a label with a RatingBar, both inflated from item_rating into this
 * layout. The constructor reads the label text from the view's XML attributes before inflating,
 * then fills the label only if that text is non-empty. The public rating methods pass values
 * straight to and from the inner bar.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbevan.crmcaller.R;

public class RatingItem extends ConstraintLayout {
    private View mRoot;
    private RatingBar mRatingBar;
    private AppCompatTextView mLeft;
    private String mLeftText;
    public RatingItem(Context context) {
        this(context, null);
    }

    public RatingItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * initParams must run before init, because init reads mLeftText to fill the label; in the
     * other order the label would keep its layout text.
     */
    public RatingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views to this layout, so mRoot is this
        // view and the lookups search the inflated children.
        mRoot = View.inflate(context, R.layout.item_rating, this);
        mLeft = mRoot.findViewById(R.id.tv_text);
        mRatingBar = mRoot.findViewById(R.id.rb_level);

        // A missing or empty attribute leaves the text that the layout itself declares.
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeft.setText(mLeftText);
        }

    }
    private void initParams(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingItem);
        if (typedArray != null) {
            // Index 0 is the first attribute of the RatingItem styleable; getString returns null
            // when the attribute is unset.
            mLeftText = typedArray.getString(0);
            typedArray.recycle();
        }
    }

    public void setRating(float rating) {
        mRatingBar.setRating(rating);
    }

    /**
     * The bar applies its own range and step, so the value read back can differ from one passed to
     * setRating.
     */
    public float getRating() {
        return mRatingBar.getRating();
    }

    public void setLeftText(String str) {
        mLeft.setText(str);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }
}
