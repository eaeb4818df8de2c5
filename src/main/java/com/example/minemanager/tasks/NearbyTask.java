/*
 * Loads the stewards near a location as CoordinatePojo items and posts the list to the Handler
 * given at construction.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.CoordinatePojo;
import com.example.minemanager.utils.NetUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：附近的管家。what 1 带 List&lt;CoordinatePojo&gt;，0 带提示文字
 */
public class NearbyTask {
	private Handler myhandler;
	private Context mContext;

	public NearbyTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 按当前位置获取附近的管家（阻塞，须在子线程调用）
	 * @param param 请求参数 lat、lng
	 */
	public void getStewardList(Map<String, String> param) {
		// The address is fixed, so callers supply only the coordinates. The TypeToken keeps the
		// element type for Gson.
		NetUtil.sendList(mContext, myhandler, param, URLS.NEARBYSTEWARD,
				new TypeToken<ArrayList<CoordinatePojo>>() {}.getType(), 1, 0);
	}
}
