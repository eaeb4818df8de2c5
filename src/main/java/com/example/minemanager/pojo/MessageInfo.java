/*
 * Mutable row object for the MESSAGEINFO table. Its fields follow the columns created in
 * SQLiteDataBaseHelper.onCreate, in the same order. Every value is a string, including the id and
 * flags such as the view status, and every field starts null until it is set.
 */
package com.example.minemanager.pojo;

/**
 * 本地消息表 MESSAGEINFO 的一行
 */
public class MessageInfo {

	/**
	 * Held as text even though the ID column is an autoincrement INTEGER, so parse it before
	 * comparing or sorting by number.
	 */
	private String id;
	private String msgCode;
	/**
	 * The date is a string, so any ordering by date follows its text format.
	 */
	private String msgDate;
	private String msgContent;
	private String msgReceiver;
	private String msgTypeDesc;
	private String msgType;
	/**
	 * The view status is stored as TEXT, so reads and updates must use the same string values. No
	 * numeric meaning is enforced.
	 */
	private String viewStatus;
	private String taskNo;
	private String taskType;
	private String pernr;
	private String updateTable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgReceiver() {
		return msgReceiver;
	}

	public void setMsgReceiver(String msgReceiver) {
		this.msgReceiver = msgReceiver;
	}

	public String getMsgTypeDesc() {
		return msgTypeDesc;
	}

	public void setMsgTypeDesc(String msgTypeDesc) {
		this.msgTypeDesc = msgTypeDesc;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getViewStatus() {
		return viewStatus;
	}

	public void setViewStatus(String viewStatus) {
		this.viewStatus = viewStatus;
	}

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getPernr() {
		return pernr;
	}

	public void setPernr(String pernr) {
		this.pernr = pernr;
	}

	public String getUpdateTable() {
		return updateTable;
	}

	public void setUpdateTable(String updateTable) {
		this.updateTable = updateTable;
	}
}
