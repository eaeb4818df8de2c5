/*
 * Formats the current time with a pattern the caller gives, building a new formatter on each call.
 */
package com.example.minemanager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/** 按格式取当前时间 */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
