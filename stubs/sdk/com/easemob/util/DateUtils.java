// Stand-in for the EaseMob chat SDK (com.easemob.util): chat time labels.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	// Two messages share one time label when they are less than 30 seconds apart.
	private static final long CLOSE_ENOUGH = 30 * 1000L;

	// "今天 HH:mm", "昨天 HH:mm", "MM月dd日 HH:mm" this year, else "yyyy年MM月dd日 HH:mm".
	public static String getTimestampString(Date date) {
		String day = format("yyyyMMdd", date);
		if (day.equals(format("yyyyMMdd", new Date()))) {
			return "今天 " + format("HH:mm", date);
		}
		if (day.equals(format("yyyyMMdd", new Date(System.currentTimeMillis() - 24 * 3600 * 1000L)))) {
			return "昨天 " + format("HH:mm", date);
		}
		if (format("yyyy", date).equals(format("yyyy", new Date()))) {
			return format("MM月dd日 HH:mm", date);
		}
		return format("yyyy年MM月dd日 HH:mm", date);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < CLOSE_ENOUGH;
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
