/*
 * Delegates the connectivity check to Utils.isNetworkConnected.
 */
package com.example.minemanager.utils;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtils {

	public static boolean isNetworkAvailable(Context context) {
		return Utils.isNetworkConnected(context);
	}
}
