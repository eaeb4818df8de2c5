/*
 * Fetches one page of routes for a region and posts it to the Handler given at construction.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.vo.CustomTravelScenicList;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：地区的路线列表（分页）。what 1 带 ArrayList<CustomTravelScenicList>（没有时为空列表），0 带提示文字
 */
public class CustomListTask {
	private Handler myhandler;
	private Context mContext;

	public CustomListTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取路线列表（阻塞，须在子线程调用）
	 * @param param 请求参数 travelRegionId、currentPage、pageSize
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void getlist(Map<String, Object> param, String encode, String mURL) {
		// The anonymous TypeToken subclass keeps the ArrayList element type, so Gson builds
		// CustomTravelScenicList items rather than maps.
		NetUtil.sendList(mContext, myhandler, param, mURL, new TypeToken<ArrayList<CustomTravelScenicList>>() {}.getType(), 1, 0);
	}
}
