/*
 * Returns the external storage root path when storage is mounted, and an empty string otherwise,
 * so callers must check for the empty string before building paths.
 */
package com.example.minemanager.database;

import android.os.Environment;

/**
 * SD卡路径
 */
public class SdCardPathUtil {

	/** SD卡根目录，没有SD卡时为空串 */
	public static String getSDPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
}
