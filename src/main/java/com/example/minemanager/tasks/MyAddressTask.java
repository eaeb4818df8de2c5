/*
 * Loads a member's service addresses as MyAddressBean items and posts the list to the Handler
 * given at construction.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.utils.NetUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：会员的服务地址列表。what 1 带 ArrayList<MyAddressBean>，0 带提示文字
 */
public class MyAddressTask {
	private Handler myhandler;
	private Context mContext;

	public MyAddressTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取地址列表（阻塞，须在子线程调用）
	 * @param param 请求参数 memberId
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLife(Map<String, String> param, String encode, String mURL) {
		// sendList is given what codes 1 and 0, so it reports both success and failure to the
		// Handler.
		NetUtil.sendList(mContext, myhandler, param, mURL, new TypeToken<ArrayList<MyAddressBean>>() {}.getType(), 1, 0);
	}
}
