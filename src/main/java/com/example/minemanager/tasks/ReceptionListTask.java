package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;

import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.vo.ServerReception;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * 功能：会员某状态（1 待确认，2 已确认，3 已完成）的服务记录（分页）。what 1 带 ArrayList<ServerReception>（没有时为空列表），0 带提示文字
 */
public class ReceptionListTask {
	private Handler myhandler;
	private Context mContext;

	public ReceptionListTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取服务记录（阻塞，须在子线程调用）
	 * @param param 请求参数 guanjiaid、memberid、status、currentPage、pageSize
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void getDjsList(Map<String, Object> param, String encode, String mURL) {
		NetUtil.sendList(mContext, myhandler, param, mURL, new TypeToken<ArrayList<ServerReception>>() {}.getType(), 1, 0);
	}
}
