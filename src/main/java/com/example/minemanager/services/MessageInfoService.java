/*
 * Persists MESSAGEINFO rows as MessageInfo objects, with lookups by receiver and by message code,
 * plain insert, update and delete, and an insert-or-update keyed on message code. insertOrUpdate
 * calls queryByNum to see whether the code exists, then inserts or updates inside one transaction,
 * stamping the current date and a view status of "0" for new rows or "1" for rewritten ones.
 * Writes report success as a boolean, or as a one-letter code for insertOrUpdate, and print
 * exceptions instead of throwing them. A lazily created singleton keeps a static context that each
 * getInstance call replaces.
 */
package com.example.minemanager.services;

import android.content.Context;
import android.database.Cursor;

import com.example.minemanager.database.DataBaseConstDefine;
import com.example.minemanager.database.DataBaseUtil;
import com.example.minemanager.database.SQLiteDataBaseHelper;
import com.example.minemanager.pojo.MessageInfo;
import com.example.minemanager.utils.StringDateTool;

import java.util.ArrayList;
import java.util.Date;

public class MessageInfoService implements DataBaseConstDefine {

	private static MessageInfoService service;
	
	private static Context mContext;
	

	private MessageInfoService() {
		super();
	}

	public static MessageInfoService getInstance(Context context) {
		mContext = context;
		if(service == null) {
			service = new MessageInfoService();
		}
		return service;
	}

	/**
	 * 查询满足条件对象集合
	 * 
	 * @param msgreceiver
	 * @return messageInfoList:满足条件MSGRECEIVER对象集合
	 * 
 	 */
	public ArrayList<MessageInfo> query(String msgreceiver) {
		ArrayList<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		// Selects rows whose MSGRECEIVER equals the argument; all twelve fields are copied by
		// column name, so MESSAGEINFO_COLUMNS must include each name read below.
		Cursor cursor = sqliteDataBaseHelper.query("MESSAGEINFO" ,MESSAGEINFO_COLUMNS, "MSGRECEIVER=? ",new String[]{ msgreceiver});

			// A null cursor or zero rows gives an empty list; otherwise exactly getCount rows are
			// read, with moveToNext called after each one.
			if (cursor != null) {
				int curCount = cursor.getCount();
				if (curCount != 0) {
					cursor.moveToFirst();				
					
					for (int i = 0; i < curCount; i++) {
						MessageInfo messageInfo = new MessageInfo();
						
						messageInfo.setId(cursor.getString(cursor.getColumnIndex("ID"))); 
						messageInfo.setMsgCode(cursor.getString(cursor.getColumnIndex("MSGCODE")));
						messageInfo.setMsgDate(cursor.getString(cursor.getColumnIndex("MSGDATE")));
						messageInfo.setMsgContent(cursor.getString(cursor.getColumnIndex("MSGCONTENT"))); 
						messageInfo.setMsgReceiver(cursor.getString(cursor.getColumnIndex("MSGRECEIVER")));
						messageInfo.setMsgTypeDesc(cursor.getString(cursor.getColumnIndex("MSGTYPEDESC")));
						messageInfo.setMsgType(cursor.getString(cursor.getColumnIndex("MSGTYPE")));
						messageInfo.setViewStatus(cursor.getString(cursor.getColumnIndex("VIEWSTATUS"))); 
						messageInfo.setTaskNo(cursor.getString(cursor.getColumnIndex("TASKNO")));
						messageInfo.setTaskType(cursor.getString(cursor.getColumnIndex("TASKTYPE")));
						messageInfo.setPernr(cursor.getString(cursor.getColumnIndex("PERNR")));
						messageInfo.setUpdateTable(cursor.getString(cursor.getColumnIndex("UPDATETABLE"))); 
						messageInfoList.add(messageInfo);
						cursor.moveToNext();
					}
				}
				
				cursor.close();
			}
		return messageInfoList;
	}
	
	public ArrayList<MessageInfo> queryByNum(String num) {
		ArrayList<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		// Same walk as query, but this one matches on MSGCODE.
		Cursor cursor = sqliteDataBaseHelper.query("MESSAGEINFO" ,MESSAGEINFO_COLUMNS, "MSGCODE=? ",new String[]{ num});

			if (cursor != null) {
				int curCount = cursor.getCount();
				if (curCount != 0) {
					cursor.moveToFirst();				
					
					for (int i = 0; i < curCount; i++) {
						MessageInfo messageInfo = new MessageInfo();
						
						// Only ID and MSGCODE are filled in here, which is all that insertOrUpdate
						// reads from these results.
						messageInfo.setId(cursor.getString(cursor.getColumnIndex("ID"))); 
						messageInfo.setMsgCode(cursor.getString(cursor.getColumnIndex("MSGCODE"))); 
						messageInfoList.add(messageInfo);
						cursor.moveToNext();
					}
				}
				
				cursor.close();
			}
		return messageInfoList;
	}
	
	/**
	 * 新增对象
	 * 
	 * @param messageInfo
	 * @return ture：插入成功；false：插入失败
	 * */
	public boolean insert(MessageInfo messageInfo) {
		boolean dealFalg = false;
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		sqliteDataBaseHelper.beginTransaction();
		try {
			// Eleven values without ID, in the order of MESSAGEINFO_COLUMNS_SHORT; the helper gets
			// the two arrays separately, so changing one order needs the same change in the other.
			Object[] objectArray = new Object[]{					
					messageInfo.getMsgCode(),
					messageInfo.getMsgDate(),
					messageInfo.getMsgContent(),
					messageInfo.getMsgReceiver(),
					messageInfo.getMsgTypeDesc(),
					messageInfo.getMsgType(),
					messageInfo.getViewStatus(),
					messageInfo.getTaskNo(),
					messageInfo.getTaskType(),
					messageInfo.getPernr(),
					messageInfo.getUpdateTable() 
			};
			
			sqliteDataBaseHelper.insert("MESSAGEINFO", MESSAGEINFO_COLUMNS_SHORT, objectArray);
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
	 * Returns "I" when no row had msgRec's code and one was inserted, "U" when rows with that code
	 * were rewritten, and "E" when any step threw, in which case the success mark is not reached
	 * before the transaction ends.
	 */
	public String insertOrUpdate(MessageInfo msgRec) {
		String dealFalg;
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		sqliteDataBaseHelper.beginTransaction();
		try {
			// Example: for a code "A1" not yet in the table, queryByNum returns a list of size 0,
			// so this branch inserts and returns "I". A second call with "A1" finds that row,
			// takes the else branch and returns "U".
			if(this.queryByNum(msgRec.getMsgCode()).size()==0) {
				// The stored date is the current time formatted by StringDateTool.getDateStr3, not
				// msgRec's own date, and the seventh value, which is view status in the order
				// insert uses, is forced to "0".
				Object[] objectArray = new Object[]{					
						msgRec.getMsgCode(),
						StringDateTool.getDateStr3(new Date()),
						msgRec.getMsgContent(),
						msgRec.getMsgReceiver(),
						msgRec.getMsgTypeDesc(),
						msgRec.getMsgType(),
						"0",
						msgRec.getTaskNo(),
						msgRec.getTaskType(),
						msgRec.getPernr(),
						msgRec.getUpdateTable() 
				};
				
				sqliteDataBaseHelper.insert("MESSAGEINFO", MESSAGEINFO_COLUMNS_SHORT, objectArray);
				dealFalg = "I";
			}else {
				// The ID is taken from the first row that a second queryByNum call returns for
				// this code; the date is again the current time, and view status is set to "1".
				Object[] objectArray = new Object[]{
						this.queryByNum(msgRec.getMsgCode()).get(0).getId(),
						msgRec.getMsgCode(),
						StringDateTool.getDateStr3(new Date()),
						msgRec.getMsgContent(),
						msgRec.getMsgReceiver(),
						msgRec.getMsgTypeDesc(),
						msgRec.getMsgType(),
						"1",
						msgRec.getTaskNo(),
						msgRec.getTaskType(),
						msgRec.getPernr(),
						msgRec.getUpdateTable()
				};
				// Rows are matched by MSGCODE rather than ID, and the twelve values line up with
				// MESSAGEINFO_COLUMNS by position.
				sqliteDataBaseHelper.update("MESSAGEINFO", MESSAGEINFO_COLUMNS, objectArray, "MSGCODE=? ",
						 new String[]{ msgRec.getMsgCode() });
				dealFalg = "U";
			}
			sqliteDataBaseHelper.transactionSuccessful();

		} catch (Exception e) {
			// Exceptions from either branch land here, including those from the queryByNum
			// lookups.
			dealFalg = "E";
			e.printStackTrace();
		} finally {
			sqliteDataBaseHelper.endTransaction();
		}
		return dealFalg;
	}

	/**
	 * 修改对象
	 * 
	 * @param messageInfo
	 * @return ture：修改成功；false：修改失败
	 * */
	public boolean update(MessageInfo messageInfo) {
		boolean dealFalg = false;
			
		SQLiteDataBaseHelper sqliteDataBaseHelper = DataBaseUtil.getDataBaseHelper(mContext);
		sqliteDataBaseHelper.beginTransaction();
		try {
			// Twelve values starting with ID, in the order of MESSAGEINFO_COLUMNS; unlike
			// insertOrUpdate, the date and view status come from the object as given.
			Object[] objectArray = new Object[]{
					messageInfo.getId(),
					messageInfo.getMsgCode(),
					messageInfo.getMsgDate(),
					messageInfo.getMsgContent(),
					messageInfo.getMsgReceiver(),
					messageInfo.getMsgTypeDesc(),
					messageInfo.getMsgType(),
					messageInfo.getViewStatus(), 
					messageInfo.getTaskNo(),
					messageInfo.getTaskType(),
					messageInfo.getPernr(),
					messageInfo.getUpdateTable() 
			};
			// The row is selected by ID, so the ID column is written back with its own value.
			sqliteDataBaseHelper.update("MESSAGEINFO", MESSAGEINFO_COLUMNS, objectArray, "ID=? ",
									 new String[]{messageInfo.getId()});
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
			// The caller's clause and arguments go to the helper unchanged; a clause that matches
			// no rows still returns true.
			sqliteDataBaseHelper.delete("MESSAGEINFO", whereClause, whereArgs);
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
