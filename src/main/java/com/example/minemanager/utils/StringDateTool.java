/*
 * Formats a Date as yyyy-MM-dd HH:mm:ss, building a new formatter on each call.
 */
package com.example.minemanager.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转字符串
 */
public class StringDateTool {

	/** yyyy-MM-dd HH:mm:ss，定长，可按字符串排序 */
	public static String getDateStr3(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
