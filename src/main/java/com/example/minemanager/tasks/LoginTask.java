package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.utils.NetUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：登录。what 1 带 MemberPojo，2 登录失败（没有会员数据），0 带提示文字
 */
public class LoginTask {
	private Handler myhandler;
	private Context mContext;

	public LoginTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 发起登录请求（阻塞，须在子线程调用）
	 * @param param 请求参数 phone、password、devicetoken
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLogin(Map<String, String> param, String encode, String mURL) {
		Message msg = new Message();
		msg.what = 0;
		JSONObject resultObject = NetUtil.getResult(mContext, mURL, param, msg);
		if (resultObject != null) {
			try {
				msg.obj = new Gson().fromJson(resultObject.opt("data") + "", MemberPojo.class);
				msg.what = msg.obj == null ? 2 : 1;
			} catch (JsonSyntaxException e) {
				msg.obj = "数据异常，请稍后再试...";
			}
		}
		myhandler.sendMessage(msg);
	}
}
