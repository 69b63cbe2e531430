/*
 * Builds a filter popup over BaseFilterBean that lets the user pick one trace tag, one
 * customer-level tag, a keyword, and a start and end date, then reports the choice through
 * OnSelectionListener. initView inflates the layout and wires the reset, confirm, outside-click
 * and date controls. initListener reads the views that initView assigned, so it must run after it,
 * and it copies tag and text changes into the shared FilterSelectBean. Tag and keyword choices
 * travel in that bean, while the two dates are kept in static strings read with getStartTime and
 * getEndTime. On API 24 and above dates come from a DatePickerDialog; below it they come from a
 * DatePicker shown inside an AlertDialog.
 */
package com.pelbevan.crmcaller.base.widget.popupwindow;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.pelbevan.crmcaller.R;
import com.pelbevan.crmcaller.entity.bean.BaseFilterBean;
import com.pelbevan.crmcaller.windows.adapter.tag.FlowTagAdapter;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.xuexiang.xui.widget.textview.supertextview.SuperButton;
import com.xuexiang.xutil.common.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FilterPopupWindow extends BasePopupWindow<BaseFilterBean> {
    private FlowTagLayout mTraceFlow;
    /**
     * Both adapters are created in initView, so setTraceArray and setCustomLeveArray must not be
     * called before it has run.
     */
    private FlowTagAdapter mTraceAdapter;
    private FlowTagLayout mCustomLevelFlow;
    private FlowTagAdapter mCustomLevelAdapter;
    private SuperButton mReset;
    private SuperButton mOk;
    private AppCompatEditText mInput;
    private TextView start_time,end_time;
    /**
     * Created only on API 24 and above, so these dialogs stay null on older devices.
     */
    private DatePickerDialog start_timeDatePicker;
    private DatePickerDialog end_timeDatePicker;
    /**
     * Used only below API 24, where each click on a date field replaces the picker with the one
     * from that click's freshly inflated dialog.
     */
    private DatePicker start_datePicker,end_datePicker;

    private OnSelectionListener mListener;
    /**
     * Holds the live selection, where -1 means no tag and "" means no keyword. This one instance
     * is never replaced, so every onSelection call receives the same object and later edits show
     * through it.
     */
    private FilterSelectBean mSelectionBean = new FilterSelectBean(-1, -1, "");

    public FilterPopupWindow(Context context) {
        super(context);
    }

    public void setTraceArray(String[] array) {
        // Appends labels, so calling this twice adds the second array after the first instead of
        // replacing it.
        mTraceAdapter.addTags(array);
    }

    public void setCustomLeveArray(String[] array) {
        mCustomLevelAdapter.addTags(array);
    }
    //  开始结束日期
    private static String start_time_str;
    /**
     * Both date strings are static, so every FilterPopupWindow instance shares them and they keep
     * their last value until reset or overwritten.
     */
    private static String end_time_str;
    public String getEndTime() {
        return end_time_str;
    }
    public String getStartTime() {
        return start_time_str;
    }


    @Override
    public View initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_filter_select, null, false);

        mTraceFlow = view.findViewById(R.id.ftl_trace);
        mReset = view.findViewById(R.id.sb_reset);
        mOk = view.findViewById(R.id.sb_ok);
        mInput = view.findViewById(R.id.et_input);
        start_time = view.findViewById(R.id.start_time);
        end_time = view.findViewById(R.id.end_time);
        // Seeds the stored dates from whatever text the layout initially gives the two date
        // fields.
        start_time_str = start_time.getText().toString();
        end_time_str = end_time.getText().toString();
        mTraceAdapter = new FlowTagAdapter(getContext());
        mTraceFlow.setAdapter(mTraceAdapter);
        // Single-check mode lets at most one trace tag be checked at a time, matching the single
        // index stored in the bean.
        mTraceFlow.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);

        mCustomLevelFlow = view.findViewById(R.id.ftl_customer_level);
        mCustomLevelAdapter = new FlowTagAdapter(getContext());
        mCustomLevelFlow.setAdapter(mCustomLevelAdapter);
        mCustomLevelFlow.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);

        View v_outside_view = view.findViewById(R.id.v_outside);

        // DatePickerDialog(Context) without an initial date exists only from API 24, so older
        // versions fall back to a plain DatePicker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            start_timeDatePicker = new DatePickerDialog(mContext);
        } else {
            start_datePicker = new DatePicker(mContext);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            end_timeDatePicker = new DatePickerDialog(mContext);
        } else {
            end_datePicker = new DatePicker(mContext);
        }

        // Tapping the area outside the panel closes the popup without notifying the listener.
        v_outside_view.setOnClickListener(v -> {
            if (isShowing()) {
                dismiss();
            }
        });

        // Reset clears every view, both dates and the bean but leaves the popup open. The listener
        // is called only when needFilter was set by one of the checks below.
        mReset.setOnClickListener(v -> {
            mTraceAdapter.setSelectedPosition(-1);
            mCustomLevelAdapter.setSelectedPosition(-1);
            mInput.setText("");
            start_time.setText("");
            end_time.setText("");
            start_time_str="";
            end_time_str="";
            boolean needFilter = false;
            if (mSelectionBean.getmCustomLevelPos() != -1) {
                needFilter = true;
            }
            mSelectionBean.setmCustomLevelPos(-1);

            if (mSelectionBean.getmTracePos() != -1) {
                needFilter = true;
            }
            mSelectionBean.setmTracePos(-1);

            if (mSelectionBean.getmKeyword() != null) {
                needFilter = true;
            }
            mSelectionBean.setmKeyword("");
            if (null != mListener && needFilter) {
                mListener.onSelection(mSelectionBean);
            }
        });

        // Confirm sends the bean as the initListener callbacks left it and closes the popup,
        // calling the listener even when nothing changed.
        mOk.setOnClickListener(v -> {
            if (null != mListener) {
                mListener.onSelection(mSelectionBean);
            }
            dismiss();
        });

        //选择日期  change date
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // On API 24 and above only the dialog is shown here; the chosen date is
                    // handled by the listener attached further down.
                    start_timeDatePicker.show();
                } else {
                    // A new AlertDialog and picker view are built on every click, so the positive
                    // button always reads the picker currently on screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    View date = View.inflate(mActivity, R.layout.end_datepicker,null);
                    start_datePicker= date.findViewById(R.id.date_picker);
                    builder.setView(date);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int year=start_datePicker.getYear();
                            // getMonth is zero-based. Adding one here and subtracting it again
                            // when setting Calendar.MONTH leaves the month unchanged: picker index
                            // 2 becomes 3, then Calendar.MONTH 2, which formats as "03".
                            int month=start_datePicker.getMonth()+1;
                            int day=start_datePicker.getDayOfMonth();
                            final Calendar calendar=Calendar.getInstance();
                            calendar.set(Calendar.YEAR,year);
                            calendar.set(Calendar.MONTH,month - 1);
                            calendar.set(Calendar.DAY_OF_MONTH,day);
                            // This path gives zero-padded text, so picker month index 2 and day 5
                            // are stored as "<year>-03-05".
                            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
                            start_time.setText(dateFormat.format(calendar.getTime()));
                            start_time_str=dateFormat.format(calendar.getTime());
                            dialog.cancel();
                        }
                    });
                    final Dialog dialog=builder.create();
                    WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
                    // An alpha of 1.0 draws the dialog window fully opaque.
                    params.alpha = 1.0f;
                    dialog.getWindow().setAttributes(params);
                    dialog.show();
                }
            }
        });
        //监听 Start Time
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            start_timeDatePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    try{
                        // This path does not zero-pad, so month index 2 and day 5 give
                        // "<year>-3-5". The stored date text therefore differs in form between API
                        // levels.
                        String choose_time= String.format("%d-%d-%d", year, month+ 1,dayOfMonth);
                        start_time.setText(choose_time) ;
                        start_time_str=choose_time;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        //选择日期  change date
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // This mirrors the start-date handler but writes to end_time and end_time_str.
                    end_timeDatePicker.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    View date = View.inflate(mActivity, R.layout.end_datepicker,null);
                    end_datePicker= date.findViewById(R.id.date_picker);
                    builder.setView(date);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int year=end_datePicker.getYear();
                            int month=end_datePicker.getMonth()+1;
                            int day=end_datePicker.getDayOfMonth();
                            final Calendar calendar=Calendar.getInstance();
                            calendar.set(Calendar.YEAR,year);
                            calendar.set(Calendar.MONTH,month - 1);
                            calendar.set(Calendar.DAY_OF_MONTH,day);
                            SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
                            end_time.setText(dateFormat.format(calendar.getTime()));
                            end_time_str=dateFormat.format(calendar.getTime());
                            dialog.cancel();
                        }
                    });
                    final Dialog dialog=builder.create();
                    WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
                    params.alpha = 1.0f;
                    dialog.getWindow().setAttributes(params);
                    dialog.show();
                }
            }
        });
        //监听 End Time
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            end_timeDatePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    try{
                        // The text is unpadded here as well, matching the start-date listener on
                        // the same API levels.
                        String choose_time= String.format("%d-%d-%d", year, month+ 1,dayOfMonth);
                        end_time.setText(choose_time);
                        end_time_str=choose_time;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }


        return view;
    }

    /**
     * True when either tag is chosen or the keyword is non-empty. The start and end dates are not
     * considered.
     */
    public boolean hasValue() {
        return mSelectionBean.getmCustomLevelPos() != -1 || mSelectionBean.getmTracePos() != -1 || !StringUtils.isEmpty(mSelectionBean.getmKeyword());
    }

    @Override
    public void initListener() {
        // The tapped tag's index becomes the stored trace choice.
        mTraceFlow.setOnTagSelectListener((parent, position, selectedList) -> {
            mSelectionBean.setmTracePos(position);
        });

        // If the clicked tag matches the stored index, both the adapter check and the bean are
        // cleared to -1, which lets a tap deselect a tag.
        mTraceFlow.setOnTagClickListener((parent, view, position) -> {
            if (mSelectionBean.getmTracePos() == position) {
                mTraceAdapter.setSelectedPosition(-1);
                mSelectionBean.setmTracePos(-1);
            }
        });

        mCustomLevelFlow.setOnTagSelectListener((parent, position, selectedList) -> {
            mSelectionBean.setmCustomLevelPos(position);
        });

        mCustomLevelFlow.setOnTagClickListener((parent, view, position) -> {
            if (mSelectionBean.getmCustomLevelPos() == position) {
                mCustomLevelAdapter.setSelectedPosition(-1);
                mSelectionBean.setmCustomLevelPos(-1);
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit copies the whole field text into the bean, so the keyword follows the
                // field, including the "" that reset sets.
                mSelectionBean.setmKeyword(s.toString());
            }
        });
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        mListener = listener;
    }

    public interface OnSelectionListener {
        /**
         * This receives the popup's single FilterSelectBean, not a snapshot, so its values may
         * change after the call returns.
         */
        void onSelection(FilterSelectBean bean);
    }

    /**
     * As a non-static inner class, FilterSelectBean can only be created through an enclosing
     * FilterPopupWindow.
     */
    public class FilterSelectBean {
        private int mTracePos;
        private int mCustomLevelPos;
        private String mKeyword;

        public FilterSelectBean(int tracePos, int customLevelPos, String keyword) {
            mTracePos = tracePos;
            mCustomLevelPos = customLevelPos;
            mKeyword = keyword;
        }

        public int getmTracePos() {
            return mTracePos;
        }

        public void setmTracePos(int mTracePos) {
            this.mTracePos = mTracePos;
        }

        public int getmCustomLevelPos() {
            return mCustomLevelPos;
        }

        public void setmCustomLevelPos(int mCustomLevelPos) {
            this.mCustomLevelPos = mCustomLevelPos;
        }

        public String getmKeyword() {
            return mKeyword;
        }

        public void setmKeyword(String mKeyword) {
            this.mKeyword = mKeyword;
        }
    }

    /**
     * Returns the number of days in the month containing the given date, for example 29 for a
     * February in a leap year.
     */
    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

}
