/*
 * Read-only detail HTML, share address, and redeem and reservation flags of one sub-service.
 */
package com.example.minemanager.pojo;

/**
 * 小类详情（photoDetials 接口 data.typeDetials）
 */
public class SingleDetailsPojo {

	private String detail;  //详情 HTML
	private String shareUrl;  //分享地址
	/**
	 * Both flags are strings, so test them with equals("1"), not ==.
	 */
	private String isredeem;  //"1" 可兑换
	private String reservation;  //"1" 可预约

	public String getDetail() {
		return detail;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getIsredeem() {
		return isredeem;
	}

	public String getReservation() {
		return reservation;
	}
}
