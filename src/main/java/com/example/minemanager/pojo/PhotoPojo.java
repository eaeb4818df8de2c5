/*
 * Holds the address of one steward album photo. It is the element type of StewardPojo's photo
 * list.
 */
package com.example.minemanager.pojo;

/**
 * 管家相册中的一张照片
 */
public class PhotoPojo {

	private String photo;  //照片地址

	public String getPhoto() {
		return photo;
	}
}
