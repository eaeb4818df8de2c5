/*
 * Runs the travel screen's requests on the caller's thread and posts each result to the Handler
 * given at construction. Three of the methods hand NetUtil.sendList a Gson list type together with
 * a success what code and a failure what code. sendScenicSpot submits the custom-travel form
 * instead.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.ViewSpotPojo;
import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.vo.CustomBean;
import com.example.minemanager.vo.CustomListBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：旅游的广告（what 1，失败 2）、地区（what 3，失败 4）、景点类别（what 1，失败 0）和定制旅游（what 3，失败 0）
 */
public class CustomBannerTask {
	private Handler myhandler;
	private Context mContext;

	public CustomBannerTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/** 获取广告：what 1 带 ArrayList<CustomBean>（阻塞，下同） */
	public void getbanner(Map<String, String> param, String encode, String mURL) {
		// getbanner and getTravelType both report success as what 1, so a Handler serving both
		// must tell the two results apart some other way.
		NetUtil.sendList(mContext, myhandler, param, mURL, new TypeToken<ArrayList<CustomBean>>() {}.getType(), 1, 2);
	}

	/** 获取旅游地区：what 3 带 ArrayList<CustomListBean> */
	public void getCustomRoute(Map<String, String> param, String encode, String mURL) {
		NetUtil.sendList(mContext, myhandler, param, mURL, new TypeToken<ArrayList<CustomListBean>>() {}.getType(), 3, 4);
	}

	/** 获取景点类别：what 1 带 List<ViewSpotPojo> */
	public void getTravelType(String encode) {
		// Sends no request parameters and always queries the fixed scenic-spot type address.
		NetUtil.sendList(mContext, myhandler, null, URLS.VIEWSPOTTYPE, new TypeToken<ArrayList<ViewSpotPojo>>() {}.getType(), 1, 0);
	}

	/** 提交定制旅游：what 3 */
	public void sendScenicSpot(Map<String, String> param, String encode) {
		NetUtil.submit(mContext, myhandler, param, URLS.SCENICSPOTCATEGORY, 3);
	}
}
