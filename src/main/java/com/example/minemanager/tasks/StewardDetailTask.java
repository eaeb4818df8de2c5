package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.pojo.StewardPojo;
import com.example.minemanager.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：管家信息。what 1 带 StewardPojo（没有数据时 obj 为 null），0 带提示文字
 */
public class StewardDetailTask {
	private Handler myhandler;
	private Context mContext;

	public StewardDetailTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取管家信息（阻塞，须在子线程调用）
	 * @param guanjiaid 管家id
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void getInfo(int guanjiaid, String encode, String mURL) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("guanjiaid", guanjiaid + "");
		myhandler.sendMessage(NetUtil.getObject(mContext, mURL, NetUtil.form(mContext, param), StewardPojo.class));
	}
}
