// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview): a month grid with paging, decorators
// and single selection, built in code from the app's callers.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class MaterialCalendarView extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    private static final int SELECTION_MODE_SINGLE = 1;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final LinearLayout grid;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private LocalDate month = LocalDate.now().withDayOfMonth(1);
    private CalendarDay selected;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        TextView next = cell(">");
        title = cell("");
        prev.setOnClickListener(v -> showMonth(month.minusMonths(1)));
        next.setOnClickListener(v -> showMonth(month.plusMonths(1)));
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        // Weeks always start on Sunday in this stub, whereas the library takes its default first
        // day of the week from the locale.
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(cell(d), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    private TextView cell(CharSequence text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setText(text);
        return view;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) selected = null;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setCurrentDate(CalendarDay day) {
        if (day != null) showMonth(day.getDate());
    }

    /** Selects the day in code; the date listener hears of it as of a tapped day. */
    public void setSelectedDate(CalendarDay day) {
        if (selectionMode == SELECTION_MODE_NONE) return;
        selected = day;
        render();
        // Here the listener hears of selections made in code. In the library only a tapped day
        // notifies the listener, not setSelectedDate.
        if (listener != null && day != null) listener.onDateSelected(this, day, true);
    }

    private void showMonth(LocalDate date) {
        month = date.withDayOfMonth(1);
        render();
    }

    private void render() {
        title.setText(month.getYear() + "年" + month.getMonthValue() + "月");
        grid.removeAllViews();
        int lead = month.getDayOfWeek().getValue() % 7;
        int days = month.lengthOfMonth();
        LinearLayout row = null;
        for (int i = 0; i < lead + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView view = i < lead ? cell("") : dayCell(CalendarDay.from(month.plusDays(i - lead)));
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = (lead + days) % 7; i != 0 && i < 7; i++) row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView dayCell(CalendarDay day) {
        SpannableString label = new SpannableString(String.valueOf(day.getDay()));
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                DayViewFacade facade = new DayViewFacade();
                decorator.decorate(facade);
                for (Object span : facade.spans) label.setSpan(span, 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        TextView view = cell(label);
        if (day.equals(selected)) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFF2DB9C2);
            view.setBackground(circle);
            view.setTextColor(Color.WHITE);
        }
        view.setOnClickListener(v -> {
            if (selectionMode == SELECTION_MODE_NONE) return;
            selected = day;
            render();
            if (listener != null) listener.onDateSelected(this, day, true);
        });
        return view;
    }
}
