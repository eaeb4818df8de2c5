package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.utils.NetUtil;

import java.util.Map;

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
		Message msg = NetUtil.getObject(mContext, mURL, param, MemberPojo.class);
		if (msg.what == 1 && msg.obj == null) {
			msg.what = 2;
		}
		myhandler.sendMessage(msg);
	}
}
