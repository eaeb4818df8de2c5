package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.pojo.StewardPojo;
import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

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
		Message msg = new Message();
		msg.what = 0;
		Map<String, String> param = new HashMap<String, String>();
		param.put("guanjiaid", guanjiaid + "");
		param.put("devicetoken", Utils.getDeviceUnique(mContext));
		JSONObject resultObject = NetUtil.getResult(mContext, mURL, param, msg);
		if (resultObject != null) {
			try {
				msg.obj = new Gson().fromJson(resultObject.opt("data") + "", StewardPojo.class);
				msg.what = 1;
			} catch (JsonSyntaxException e) {
				msg.obj = "数据异常，请稍后再试...";
			}
		}
		myhandler.sendMessage(msg);
	}
}
