/*
 * Sends form posts to the server and turns its JSON replies into Handler messages. post and
 * postFile build a URL-encoded or multipart body and pass it to send, which does the HTTP POST and
 * returns the UTF-8 text of a 200 reply. getResult adds the network check and the server URL
 * prefix, and unwraps the "re" object, writing any failure hint into the caller's Message.
 * getObject, sendList and submit build on getResult and block, so callers run them off the main
 * thread.
 */
package com.example.minemanager.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.constants.URLS;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：表单 POST 提交，以及服务器返回的 {"re":{status,msg,data}} 的解析
 */
public class NetUtil {

	/**
	 * Used only as the connect timeout in send.
	 */
	private static final int TIMEOUT = 30 * 1000;  //设置超时时间

	/** 提交表单，返回响应文本；请求失败时为 null */
	public static String getDataFromNet(String url, Map<String, String> map) {
		// Unlike getResult, this uses the url exactly as given, with no server prefix and no
		// network check.
		try {
			return post(url, map);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String post(String urlPath, Map<String, String> param) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (param != null) {
			for (Map.Entry<String, String> entry : param.entrySet()) {
				// A null value is sent as an empty string. Only values are URL-encoded, so {a="x
				// y"} becomes a=x+y.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		// With no parameters the body is empty, but the POST is still sent.
		return send(urlPath, "application/x-www-form-urlencoded", sb.toString().getBytes("UTF-8"));
	}

	/** multipart/form-data 提交：表单字段，加上 file 字段的文件 */
	private static String postFile(String urlPath, Map<String, String> param, File file) throws IOException {
		String boundary = "----MineManager" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : param.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
					+ entry.getValue() + "\r\n").getBytes("UTF-8"));
		}
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
				+ "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
		body.write(read(new FileInputStream(file)));
		// The closing boundary ends with an extra "--" to mark the end of the body.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return send(urlPath, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private static String send(String urlPath, String contentType, byte[] entitydata) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(urlPath).openConnection();
		try {
			con.setRequestMethod("POST");
			con.setConnectTimeout(TIMEOUT);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", contentType);
			con.setRequestProperty("Charset", "UTF-8");
			OutputStream outStream = con.getOutputStream();
			outStream.write(entitydata);
			outStream.close();
			// Any status other than 200 becomes an IOException, which getResult reports as a
			// failure to reach the server.
			if (con.getResponseCode() != 200) {
				throw new IOException("服务器异常信息：" + con.getResponseMessage());
			}
			return new String(read(con.getInputStream()), "UTF-8");
		} finally {
			con.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * 向 URLS.getRequestServerUrl()+path 提交请求，返回状态为成功的 re 对象。
	 * 其他情况返回 null，提示文字放在 msg.obj 中。
	 */
	public static JSONObject getResult(Context context, String path, Map<String, String> param, Message msg) {
		return getResult(context, path, param, null, msg);
	}

	/** 同上；file 不为 null 时以 multipart/form-data 提交，文件在 file 字段中 */
	public static JSONObject getResult(Context context, String path, Map<String, String> param, File file, Message msg) {
		if (!Utils.isNetworkConnected(context)) {
			msg.obj = "网络已断开";
			return null;
		}
		try {
			String url = URLS.getRequestServerUrl() + path;
			String data = file == null ? post(url, param) : postFile(url, param, file);
			// An empty reply, or JSON without an "re" object, ends with the "数据异常" hint. Malformed
			// JSON throws and is reported as a parse error instead.
			JSONObject resultObject = Utils.isEmpty(data) ? null : new JSONObject(data).optJSONObject("re");
			if (resultObject == null) {
				msg.obj = "数据异常";
			} else if (!"1".equals(resultObject.optString("status"))) {
				msg.obj = resultObject.optString("msg");
			} else {
				return resultObject;
			}
		} catch (SocketTimeoutException e) {
			msg.obj = "网络超时，请稍后再试...";
		} catch (IOException e) {
			msg.obj = "连接不到服务器，请稍后再试...";
		} catch (JSONException e) {
			msg.obj = "数据解析异常";
		}
		return null;
	}

	/** 表单参数：各值转成文字（参数表可为 null），加上设备识别码 */
	public static Map<String, String> form(Context context, Map<String, ?> param) {
		Map<String, String> map = new HashMap<String, String>();
		if (param != null) {
			for (Map.Entry<String, ?> entry : param.entrySet()) {
				// Null values stay null here, and post sends them as empty strings.
				map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
			}
		}
		// Put last, so it replaces any devicetoken key the caller passed.
		map.put("devicetoken", Utils.getDeviceUnique(context));
		return map;
	}

	/**
	 * 请求一个对象（阻塞）：成功时 what 为 1，obj 为 data 按 type 解析的对象（可为 null；type 为 String 时是
	 * data 的文字，为 null 时不取）；失败时 what 为 0，obj 为提示文字
	 */
	public static Message getObject(Context context, String path, Map<String, String> param, Type type) {
		Message msg = new Message();
		msg.what = 0;
		JSONObject resultObject = getResult(context, path, param, msg);
		if (resultObject != null) {
			try {
				// Gson parses the text of data. opt returns null for a missing field, null + ""
				// gives "null", and Gson reads that back as a null object.
				msg.obj = type == null ? null : type == String.class ? resultObject.optString("data")
						: new Gson().fromJson(resultObject.opt("data") + "", type);
				msg.what = 1;
			} catch (JsonSyntaxException e) {
				msg.obj = "数据异常，请稍后再试...";
			}
		}
		return msg;
	}

	/** 请求列表（阻塞）：成功发 ok 带 type 的列表（没有数据时为空列表），失败发 fail 带提示文字 */
	public static void sendList(Context context, Handler handler, Map<String, ?> param, String path, Type type,
			int ok, int fail) {
		Message msg = getObject(context, path, form(context, param), type);
		// A successful reply with no data becomes an empty list, so handlers need no null check.
		if (msg.what == 1 && msg.obj == null) {
			msg.obj = new ArrayList<Object>();
		}
		// what is switched to the caller's codes, while obj stays either the result or the hint.
		msg.what = msg.what == 1 ? ok : fail;
		handler.sendMessage(msg);
	}

	/** 提交表单（阻塞）：成功发 ok 带服务器的提示，失败发 0 带提示文字 */
	public static void submit(Context context, Handler handler, Map<String, ?> param, String path, int ok) {
		Message msg = new Message();
		msg.what = 0;
		JSONObject resultObject = getResult(context, path, form(context, param), msg);
		if (resultObject != null) {
			msg.what = ok;
			msg.obj = resultObject.optString("msg");
		}
		handler.sendMessage(msg);
	}
}
