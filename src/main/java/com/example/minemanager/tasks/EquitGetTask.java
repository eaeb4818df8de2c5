package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：提交预约（会员礼送货上门）。what 3 带服务器的提示，0 带提示文字
 */
public class EquitGetTask {
	private Handler myhandler;
	private Context mContext;

	public EquitGetTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 提交预约（阻塞，须在子线程调用）
	 * @param param 请求参数
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLife(Map<String, String> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 3);
	}
}
