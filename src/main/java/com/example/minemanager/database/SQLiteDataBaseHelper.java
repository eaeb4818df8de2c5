/*
 * Creates the message and log tables and wraps the open database with small insert, update, query
 * and delete helpers. Every helper goes through getWritableDatabase. insert and update build the
 * SQL text from the table and column names and pass the values as bound arguments. A transaction
 * is opened with beginTransaction, marked with transactionSuccessful and closed with
 * endTransaction, in that order.
 */
package com.example.minemanager.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.minemanager.constants.URLS;

/**
 * 本地数据库：消息表 MESSAGEINFO 和日志表 LOGS。所有操作共用一个连接，失败时抛出异常
 */
public class SQLiteDataBaseHelper extends SQLiteOpenHelper {

	public SQLiteDataBaseHelper(Context context) {
		super(context, URLS.DATABASE_NAME, null, URLS.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE MESSAGEINFO (ID INTEGER PRIMARY KEY AUTOINCREMENT, MSGCODE TEXT, MSGDATE TEXT,"
				+ " MSGCONTENT TEXT, MSGRECEIVER TEXT, MSGTYPEDESC TEXT, MSGTYPE TEXT, VIEWSTATUS TEXT, TASKNO TEXT,"
				+ " TASKTYPE TEXT, PERNR TEXT, UPDATETABLE TEXT)");
		db.execSQL("CREATE TABLE LOGS (ID INTEGER PRIMARY KEY AUTOINCREMENT, SAPACCOUNT TEXT, SENDSYS TEXT,"
				+ " RECEIVESYS TEXT, APINAME TEXT, STARTTIME TEXT, ENDTIME TEXT, DATA TEXT, RES TEXT,"
				+ " ERRORINFO TEXT, UPLOADSTATUS TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables, so all stored messages and logs are lost before
		// onCreate rebuilds them.
		db.execSQL("DROP TABLE IF EXISTS MESSAGEINFO");
		db.execSQL("DROP TABLE IF EXISTS LOGS");
		onCreate(db);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
		return getWritableDatabase().query(table, columns, selection, selectionArgs, null, null, null);
	}

	public void insert(String table, String[] columns, Object[] values) {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			// Adds one placeholder per column. For example, columns {A, B} give the marks ?,? and
			// the statement INSERT INTO T (A,B) VALUES (?,?), so values must have the same length
			// as columns.
			marks.append(i == 0 ? "?" : ",?");
		}
		getWritableDatabase().execSQL("INSERT INTO " + table + " (" + join(columns, ",") + ") VALUES (" + marks + ")",
				values);
	}

	public void update(String table, String[] columns, Object[] values, String whereClause, String[] whereArgs) {
		// The SET placeholders come before the WHERE ones, so values are copied first and
		// whereArgs after them. Neither array may be null, because both lengths are read.
		Object[] args = new Object[values.length + whereArgs.length];
		System.arraycopy(values, 0, args, 0, values.length);
		System.arraycopy(whereArgs, 0, args, values.length, whereArgs.length);
		// For example, columns {A, B} join to A=?,B, and the trailing =? completes it as A=?,B=?.
		getWritableDatabase().execSQL("UPDATE " + table + " SET " + join(columns, "=?,") + "=? WHERE " + whereClause,
				args);
	}

	public void delete(String table, String whereClause, String[] whereArgs) {
		getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}

	public void transactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}

	private static String join(String[] parts, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (sb.length() > 0) {
				sb.append(separator);
			}
			sb.append(part);
		}
		return sb.toString();
	}
}
