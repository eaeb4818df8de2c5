package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：积分兑换。what 1 带返回数据的 JSON 文本（含兑换后的积分 accpoint），0 带提示文字
 */
public class Sing_JifenTask {
	private Handler myhandler;
	private Context mContext;

	public Sing_JifenTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 发起兑换请求（阻塞，须在子线程调用）
	 * @param param 请求参数
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLife(Map<String, String> param, String encode, String mURL) {
		myhandler.sendMessage(NetUtil.getObject(mContext, mURL, NetUtil.form(mContext, param), String.class));
	}
}
