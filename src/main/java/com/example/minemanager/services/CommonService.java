/*
 * Runs delete and update statements against any table the caller names, each inside a transaction
 * on the helper that DataBaseUtil returns for the stored context. getInstance must be called first
 * so the shared static context is set. Each method reports success as a boolean and prints any
 * exception instead of rethrowing it.
 */
package com.example.minemanager.services;

import android.content.Context;

import com.example.minemanager.database.DataBaseConstDefine;
import com.example.minemanager.database.DataBaseUtil;
import com.example.minemanager.database.SQLiteDataBaseHelper;

public class CommonService implements DataBaseConstDefine {

	private static CommonService service;
	
	private static Context mContext;
	
	private CommonService() {
		super();
	}

	public static CommonService getInstance(Context context) {
		// The context is replaced on every call, so all later work uses the context from the most
		// recent getInstance call, whichever caller made it.
		mContext = context;
		if(service == null) {
			service = new CommonService();
		}
		return service;
	}

	/**
	 * 删除对象
	 * 
	 * @param tabName
	 * @return ture：删除成功；false：删除失败
	 * */
	public boolean delete(String tabName ,String whereClause, String[] whereArgs) {
		SQLiteDataBaseHelper dataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);

		boolean dealFalg = false;
		dataBaseHelper.beginTransaction();
		try {			
			dataBaseHelper.delete(tabName, whereClause, whereArgs);
			// True only means delete returned without throwing; the number of rows removed isn't
			// checked, so a clause matching no rows still yields true.
			dealFalg = true;
			
			dataBaseHelper.transactionSuccessful();

		} catch (Exception e) {
			dealFalg = false;
			e.printStackTrace();
		} finally {
			dataBaseHelper.endTransaction();
		}

		return dealFalg;
	}	
	
	/**
	 * 根据条件修改对象
	 * 
	 * @param whereClause
	 * @return ture：修改成功；false：修改失败
	 * */
	public boolean updateByClause(String tabName , String[] columns, Object[] objectArray, String whereClause, String[] whereArgs) {
		boolean dealFalg = false;
		SQLiteDataBaseHelper dataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		dataBaseHelper.beginTransaction();
		try {

			// The helper receives columns and objectArray as separate arrays, so the two must list
			// their entries in the same order.
			dataBaseHelper.update(tabName, columns, objectArray, whereClause, whereArgs);
			dealFalg = true;
			
			dataBaseHelper.transactionSuccessful();

		} catch (Exception e) {
			dealFalg = false;
			e.printStackTrace();
		} finally {
			dataBaseHelper.endTransaction();
		}
		return dealFalg;
	}
}
