/*
 * Phone dial pad view. Digit, star and sharp keys build a number that is shown in a text field
 * without the system soft keyboard, and the delete key trims it. Listeners are told to search, to
 * call, or that the pad was collapsed. The number lives in the StringBuilder mPhone, and setPhone
 * writes it into the field. A text watcher then replaces mPhone with a copy of the field's text,
 * so the field and mPhone stay equal. setSearchListener must be called before any key is pressed,
 * because appendChar and deleteChar call the search listener directly.
 */
package com.pelbevan.crmcaller.base.widget.combind;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbevan.crmcaller.R;
import com.xuexiang.xui.widget.button.ButtonView;

import java.lang.reflect.Method;

public class CallerKeyboard extends LinearLayout {

    private AppCompatEditText mShowNum;
    /**
     * The index of each button is the digit it types; the array is filled in init and wired in
     * setListener.
     */
    private ButtonView[] mNumBtn = new ButtonView[10];
    private ButtonView mStarBtn;
    private ButtonView mSharpBtn;
    private ImageButton mPackup;
    private ImageButton mCall;
    private ImageButton mDelete;
    /**
     * The text watcher replaces this builder on every text change, so no code should hold on to an
     * older instance.
     */
    private StringBuilder mPhone = new StringBuilder();
    private TranslateAnimation mCloseAction;
    /**
     * Refers to this view itself; the collapse animation hides it when it ends.
     */
    private LinearLayout mParent;

    public CallerKeyboard(final Context conext, AttributeSet attrs, int defStyleAttr) {
        super(conext, attrs, defStyleAttr);
        init(conext);
    }

    public CallerKeyboard(final Context conext) {
        this(conext, null);
    }

    public CallerKeyboard(final Context conext, AttributeSet attrs) {
        // Passes -1 as the style attribute, so all constructors reach the one that runs init.
        this(conext, attrs, -1);
    }

    public CallerKeyboard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }

    private void init(final Context conext) {
        View mView = inflate(conext, R.layout.view_caller_keyboard, this);
        mShowNum = mView.findViewById(R.id.tv_shownum);
        mNumBtn[0] = mView.findViewById(R.id.bv_zero);
        mNumBtn[1] = mView.findViewById(R.id.bv_one);
        mNumBtn[2] = mView.findViewById(R.id.bv_two);
        mNumBtn[3] = mView.findViewById(R.id.bv_three);
        mNumBtn[4] = mView.findViewById(R.id.bv_four);
        mNumBtn[5] = mView.findViewById(R.id.bv_five);
        mNumBtn[6] = mView.findViewById(R.id.bv_six);
        mNumBtn[7] = mView.findViewById(R.id.bv_seven);
        mNumBtn[8] = mView.findViewById(R.id.bv_eight);
        mNumBtn[9] = mView.findViewById(R.id.bv_nine);
        mStarBtn = mView.findViewById(R.id.bv_star);
        mSharpBtn = mView.findViewById(R.id.bv_sharp);
        mPackup = mView.findViewById(R.id.ib_packup);
        mCall = mView.findViewById(R.id.ib_call);
        mDelete = mView.findViewById(R.id.ib_delete);
        mParent = this;
        // Must run after all findViewById calls, because it attaches listeners to every button
        // found above.
        setListener();
        setAnimation();
        // The context is cast on every path, so this view can only be built with an Activity
        // context.
        Activity context = (Activity) conext;
        // On API 10 and below the field gets no input type, so no keyboard opens. On newer
        // versions the window keeps the soft keyboard hidden, and setShowSoftInputOnFocus(false)
        // is called through reflection. If that call fails, the error is only printed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            mShowNum.setInputType(InputType.TYPE_NULL);
        } else {
            context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(mShowNum, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Extra guard: whenever the field gains focus, any soft keyboard open on its window is
        // hidden.
        mShowNum.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) conext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mShowNum.getWindowToken(), 0);
                }
            }
        });
    }

    private void setAnimation() {
        // Moves the view from its own position down by its full height (Y from 0 to 1.0 of itself)
        // over 500 ms.
        mCloseAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mCloseAction.setDuration(500);
        mCloseAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits until the slide has finished so the whole movement is seen.
                mParent.setVisibility(View.GONE);
                // onPackup fires only if the field held text; collapsing an empty pad hides it
                // without notifying.
                if (!TextUtils.isEmpty(mShowNum.getText().toString())) {
                    mShowNum.setText("");
                    if (mPhone.length() > 0) {
                        mPhone.delete(0, mPhone.length());
                    }
                    if (mPListener != null) {
                        mPListener.onPackup();
                    }
                }
            }
        });
    }

    private void setPhone() {
        // Works from a copy because setText fires the text watcher, which swaps mPhone for a new
        // builder. The cursor is then put after the last character.
        StringBuilder stringBuilder = new StringBuilder(mPhone);
        mShowNum.setText(stringBuilder.toString());
        mShowNum.setSelection(stringBuilder.length());
    }

    private void appendChar(String value) {
        // At most 13 characters; further key presses are ignored without any callback.
        if (mPhone.length() < 13) {
            mPhone.append(value);
            setPhone();
            int length = mPhone.length();
            // A search is sent at lengths 3, 6, 9, 11 and 12. For example, typing "1234" searches
            // once at "123", not at "1234".
            if (length % 3 == 0) {
                mSearchListener.onSearch(mPhone.toString());
            } else if (length == 11) {
                mSearchListener.onSearch(mPhone.toString());
            }
        }
    }

    private void deleteChar() {
        int length;
        // Deleting on an empty number does nothing.
        if (mPhone.length() > 0) {
            mPhone.deleteCharAt(mPhone.length() - 1);
            setPhone();
            length = mPhone.length();
            length = mPhone.length();
            // Reaching zero length also matches, since 0 % 3 == 0, so deleting the last character
            // searches with "".
            if (length % 3 == 0) {
                mSearchListener.onSearch(mPhone.toString());
            } else if (length == 11) {
                mSearchListener.onSearch(mPhone.toString());
            }
        }
    }

    private void setListener() {
        for (int i = 0; i < 10; i++) {
            // Copies the loop index so that each lambda types its own digit.
            final int digit = i;
            mNumBtn[i].setOnClickListener(v -> appendChar(String.valueOf(digit)));
        }
        mStarBtn.setOnClickListener(v -> appendChar("*"));
        mSharpBtn.setOnClickListener(v -> appendChar("#"));
        mDelete.setOnClickListener(v -> deleteChar());
        // A long press clears the whole number without a search call. Returning true consumes the
        // press, so the plain click does not also delete a character.
        mDelete.setOnLongClickListener(v -> {
            if (mPhone.length() > 0) {
                mPhone.delete(0, mPhone.length());
                mShowNum.setText("");
            }
            return true;
        });
        mPackup.setOnClickListener(v -> packup());
        mCall.setOnClickListener(v -> {
            // A call is reported only when a listener is set and at least one character has been
            // typed.
            if (mCallListener != null && mPhone.length() > 0) {
                mCallListener.onCall(mPhone.toString());
            }
        });
        mShowNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                StringBuilder stringBuilder = new StringBuilder(s);
                mPhone = stringBuilder;
            }
        });
    }

    /**
     * 收起键盘
     */
    public void packup() {
        // Does nothing when the pad is already hidden or gone.
        if (mParent.getVisibility() == View.VISIBLE) {
            mParent.startAnimation(mCloseAction);
        }
    }

    private OnCallListener mCallListener;

    public interface OnCallListener {
        void onCall(String numbers);
    }

    private OnKeyworksSearchListener mSearchListener;

    public interface OnKeyworksSearchListener {
        void onSearch(String keyworks);
    }

    private OnPackupKeyboradListener mPListener;

    public interface OnPackupKeyboradListener {
        void onPackup();
    }

    public void setCallListener(OnCallListener listener) {
        mCallListener = listener;
    }

    public void setSearchListener(OnKeyworksSearchListener listener) {
        mSearchListener = listener;
    }

    public void setPackupListener(OnPackupKeyboradListener listener) {
        mPListener = listener;
    }


}
