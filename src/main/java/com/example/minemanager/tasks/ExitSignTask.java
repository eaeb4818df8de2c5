/*
 * Tells the server that the user is signing out and posts the outcome to the Handler given at
 * construction.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：退出登录。what 1 退出成功，0 带提示文字
 */
public class ExitSignTask {
	private Handler myhandler;
	private Context mContext;

	public ExitSignTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 通知服务器退出（阻塞，须在子线程调用）
	 * @param param 请求参数 usertype
	 */
	public void exitLogin(Map<String, String> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 1);
	}
}
