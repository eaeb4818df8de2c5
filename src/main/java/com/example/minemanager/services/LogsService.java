/*
 * Stores and reads rows of the LOGS table as Logs objects. query turns the rows with a given ID
 * into a list, while insert, update and delete each make one helper call inside a transaction and
 * return whether it finished without an exception. The instance is a lazily created singleton, and
 * each getInstance call replaces the static context that picks the database helper. Insert leaves
 * ID out of its values, while update writes ID back along with every other column.
 */
package com.example.minemanager.services;

import android.content.Context;
import android.database.Cursor;

import com.example.minemanager.database.DataBaseConstDefine;
import com.example.minemanager.database.DataBaseUtil;
import com.example.minemanager.database.SQLiteDataBaseHelper;
import com.example.minemanager.pojo.Logs;

import java.util.ArrayList;

public class LogsService implements DataBaseConstDefine {

	private static LogsService service;
	
	private static Context mContext;
	

	private LogsService() {
		super();
	}

	public static LogsService getInstance(Context context) {
		mContext = context;
		if(service == null) {
			service = new LogsService();
		}
		return service;
	}

	/**
	 * 查询满足条件对象集合
	 * 
	 * @param id
	 * @return logsList:满足条件LOGS对象集合
	 * 
 	 */
	public ArrayList<Logs> query(String id) {
		ArrayList<Logs> logsList = new ArrayList<Logs>();
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		Cursor cursor = sqliteDataBaseHelper.query("LOGS" ,LOGS_COLUMNS, "ID=? ",new String[]{ id});

			// A null cursor or zero rows gives an empty list; the list created above is what is
			// returned, so the result is never null.
			if (cursor != null) {
				int curCount = cursor.getCount();
				if (curCount != 0) {
					cursor.moveToFirst();				
					
					// After moveToFirst the loop runs exactly getCount times and calls moveToNext
					// at the end of each pass, so each row is read once.
					for (int i = 0; i < curCount; i++) {
						Logs logs = new Logs();
						
						// Columns are looked up by name, so LOGS_COLUMNS must include every column
						// name read here.
						logs.setId(cursor.getString(cursor.getColumnIndex("ID"))); 
						logs.setSapAccount(cursor.getString(cursor.getColumnIndex("SAPACCOUNT")));
						logs.setSendsys(cursor.getString(cursor.getColumnIndex("SENDSYS")));
						logs.setReceivesys(cursor.getString(cursor.getColumnIndex("RECEIVESYS"))); 
						logs.setApiname(cursor.getString(cursor.getColumnIndex("APINAME")));
						logs.setStarttime(cursor.getString(cursor.getColumnIndex("STARTTIME"))); 
						logs.setEndtime(cursor.getString(cursor.getColumnIndex("ENDTIME")));
						logs.setData(cursor.getString(cursor.getColumnIndex("DATA")));
						logs.setRes(cursor.getString(cursor.getColumnIndex("RES")));
						logs.setErrorinfo(cursor.getString(cursor.getColumnIndex("ERRORINFO"))); 
						logs.setUploadStatus(cursor.getString(cursor.getColumnIndex("UPLOADSTATUS"))); 
						logsList.add(logs);
						cursor.moveToNext();
					}
				}
				
				cursor.close();
			}
		return logsList;
	}
	
	/**
	 * 新增对象
	 * 
	 * @param logs
	 * @return ture：插入成功；false：插入失败
	 * */
	public boolean insert(Logs logs) {
		boolean dealFalg = false;
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		sqliteDataBaseHelper.beginTransaction();
		try {
			// Ten values with no ID, in the same order as LOGS_COLUMNS_SHORT, which is passed to
			// the helper alongside them; reordering either one shifts values into the wrong
			// columns.
			Object[] objectArray = new Object[]{					
					logs.getSapAccount(),
					logs.getSendsys(),
					logs.getReceivesys(),
					logs.getApiname(),
					logs.getStarttime(),
					logs.getEndtime(),
					logs.getData(),
					logs.getRes(),
					logs.getErrorinfo(),
					logs.getUploadStatus() 
			};
			
			sqliteDataBaseHelper.insert("LOGS", LOGS_COLUMNS_SHORT, objectArray);
			// This is set before transactionSuccessful runs, but if that call throws, the catch
			// resets it to false.
			dealFalg = true;
			sqliteDataBaseHelper.transactionSuccessful();

		} catch (Exception e) {
			dealFalg = false;
			e.printStackTrace();
		} finally {
			sqliteDataBaseHelper.endTransaction();
		}
		return dealFalg;
	}

	/**
	 * 修改对象
	 * 
	 * @param logs
	 * @return ture：修改成功；false：修改失败
	 * */
	public boolean update(Logs logs) {
		boolean dealFalg = false;
			
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		sqliteDataBaseHelper.beginTransaction();
		try {
			// Eleven values starting with ID, in the order of LOGS_COLUMNS; because the where
			// clause selects by that same ID, the ID column is rewritten with its own value.
			Object[] objectArray = new Object[]{
					logs.getId(),
					logs.getSapAccount(),
					logs.getSendsys(),
					logs.getReceivesys(),
					logs.getApiname(),
					logs.getStarttime(),
					logs.getEndtime(),
					logs.getData(), 
					logs.getRes(),
					logs.getErrorinfo(), 
					logs.getUploadStatus() 
			};
			sqliteDataBaseHelper.update("LOGS", LOGS_COLUMNS, objectArray, "ID=? ",
									 new String[]{logs.getId()});
			dealFalg = true;
			sqliteDataBaseHelper.transactionSuccessful();

		} catch (Exception e) {
			dealFalg = false;
			e.printStackTrace();
		} finally {
			sqliteDataBaseHelper.endTransaction();
		}
		return dealFalg;
	}

	/**
	 * 删除对象
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return ture：删除成功；false：删除失败
	 * */
	public boolean delete(String whereClause, String[] whereArgs) {
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);

		boolean dealFalg = false;
		sqliteDataBaseHelper.beginTransaction();
		try {			
			// whereClause and whereArgs go to the helper unchanged; true means no exception was
			// thrown, not that any row matched.
			sqliteDataBaseHelper.delete("LOGS", whereClause, whereArgs);
			dealFalg = true;
			
			sqliteDataBaseHelper.transactionSuccessful();

		} catch (Exception e) {
			dealFalg = false;
			e.printStackTrace();
		} finally {
			sqliteDataBaseHelper.endTransaction();
		}

		return dealFalg;
	}

}
