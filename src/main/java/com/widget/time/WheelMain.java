package com.widget.time;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.example.fitness.R;

/**
 * The date (or date and time) picker inside R.layout.timepicker: one NumberPicker each for year,
 * month, day, hour and minute. The callers inflate the layout, hand it here, call
 * initDateTimePicker with the starting value (month zero-based, as Calendar gives it), show the
 * view in a dialog and read getTime() when it is confirmed.
 */
public class WheelMain
{
	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	/** Set by the callers from ScreenInfo; the NumberPickers size themselves, so it is not needed. */
	public int screenheight;

	private boolean hasSelectTime;
	private NumberPicker wv_year;
	private NumberPicker wv_month;
	private NumberPicker wv_day;
	private NumberPicker wv_hours;
	private NumberPicker wv_mins;

	/** A picker of date and time: getTime() gives "yyyy-MM-dd HH:mm". */
	public WheelMain(View view)
	{
		this(view, true);
	}

	/** With hasSelectTime false, only the date is picked and getTime() gives "yyyy-MM-dd". */
	public WheelMain(View view, boolean hasSelectTime)
	{
		this.hasSelectTime = hasSelectTime;
		wv_year = (NumberPicker) view.findViewById(R.id.year);
		wv_month = (NumberPicker) view.findViewById(R.id.month);
		wv_day = (NumberPicker) view.findViewById(R.id.day);
		wv_hours = (NumberPicker) view.findViewById(R.id.hour);
		wv_mins = (NumberPicker) view.findViewById(R.id.min);
		if (!hasSelectTime)
		{
			// Each picker sits in a column with its label; the time columns go away together.
			hideColumn(wv_hours);
			hideColumn(wv_mins);
		}
	}

	private static void hideColumn(NumberPicker picker)
	{
		((View) picker.getParent()).setVisibility(View.GONE);
	}

	public void initDateTimePicker(int year, int month, int day)
	{
		initDateTimePicker(year, month, day, 0, 0);
	}

	/** month is zero-based (0 is January), as Calendar.MONTH is. */
	public void initDateTimePicker(int year, int month, int day, int h, int m)
	{
		setUp(wv_year, Math.min(START_YEAR, year), Math.max(END_YEAR, year), year);
		setUp(wv_month, 1, 12, month + 1);
		setUp(wv_day, 1, daysIn(year, month + 1), day);
		setUp(wv_hours, 0, 23, h);
		setUp(wv_mins, 0, 59, m);

		// The last day follows the year and month that are picked.
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal)
			{
				wv_day.setMaxValue(daysIn(wv_year.getValue(), wv_month.getValue()));
			}
		};
		wv_year.setOnValueChangedListener(dayRange);
		wv_month.setOnValueChangedListener(dayRange);
	}

	private static void setUp(NumberPicker picker, int min, int max, int value)
	{
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(Math.max(min, Math.min(max, value)));
	}

	/** Days in a month, month counted from 1. */
	private static int daysIn(int year, int month)
	{
		Calendar calendar = new GregorianCalendar(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** "yyyy-MM-dd HH:mm", or "yyyy-MM-dd" for a date-only picker. */
	public String getTime()
	{
		String date = String.format(Locale.US, "%04d-%02d-%02d", wv_year.getValue(),
				wv_month.getValue(), wv_day.getValue());
		if (!hasSelectTime)
		{
			return date;
		}
		return date + String.format(Locale.US, " %02d:%02d", wv_hours.getValue(), wv_mins.getValue());
	}
}
