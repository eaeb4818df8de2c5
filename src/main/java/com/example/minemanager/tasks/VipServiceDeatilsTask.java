/*
 * Fetches one order's details through NetUtil.getObject, parsed into VipSerciceDeatilsPojo, and
 * sends the resulting message to the handler.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.pojo.VipSerciceDeatilsPojo;
import com.example.minemanager.utils.NetUtil;

import java.util.Map;

/**
 * 功能：订单详情（旅游、超奢单品、设计师、时尚、会员礼）。what 1 带 VipSerciceDeatilsPojo，0 带提示文字
 */
public class VipServiceDeatilsTask {
	private Handler myhandler;
	private Context mContext;

	public VipServiceDeatilsTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取订单详情（阻塞，须在子线程调用）
	 * @param param 请求参数 orderserverId
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void getDetails(Map<String, Object> param, String encode, String mURL) {
		Message msg = NetUtil.getObject(mContext, mURL, NetUtil.form(mContext, param), VipSerciceDeatilsPojo.class);
		// A reply with what 1 but no parsed object is turned into a what 0 failure carrying the
		// "no such order" text, so the caller's failure branch shows it instead of receiving a
		// success with null data.
		if (msg.what == 1 && msg.obj == null) {
			msg.what = 0;
			msg.obj = "没有该订单";
		}
		myhandler.sendMessage(msg);
	}
}
