package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：预约。what 3 带服务器的提示，0 带失败的提示文字
 */
public class SingYuyueTask {
	private Handler myhandler;
	private Context mContext;

	public SingYuyueTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 发起预约请求（阻塞，须在子线程调用）
	 * @param param 请求参数
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLife(Map<String, String> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 3);
	}
}
