/*
 * Hands out one shared SQLiteDataBaseHelper, created lazily on the first request.
 */
package com.example.minemanager.database;

import android.content.Context;

/**
 * 数据库工具类
 */
public class DataBaseUtil implements DataBaseConstDefine {
	
	private static SQLiteDataBaseHelper dataBaseHelper = null;//数据库连接
	
	/**
	 * 获取数据库连接
	 */
	public static SQLiteDataBaseHelper getDataBaseHelper(Context context)
	{
		// Only the first caller's context builds the helper; later contexts are ignored.
		if(dataBaseHelper==null)
		{
			dataBaseHelper = new SQLiteDataBaseHelper(context);
		}
		
		return dataBaseHelper;
	}
}
