package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.vo.CustomTravelScenicList;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：地区的路线列表（分页）。what 1 带 ArrayList<CustomTravelScenicList>（没有时为空列表），0 带提示文字
 */
public class CustomListTask {
	private Handler myhandler;
	private Context mContext;

	public CustomListTask(Context mContext, Handler myhandler) {
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 获取路线列表（阻塞，须在子线程调用）
	 * @param param 请求参数 travelRegionId、currentPage、pageSize
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void getlist(Map<String, Object> param, String encode, String mURL) {
		sendList(mContext, myhandler, param, mURL, new TypeToken<ArrayList<CustomTravelScenicList>>() {}.getType(), 1, 0);
	}

	/** 表单参数：各值转成文字（可为 null 的参数表），加上设备识别码 */
	static Map<String, String> form(Context context, Map<String, ?> param) {
		Map<String, String> map = new HashMap<String, String>();
		if (param != null) {
			for (Map.Entry<String, ?> entry : param.entrySet()) {
				map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
			}
		}
		map.put("devicetoken", Utils.getDeviceUnique(context));
		return map;
	}

	/** 请求列表：成功发 ok 带列表（没有数据时为空列表），失败发 fail 带提示文字 */
	static void sendList(Context context, Handler handler, Map<String, ?> param, String mURL, Type type, int ok, int fail) {
		Message msg = new Message();
		msg.what = fail;
		JSONObject resultObject = NetUtil.getResult(context, mURL, form(context, param), msg);
		if (resultObject != null) {
			try {
				ArrayList<?> list = new Gson().fromJson(resultObject.opt("data") + "", type);
				msg.what = ok;
				msg.obj = list == null ? new ArrayList<Object>() : list;
			} catch (JsonSyntaxException e) {
				msg.obj = "数据异常，请稍后再试...";
			}
		}
		handler.sendMessage(msg);
	}

	/** 提交表单：成功发 3 带服务器的提示，失败发 0 带提示文字 */
	static void submit(Context context, Handler handler, Map<String, ?> param, String mURL) {
		Message msg = new Message();
		msg.what = 0;
		JSONObject resultObject = NetUtil.getResult(context, mURL, form(context, param), msg);
		if (resultObject != null) {
			msg.what = 3;
			msg.obj = resultObject.optString("msg");
		}
		handler.sendMessage(msg);
	}
}
