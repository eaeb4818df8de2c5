/*
 * Runs the forgot-password flow. One call asks for an SMS code, the other sends that code to get a
 * new password, and both post to the Handler given at construction.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.vo.VerifiVo;

import java.util.Map;

/**
 * 功能：忘记密码。获取验证码：what 3 带 VerifiVo，4 获取失败；找回密码：what 1 成功；其他 what 带提示文字
 */
public class GetpwdTask {
	private Handler myhandler;
	private Context mContext;

	public GetpwdTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取短信验证码（阻塞，须在子线程调用）
	 * @param param 请求参数 name、phone
	 */
	public void getVerifiCode(Map<String, String> param, String encode, String mURL) {
		Message msg = NetUtil.getObject(mContext, mURL, NetUtil.form(mContext, param), VerifiVo.class);
		if (msg.what == 1) {
			// A success with no parsed VerifiVo becomes what 4, and a success with data becomes
			// what 3. A failure keeps the what that NetUtil set.
			msg.what = msg.obj == null ? 4 : 3;
		}
		myhandler.sendMessage(msg);
	}

	/***
	 * 校验验证码，服务器以短信发送新密码（阻塞，须在子线程调用）
	 * @param param 请求参数 name、phone、smscode
	 */
	public void getPassword(Map<String, String> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 1);
	}
}
