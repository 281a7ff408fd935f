/*
 * Shows a calendar and a time wheel in a popup. It keeps the picked date as "yyyy-MM-dd" text and
 * the picked time as the wheel's item text. Date taps and wheel moves update that state, set a
 * changed flag and are forwarded to the listener at once. The confirm button reports date, time
 * and both flags together, then closes the popup.
 */
package com.ixririo.carclient.comm.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixririo.carclient.R;
import com.ixririo.carclient.comm.utils.StringUtils;
import com.ixririo.carclient.comm.widget.TimerWheelView.TimerWheelView;

import io.blackbox_vision.materialcalendarview.view.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择弹窗
 */

public class DateTimePopup extends BasePopupWindow implements View.OnClickListener,
        TimerWheelView.WheelSelectionListener, CalendarView.OnCloseClickListener, CalendarView.OnDateClickListener{
    CalendarView calendarView;
    ImageView expandIcon;
    Button confirmButton;
    TimerWheelView timeWheelView;
    String selectedDate, selectedTime = "";
    /**
     * Fallback wheel index used when the given time is not found in StringUtils.getTimeList().
     */
    int initTimeIndex = 4;
    /**
     * Set on the first date tap or wheel selection and reported on confirm; nothing here sets them
     * back to false.
     */
    boolean dateChanged = false;
    boolean timeChanged = false;
    @Nullable
    private DateTimeListener dateTimeListener;

    public DateTimePopup(Context context, View view, int width, int height, boolean isBeforeDay, String time) {
        super(context, view, width, height);
        // closeButton comes from the base class; the calendar's own close callback, onCloseClick,
        // dismisses the popup instead.
        closeButton.setVisibility(View.GONE);
        // Defaults to today, so confirming without a tap reports today with dateChanged false.
        selectedDate = StringUtils.formatDate("yyyy-MM-dd", new Date());
        calendarView = view.findViewById(R.id.calendar_view);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));
        calendarView.setisBeforeDate(isBeforeDay);
        calendarView.setFirstDayOfWeek(1)
                .setOnDateClickListener(this)
                .setOnCloseClickListener(this)
                .setDisabledDate(calendar.getTime());
        calendarView.update(Calendar.getInstance(Locale.getDefault()));
        expandIcon = view.findViewById(R.id.iv_down);
        if (expandIcon != null) {
            //切换时间选择区域的显示
            expandIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expandIcon.isSelected()) {
                        expandIcon.setSelected(false);
                        confirmButton.setVisibility(View.GONE);
                        timeWheelView.setVisibility(View.GONE);
                    } else {
                        expandIcon.setSelected(true);
                        confirmButton.setVisibility(View.VISIBLE);
                        timeWheelView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Stored before updateTimeViews, which decides visibility from it. An empty time makes the
        // wheel INVISIBLE, keeping its space, and hides the confirm button.
        selectedTime = time;
        timeWheelView = view.findViewById(R.id.wheel_time);
        confirmButton = view.findViewById(R.id.btn_ok);
        if (timeWheelView != null) {
            updateTimeViews();
            // Finds the given time's index in the wheel list. For example, a time not in the list
            // leaves initTimeIndex at 4, so the wheel starts on the fifth item.
            for (int i = 0; i < StringUtils.getTimeList().size(); i++) {
                if ((StringUtils.getTimeList().get(i)).equals(time)) {
                    initTimeIndex = i;
                    break;
                }
            }
            timeWheelView.setInitPosition(initTimeIndex);
            timeWheelView.setItems(StringUtils.getTimeList());
            // Replaced by what the wheel reports as selected, so it may differ from the time
            // argument; visibility was already decided from the argument.
            selectedTime = timeWheelView.getSelectedItem();
            timeWheelView.setOnItemSelectedListener(this);
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this);
        }
    }

    public void updateTimeViews() {
        if (TextUtils.isEmpty(selectedTime)) {
            timeWheelView.setVisibility(View.INVISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            timeWheelView.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the tapped date into selectedDate and forwards the raw Date right away, before any
     * confirm.
     */
    @Override
    public void onDateClick(@NonNull Date localDate) {
        dateChanged = true;
        selectedDate = StringUtils.formatDate("yyyy-MM-dd", localDate);
        if (dateTimeListener != null) {
            dateTimeListener.onDateChanged(localDate);
        }
    }

    @Override
    public void onCloseClick() {
        dismiss();
    }

    /**
     * Each wheel move overwrites selectedTime and marks the time as changed, even when the user
     * returns to the initial item.
     */
    @Override
    public void onItemSelected(int selectedIndex, String item) {
        selectedTime = item;
        timeChanged = true;
        if (dateTimeListener != null) {
            dateTimeListener.onTimeChanged(selectedTime);
        }
    }

    /**
     * 日期时间选择回调
     */
    public interface DateTimeListener {
        void onDateChanged(Date localDate);

        void onTimeChanged(String time);

        void onConfirm(String selectedDate, String selectedTime, boolean isDateChanged, boolean isTimeChanged);
    }

    public void setDateTimeListener(@Nullable DateTimeListener listener) {
        this.dateTimeListener = listener;
    }

    @Override
    public void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
        // Date and time are reset to null once the popup closes, as CityPopup clears its lists,
        // not when the listener is attached, so a confirm before that reports what is shown.
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                selectedDate = null;
                selectedTime = null;
            }
        });
    }

    /**
     * The base class sees every click first. For btn_ok, onConfirm runs before dismiss, so the
     * listener gets the values before the dismiss listener resets them.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                if (dateTimeListener != null) {
                    dateTimeListener.onConfirm(selectedDate, selectedTime, dateChanged, timeChanged);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public CalendarView getCalendarView(){
        return calendarView;
    }

}
