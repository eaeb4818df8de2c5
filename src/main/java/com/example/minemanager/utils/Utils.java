/*
 * Static helpers used across the app. They cover string checks, network and device info, screen
 * size, the app version, picking an image from the gallery, and reading the month, day and star
 * sign from dates.
 */
package com.example.minemanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 通用工具方法
 */
public class Utils {

	/** 字符串是否为空（null 或 ""） */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 转成整数，不是整数时为 0 */
	public static Integer isInteger(String str) {
		try {
			// trim lets " 12 " parse as 12. Null, empty or non-numeric input ends in the catch and
			// returns 0.
			return Integer.valueOf(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 网络是否连接 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as disconnected.
		return info != null && info.isConnected();
	}

	/** 设备唯一识别码 */
	public static String getDeviceUnique(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 当前时间 yyyy-MM-dd HH:mm */
	public static String getCurrentDate2() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 应用版本号 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** 打开系统相册选择图片，结果在 onActivityResult 的 data.getData() 中 */
	public static void openSysPhone(int requestCode, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 由 yyyy-MM-dd HH:mm:ss 取月份 */
	public static int getDate_MM(String time) throws ParseException {
		// Calendar months start at 0, so 1 is added to give 1 to 12.
		return parse(time).get(Calendar.MONTH) + 1;
	}

	/** 由 yyyy-MM-dd HH:mm:ss 取日 */
	public static int getDate_DD(String time) throws ParseException {
		return parse(time).get(Calendar.DAY_OF_MONTH);
	}

	private static Calendar parse(String time) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		// The string is parsed in the device's default time zone. Any other format throws
		// ParseException.
		calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
		return calendar;
	}

	/** 由月、日得到星座 */
	public static String getConstellation(int month, int day) {
		String[] names = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
				"天蝎座", "射手座", "摩羯座" };
		// firstDays[m-1] is the day of month m on which the next sign starts; month must be 1 to
		// 12. For month 1, day 25: 25 is not below 20, so names[1] is returned. For month 12, day
		// 25 the index reaches 12, the second Capricorn entry.
		int[] firstDays = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		return day < firstDays[month - 1] ? names[month - 1] : names[month];
	}

	/** 邮箱格式是否正确 */
	public static boolean isMail(String mail) {
		return mail != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", mail);
	}
}
