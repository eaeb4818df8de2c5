package com.example.minemanager.vo;

/**
 * 接口返回的 re：status 为 "1" 表示成功，msg 为提示文字
 */
public class ResponseBean {

	private String status;
	private String msg;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
