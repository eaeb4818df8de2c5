package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：添加服务地址。what 1 带服务器的提示，0 带提示文字
 */
public class AddaddressTask {
	private Handler myhandler;
	private Context mContext;

	public AddaddressTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 提交新地址（阻塞，须在子线程调用）
	 * @param param 请求参数 memberId、address
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLife(Map<String, String> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 1);
	}
}
