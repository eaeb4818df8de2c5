/*
 * Submits a password change through NetUtil.submit on the calling thread, with 1 as the success
 * code, so the handler gets what 1 on success or what 0 with a message text.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：修改密码。what 1 修改成功，0 带提示文字
 */
public class PwdChangeTask {
	private Handler myhandler;
	private Context mContext;

	public PwdChangeTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 提交修改密码（阻塞，须在子线程调用）
	 * @param param 请求参数 id、password、newPwd
	 */
	public void sendUpdatepwd(Map<String, String> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 1);
	}
}
