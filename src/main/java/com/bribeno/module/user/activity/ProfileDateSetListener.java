package com.bribeno.module.user.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bribeno.module.user.util.DateFormatter;

import java.util.Calendar;

/** The picked date becomes the child's birthday, shown as year and month. */
class ProfileDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final ProfileActivity activity;
    private final Calendar calendar;

    ProfileDateSetListener(ProfileActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based in both DatePicker and Calendar, so it goes in unchanged. The time
        // of day is whatever the calendar already held.
        calendar.set(year, month, dayOfMonth);
        // The full timestamp, day included, is stored, while the field shows only yyyy-MM.
        activity.userInfo.setChildBirthday(calendar.getTimeInMillis());
        activity.birthday = DateFormatter.format(calendar, "yyyy-MM");
        activity.birthdayEdit.setText(activity.birthday);
    }
}
