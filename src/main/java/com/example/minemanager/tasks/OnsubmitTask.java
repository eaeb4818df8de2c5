/*
 * Reuses EquitGetTask's request handling unchanged; this class only passes the context and handler
 * through to it.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

/**
 * 功能：提交生活服务预约，与会员礼预约相同。what 3 带服务器的提示，0 带提示文字
 */
public class OnsubmitTask extends EquitGetTask {

	public OnsubmitTask(Context mContext, Handler myhandler) {
		super(mContext, myhandler);
	}
}
