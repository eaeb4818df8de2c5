/*
 * One service chosen in an order, holding only its name in type.
 */
package com.example.minemanager.vo;

/**
 * 订单所选的一项服务
 */
public class ServerList {

	private String type;  //服务名称

	public String getType() {
		return type;
	}
}
