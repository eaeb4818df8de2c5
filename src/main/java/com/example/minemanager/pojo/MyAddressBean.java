/*
 * Read-only id and text of one member service address, as listed by MyAddressTask.
 */
package com.example.minemanager.pojo;

/**
 * 会员的服务地址（myAddress 接口）
 */
public class MyAddressBean {

	private int uuid;  //地址id
	private String address;  //地址

	public int getUuid() {
		return uuid;
	}

	public String getAddress() {
		return address;
	}
}
