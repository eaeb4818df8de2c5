package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.vo.CustomTravelScenicList;

import java.util.Map;

/**
 * 功能：路线详情（what 1 带 CustomTravelScenicList），旅游或时尚预约（what 3 带服务器的提示）；失败 what 0 带提示文字
 */
public class CustomDetailTask {
	private Handler myhandler;
	private Context mContext;

	public CustomDetailTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取路线详情（阻塞，须在子线程调用）
	 * @param param 请求参数 id
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void getdetail(Map<String, Object> param, String encode, String mURL) {
		Message msg = NetUtil.getObject(mContext, mURL, NetUtil.form(mContext, param), CustomTravelScenicList.class);
		if (msg.what == 1 && msg.obj == null) {
			msg.what = 0;
			msg.obj = "没有该路线";
		}
		myhandler.sendMessage(msg);
	}

	/***
	 * 提交预约（阻塞，须在子线程调用）
	 * @param param 请求参数
	 * @param encode 编码
	 * @param mURL 接口地址（旅游 GET_DETAILS，时尚 GET_DETAILSFS）
	 */
	public void addtourism(Map<String, Object> param, String encode, String mURL) {
		NetUtil.submit(mContext, myhandler, param, mURL, 3);
	}
}
