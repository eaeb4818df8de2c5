package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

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
		Message msg = new Message();
		msg.what = 0;
		param.put("devicetoken", Utils.getDeviceUnique(mContext));
		JSONObject resultObject = NetUtil.getResult(mContext, mURL, param, msg);
		if (resultObject != null) {
			try {
				msg.obj = new Gson().fromJson(resultObject.opt("data") + "",
						new TypeToken<ArrayList<MyAddressBean>>() {}.getType());
				msg.what = 1;
			} catch (JsonSyntaxException e) {
				msg.obj = "数据异常，请稍后再试...";
			}
		}
		myhandler.sendMessage(msg);
	}
}
