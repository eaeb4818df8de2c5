/*
 * A read-only holder for one home-service order's details: the chosen services as ServerList
 * items, the steward's photo, name, level and sex, two address fields, the service time, the
 * remark and the rating. It has only getters, so its values must come from outside the class.
 */
package com.example.minemanager.vo;

import java.util.ArrayList;

/**
 * 家政服务订单详情（huiYuanDetails 接口）：所选服务、管家、地址、时间、备注、评价
 */
public class ServerDetails {

	/**
	 * No list is created here, so this stays null when not filled in.
	 */
	private ArrayList<ServerList> serverList;  //所选服务
	private String guanJiaImg;  //管家头像
	private String name;  //管家名字
	/**
	 * An int, so a missing level reads as 0 rather than null.
	 */
	private int guanJiaLevel;  //管家级别
	private String sex;  //管家性别
	private String Address;  //地址
	private String handAddress;  //手填地址
	private String serverTime;  //服务时间
	private String specialRemark;  //备注
	/**
	 * Also an int, so a missing rating reads as 0.
	 */
	private int PingJiaLevel;  //评价级别
	private String pingjia;  //评价

	public ArrayList<ServerList> getServerList() {
		return serverList;
	}

	public String getGuanJiaImg() {
		return guanJiaImg;
	}

	public String getName() {
		return name;
	}

	public int getGuanJiaLevel() {
		return guanJiaLevel;
	}

	public String getSex() {
		return sex;
	}

	public String getAddress() {
		return Address;
	}

	public String getHandAddress() {
		return handAddress;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getSpecialRemark() {
		return specialRemark;
	}

	public int getPingJiaLevel() {
		return PingJiaLevel;
	}

	public String getPingjia() {
		return pingjia;
	}
}
