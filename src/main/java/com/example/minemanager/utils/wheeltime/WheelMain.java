/*
 * Binds the year, month, day, hour and minute wheels found in the given view to one date,
 * optionally bounded by an earliest and a latest time. The constructor parses the bounds and the
 * initial time, builds number adapters for the fixed ranges, shows the clamped initial time and
 * registers one change listener and one scroll listener on all five wheels. When the wheels
 * settle, the time read back from them is clamped into the bounds and written back through
 * setTime, which also rebuilds the day wheel for the month's length. The updating and scrolling
 * flags keep these write-backs from re-entering the change listener or cutting into a drag.
 */
package com.example.minemanager.utils.wheeltime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import android.view.View;

import com.example.minemanager.R;
import com.example.minemanager.utils.Utils;

/**
 * 日期时间选择：date_dialog 布局中的年、月、日、时、分滚轮，选中的时间限定在最早和最晚时间之间
 */
public class WheelMain {
	/** 取值即 FORMATS 中对应格式的下标 */
	public static final int TYPE_YYMMDDHHmmSS = 0;
	public static final int TYPE_YYMMDDHHmm = 1;
	public static final int TYPE_YYMMDD = 2;
	/**
	 * Indexed by the TYPE_ constants; parse tries the formats in this order, so a string with
	 * seconds matches the first and a date-only string matches the last.
	 */
	private static final String[] FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private Calendar minDate, maxDate;
	/**
	 * Year of the first item on the year wheel, so the year wheel's index is the year minus
	 * startYear.
	 */
	private int startYear;
	/** 正在按限定改滚轮，不再响应变化 */
	private boolean updating;
	/** 有滚轮在滚动，停下后再限定 */
	private boolean scrolling;

	/**
	 * @param minDate 最早时间，null 为不限
	 * @param maxDate 最晚时间，null 为不限
	 * @param initDate 初始时间，null 为当前时间
	 */
	public WheelMain(View view, int type, String minDate, String maxDate, String initDate) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.date);
		wv_hours = (WheelView) view.findViewById(R.id.hours);
		wv_mins = (WheelView) view.findViewById(R.id.minite);
		if (type == TYPE_YYMMDD) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
			view.findViewById(R.id.szzc_select_tiem_hour).setVisibility(View.GONE);
			view.findViewById(R.id.szzc_select_tiem_min).setVisibility(View.GONE);
		}
		this.minDate = parse(minDate);
		this.maxDate = parse(maxDate);
		Calendar init = parse(initDate);
		// The initial time is clamped so the wheels never start outside the bounds; with no
		// initial string, the current time is used.
		init = clamp(init == null ? Calendar.getInstance() : init);
		// Without bounds, the year wheel spans 100 years back and 10 years ahead of the initial
		// year; for example, an initial year of 2000 gives 1900 to 2010.
		startYear = this.minDate != null ? this.minDate.get(Calendar.YEAR) : init.get(Calendar.YEAR) - 100;
		int endYear = this.maxDate != null ? this.maxDate.get(Calendar.YEAR) : init.get(Calendar.YEAR) + 10;
		wv_year.setAdapter(new NumericAdapter(startYear, endYear));
		// The month wheel shows 01 to 12, but its index of 0 to 11 matches Calendar.MONTH
		// directly.
		wv_month.setAdapter(new NumericAdapter(1, 12));
		wv_hours.setAdapter(new NumericAdapter(0, 23));
		wv_mins.setAdapter(new NumericAdapter(0, 59));
		setTime(init);

		OnWheelChangedListener changedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Ignores the changes setTime makes itself and the intermediate changes during a
				// drag or fling; those are handled once in onScrollingFinished.
				if (!updating && !scrolling) {
					setTime(clamp(getCalendar()));
				}
			}
		};
		OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// When scrolling stops, the wheels' time is clamped and written back; for example,
				// dragging below the earliest time snaps every wheel to that time.
				setTime(clamp(getCalendar()));
			}
		};
		for (WheelView wheel : new WheelView[] { wv_year, wv_month, wv_day, wv_hours, wv_mins }) {
			wheel.addChangingListener(changedListener);
			wheel.addScrollingListener(scrollListener);
		}
	}

	/** 按类型取选中的时间，秒为00 */
	public String getTime(int type) {
		// type indexes FORMATS directly, so only the three TYPE_ values are valid; the time is
		// always read from the wheels' current positions.
		return new SimpleDateFormat(FORMATS[type]).format(getCalendar().getTime());
	}

	/** 选中的日期 yyyy-MM-dd */
	public String getShortTime() {
		return getTime(TYPE_YYMMDD);
	}

	private void setTime(Calendar c) {
		// updating stays true while every wheel is moved, so the per-wheel change callbacks do not
		// clamp a half-updated time.
		updating = true;
		wv_year.setCurrentItem(c.get(Calendar.YEAR) - startYear);
		wv_month.setCurrentItem(c.get(Calendar.MONTH));
		// The day adapter is replaced before the day is selected, so the wheel offers exactly the
		// month's days; setCurrentItem also pulls an out-of-range index back to the last day.
		wv_day.setAdapter(new NumericAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		wv_day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		wv_hours.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		wv_mins.setCurrentItem(c.get(Calendar.MINUTE));
		updating = false;
	}

	/** 滚轮上的时间，日超出当月天数时取月末 */
	private Calendar getCalendar() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds, so the result compares correctly
		// with the minute-precision bounds that parse produces.
		c.clear();
		// The day is set to 1 first so the month's actual length can be read before the day is
		// applied; for example, day item 30 (the 31st) in a 30-day month becomes the 30th.
		c.set(startYear + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1, wv_hours.getCurrentItem(),
				wv_mins.getCurrentItem());
		c.set(Calendar.DAY_OF_MONTH, Math.min(wv_day.getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return c;
	}

	private Calendar clamp(Calendar c) {
		// Returns the stored bound object itself; the callers here only read from it.
		if (minDate != null && c.before(minDate)) {
			return minDate;
		}
		if (maxDate != null && c.after(maxDate)) {
			return maxDate;
		}
		return c;
	}

	/** 按 FORMATS 中第一个合适的格式解析，精确到分 */
	private static Calendar parse(String date) {
		// A null or empty string means no bound, or the current time for the initial value.
		if (Utils.isEmpty(date)) {
			return null;
		}
		// The first format that parses wins; a string that no format fits gives null, the same as
		// an empty one.
		for (String format : FORMATS) {
			try {
				Calendar c = Calendar.getInstance();
				c.setTime(new SimpleDateFormat(format).parse(date));
				// Seconds are zeroed so the bounds and the initial time match the wheels' minute
				// precision.
				c.set(Calendar.SECOND, 0);
				return c;
			} catch (ParseException e) {
			}
		}
		return null;
	}

	/** 从 min 到 max 的数字，两位显示 */
	private static class NumericAdapter implements WheelAdapter {
		private int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// The range is inclusive, so 0 to 59 gives 60 items.
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			// Pads to two digits with a leading zero; for example, 7 shows as "07", while years
			// keep all four digits.
			return String.format("%02d", min + index);
		}

		@Override
		public int getMaximumLength() {
			// Counts only the digits of max; for example, 59 gives 2.
			return String.valueOf(max).length();
		}
	}
}
