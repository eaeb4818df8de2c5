/*
 * Serializable, read-only id and name of one member right.
 */
package com.example.minemanager.pojo;

import java.io.Serializable;

/**
 * 会员权益（getAllRightList 接口）
 */
public class RightsPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is a string, so it must be parsed before picking an icon by number.
	 */
	private String id;  //权益id，1-14 对应图标 rights1-rights14
	private String intro;  //权益名称

	public String getId() {
		return id;
	}

	public String getIntro() {
		return intro;
	}
}
