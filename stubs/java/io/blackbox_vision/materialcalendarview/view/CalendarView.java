// Stand-in for io.blackbox_vision.materialcalendarview.view.CalendarView (a customised
// material-calendar-view), which no registry serves. Written from the app's callers: a month grid
// of day cells with a header to change month and a close button.
package io.blackbox_vision.materialcalendarview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows one month: a header (previous month, month title, next month, close) and a 6 x 7 grid of
 * days starting at the first day of the week. Days on the wrong side of the disabled date are grey
 * and cannot be tapped; tapping another day selects it and reports it.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateClickListener {
        void onDateClick(Date date);
    }

    /**
     * Told when the close button of the header is tapped.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_DISABLED = 0xFFCCCCCC;
    private static final int COLOR_ACCENT = 0xFF009EE7;

    private final Calendar month = Calendar.getInstance();
    private final TextView[] cells = new TextView[42];
    private final TextView[] weekLabels = new TextView[7];
    private TextView titleView;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean isBeforeDate;
    private Date disabledDate;
    private Date selectedDate;
    private OnDateClickListener dateClickListener;
    private OnCloseClickListener closeClickListener;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * false: days before the disabled date cannot be picked (pick today or later). true: days
     * after it cannot be picked (pick today or earlier).
     */
    public void setisBeforeDate(boolean isBeforeDate) {
        this.isBeforeDate = isBeforeDate;
        refresh();
    }

    /**
     * Calendar.SUNDAY (1) ... Calendar.SATURDAY (7).
     */
    public CalendarView setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        refresh();
        return this;
    }

    public CalendarView setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
        return this;
    }

    public CalendarView setOnCloseClickListener(OnCloseClickListener listener) {
        closeClickListener = listener;
        return this;
    }

    /**
     * The day that splits pickable from unpickable days (see setisBeforeDate); it stays pickable.
     */
    public CalendarView setDisabledDate(Date date) {
        disabledDate = date;
        refresh();
        return this;
    }

    /**
     * Shows the month of the given calendar.
     */
    public void update(Calendar calendar) {
        setCalendar(calendar);
    }

    /**
     * Shows the month of the given calendar.
     */
    public void setCalendar(Calendar calendar) {
        month.setTimeInMillis(calendar.getTimeInMillis());
        refresh();
    }

    /**
     * Marks the day as selected; the shown month stays.
     */
    public void setSelectedDate(Date date) {
        selectedDate = date;
        refresh();
    }

    /**
     * Selects the day and shows its month.
     */
    public void setDate(Date date) {
        selectedDate = date;
        month.setTime(date);
        refresh();
    }

    /**
     * Selects the day and shows its month.
     */
    public void setDate(Calendar calendar) {
        setDate(calendar.getTime());
    }

    private void init() {
        setOrientation(VERTICAL);
        Context context = getContext();

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = headerButton("\u2039");
        TextView next = headerButton("\u203A");
        TextView close = headerButton("\u00D7");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(COLOR_TEXT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        int buttonSize = dp(44);
        header.addView(previous, new LayoutParams(buttonSize, buttonSize));
        header.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(buttonSize, buttonSize));
        header.addView(close, new LayoutParams(buttonSize, buttonSize));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, -1);
                refresh();
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, 1);
                refresh();
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onCloseClick();
                }
            }
        });

        LinearLayout weekRow = newRow();
        for (int i = 0; i < 7; i++) {
            weekLabels[i] = cell();
            weekLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekRow.addView(weekLabels[i], new LayoutParams(0, dp(30), 1));
        }
        addView(weekRow);

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Date day = (Date) v.getTag();
                if (day != null && isEnabled(day)) {
                    selectedDate = day;
                    refresh();
                    if (dateClickListener != null) {
                        dateClickListener.onDateClick(day);
                    }
                }
            }
        };
        for (int row = 0; row < 6; row++) {
            LinearLayout week = newRow();
            for (int col = 0; col < 7; col++) {
                TextView day = cell();
                day.setOnClickListener(dayClick);
                cells[row * 7 + col] = day;
                week.addView(day, new LayoutParams(0, dp(40), 1));
            }
            addView(week);
        }
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        titleView.setText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(month.getTime()));
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekLabels[i].setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        Calendar day = startOfDay(month.getTime());
        day.set(Calendar.DAY_OF_MONTH, 1);
        int shownMonth = day.get(Calendar.MONTH);
        int lead = (day.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        day.add(Calendar.DAY_OF_MONTH, -lead);
        Calendar today = startOfDay(new Date());
        for (TextView cell : cells) {
            Date date = day.getTime();
            if (day.get(Calendar.MONTH) != shownMonth) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackground(null);
                cell.setClickable(false);
            } else {
                boolean enabled = isEnabled(date);
                boolean selected = selectedDate != null && sameDay(date, selectedDate);
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                cell.setTag(date);
                cell.setClickable(enabled);
                cell.setTypeface(sameDay(date, today.getTime()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                if (selected) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(COLOR_ACCENT);
                    cell.setBackground(mark);
                    cell.setTextColor(Color.WHITE);
                } else {
                    cell.setBackground(null);
                    cell.setTextColor(enabled ? COLOR_TEXT : COLOR_DISABLED);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private boolean isEnabled(Date date) {
        if (disabledDate == null) {
            return true;
        }
        long limit = startOfDay(disabledDate).getTimeInMillis();
        long value = startOfDay(date).getTimeInMillis();
        return isBeforeDate ? value <= limit : value >= limit;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static boolean sameDay(Date a, Date b) {
        return startOfDay(a).getTimeInMillis() == startOfDay(b).getTimeInMillis();
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(COLOR_TEXT);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private TextView headerButton(String text) {
        TextView view = cell();
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        return view;
    }

    private int dp(float dp) {
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
