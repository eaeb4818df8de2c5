/*
 * Mutable row object whose fields follow the LOGS columns in SQLiteDataBaseHelper.onCreate, in the
 * same order. There is one string per column, including the id. Every field starts null, and a
 * field stays null until its setter is called.
 */
package com.example.minemanager.pojo;

/**
 * 本地日志表 LOGS 的一行
 */
public class Logs {

	/**
	 * Held as text even though LOGS.ID is an autoincrement INTEGER, so a value read back must be
	 * parsed before numeric use.
	 */
	private String id;
	private String sapAccount;
	private String sendsys;
	private String receivesys;
	private String apiname;
	/**
	 * The start and end times are plain strings, matching the TEXT columns STARTTIME and ENDTIME,
	 * so ordering by them depends on their text format.
	 */
	private String starttime;
	private String endtime;
	private String data;
	private String res;
	private String errorinfo;
	private String uploadStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSapAccount() {
		return sapAccount;
	}

	public void setSapAccount(String sapAccount) {
		this.sapAccount = sapAccount;
	}

	public String getSendsys() {
		return sendsys;
	}

	public void setSendsys(String sendsys) {
		this.sendsys = sendsys;
	}

	public String getReceivesys() {
		return receivesys;
	}

	public void setReceivesys(String receivesys) {
		this.receivesys = receivesys;
	}

	public String getApiname() {
		return apiname;
	}

	public void setApiname(String apiname) {
		this.apiname = apiname;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getErrorinfo() {
		return errorinfo;
	}

	public void setErrorinfo(String errorinfo) {
		this.errorinfo = errorinfo;
	}

	public String getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
}
