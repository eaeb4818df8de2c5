/*
 * Parses JSON text with Gson into untyped results, either a single value or a list. A syntax error
 * becomes a null return.
 */
package com.example.minemanager.utils.jsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 json解析工具类
 */
public class JsonUtil {
	/** 返回单个对象 */
	public static Object getODT(String sjson) {
		Object obj = new Object();
		Gson gson = new Gson();

		try {
			// With Object.class, Gson builds maps, lists, strings, numbers or booleans to match
			// the JSON shape. The initial new Object() is always replaced.
			obj = gson.fromJson(sjson,Object.class);
		} catch (JsonSyntaxException e) {
			obj = null;
		}
		return obj;
	}

	/** 返回List<Object> */
	public static List<Object> getODTList(String sjson) {
		List<Object> objList = new ArrayList<Object>();

		Gson gson = new Gson();

		try {
			objList = gson.fromJson(sjson, new TypeToken<List<Object>>() {}.getType());
		} catch (JsonSyntaxException e) {
			objList = null;
		}

		return objList;
	}
}
