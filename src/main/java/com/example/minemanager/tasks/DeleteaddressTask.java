package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：删除服务地址。what 1 时 arg1 为删除的地址 uuid，0 带提示文字
 */
public class DeleteaddressTask {
	private Handler myhandler;
	private Context mContext;

	public DeleteaddressTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 删除地址（阻塞，须在子线程调用）
	 * @param params 请求参数 uuid
	 * @param encode 编码
	 * @param url 接口地址
	 */
	public void delete(Map<String, String> params, String encode, String url) {
		Message msg = NetUtil.getObject(mContext, url, NetUtil.form(mContext, params), null);
		if (msg.what == 1) {
			msg.arg1 = Integer.parseInt(params.get("uuid"));
		}
		myhandler.sendMessage(msg);
	}
}
