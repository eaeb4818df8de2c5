/*
 * A travel route record with read-only getters, where one class holds both the list fields and the
 * detail fields (price, HTML summary and itinerary, share address); any field not filled in stays
 * null.
 */
package com.example.minemanager.vo;

/**
 * 旅游路线：列表只带 id、type、subhead、titleImage，详情另有价格、概要、行程和分享地址
 */
public class CustomTravelScenicList {

	private String id;  //路线id
	private String type;  //路线名称
	private String subhead;  //副标题
	private String titleImage;  //图片地址
	private String price;  //价格
	/**
	 * Both schema and route are HTML strings, not plain text.
	 */
	private String schema;  //概要 HTML
	private String route;  //行程 HTML
	private String schemaurl;  //分享地址

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getSubhead() {
		return subhead;
	}

	public String getTitleImage() {
		return titleImage;
	}

	public String getPrice() {
		return price;
	}

	public String getSchema() {
		return schema;
	}

	public String getRoute() {
		return route;
	}

	public String getSchemaurl() {
		return schemaurl;
	}
}
