/*
 * Posts form-encoded parameters to URLS.getRequestServerUrl() plus mURL, parses the JSON reply and
 * reports the outcome through the caller's Handler. sendLife blocks on network I/O, so it runs off
 * the main thread, and myhandler delivers the Message on its own Looper. The Message starts with
 * what 0 and a text error in obj. Only a reply whose re.status reads "1" sets what to 1 and
 * carries a SingleDetailsPojo built from data.typeDetials. Once a connection is opened, finally
 * disconnects it.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.SingleDetailsPojo;
import com.example.minemanager.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：提交请求并解析返回的详情数据
 *
 */
public class LifeFashionShowDeatilTask {
	/**
	 * Used as the connect and the read timeout: 30 * 1000 ms = 30 s.
	 */
	private static final int TIMEOUT = 30 * 1000;  //设置超时时间
	/**
	 * Receives every result of sendLife: what 1 means success, and what 0 means failure with a
	 * String in obj.
	 */
	private Handler myhandler;
	/**
	 * Used for the connectivity check and for the devicetoken parameter.
	 */
	private Context mContext;
	
	public LifeFashionShowDeatilTask(Context mContext,Handler myhandler){
		this.mContext = mContext;
		this.myhandler = myhandler;
	}

	/***
	 * 发起提交请求
	 * @param param 请求参数
	 * @param encode 编码
	 * @param mURL 接口地址
	 */
	public void sendLife(Map<String, String> param,String encode,String mURL){
		Message msg = new Message();
		msg.what = 0;
		// This returns before the try, so no connection is opened and finally does not run.
		if(!Utils.isNetworkConnected(mContext)){
			msg.obj = "网络已断开";
			myhandler.sendMessage(msg);
			return;
		}
		//获取设备唯一识别码
		param.put("devicetoken",Utils.getDeviceUnique(mContext));   
		String urlPath = URLS.getRequestServerUrl()+mURL;  //要发往的URL
		HttpURLConnection con = null;                         
		StringBuilder sb = new StringBuilder();                //用于存放请求参数
		try {
			if(param!=null && !param.isEmpty()){
				Set<Entry<String, String>> urlParams = param.entrySet();
				for(Map.Entry<String, String> entry : urlParams) {
					// Null and empty values both become "key=". For example, {"id"="3 4",
					// "page"=null} in UTF-8 encodes to "id=3+4&page=", in the map's iteration
					// order.
					if(entry.getValue()!=null && !entry.getValue().equals("")){
						sb.append(entry.getKey()).append('=')
							.append(URLEncoder.encode(
								entry.getValue(), encode)).append('&');
					}else{
						sb.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(
							"", encode)).append('&');
					}
			    }
				// This runs only after at least one pair was appended, so there is always a
				// trailing '&' to drop.
				sb.deleteCharAt(sb.length()-1);                 //去掉最后一个'&'
			}
			byte[] entitydata = sb.toString().getBytes();
			URL url = new URL(urlPath);
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");                                      //设置以POST方式
			con.setConnectTimeout(TIMEOUT);									   //设置超时时间
			con.setReadTimeout(TIMEOUT);
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			con.setRequestProperty("Charset", encode);
			con.setRequestProperty("Content-Length", String.valueOf(entitydata.length));
			OutputStream outStream = con.getOutputStream();
			outStream.write(sb.toString().getBytes());// 发送请求数据
			outStream.flush();
			outStream.close();
			Gson gson = new Gson();
			con.getResponseMessage();
			con.getResponseCode();
			// Any status other than 200, including other 2xx codes, takes the server-error branch.
			int code = con.getResponseCode();      // 获取响应的状态码 
			if (code == 200) {   // 正常响应
				// 从流中读取响应信息
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), encode));
				String line = "";      //用于分行存储数据
				String data = "";	   //用于存放返回的数据
				while ((line = reader.readLine()) != null) {
					data += line;
				}
				reader.close();

				// Integer division rounds down: a 1500-byte body prints 1K and an 800-byte body
				// prints 0K.
				System.out.println("上传流量:"+entitydata.length/1024+"K");
				System.out.println("下载流量:"+data.getBytes().length/1024+"K");
				if (!Utils.isEmpty(data)) {                              	// 判断返回的数据是否为空
					JSONObject jObject = new JSONObject(data);
					// optJSONObject yields null when re is missing or is not an object, which
					// leads to the data-error text.
					JSONObject resultObject = jObject.optJSONObject("re");  // 获取最外层的re对应的jsonobject对象
					if (resultObject != null) {                             // 判断返回的数据是否是异常
						// 判断返回的数据是否是正常
						if ("1".equals(resultObject.optString("status"))) {
							if(resultObject.get("data")!=null){
								String dataString = resultObject.getString("data");//获取data的值
								// The text of data is reparsed as an object; a value that is not
								// an object throws JSONException, handled by the parse-failure
								// catch.
								JSONObject dataObject = new JSONObject(dataString);
								if ((dataObject.optString("typeDetials")) != null) {
									// Gson maps the typeDetials value onto SingleDetailsPojo; a
									// shape mismatch throws JsonSyntaxException.
									SingleDetailsPojo details = gson.fromJson(dataObject.get("typeDetials").toString(), SingleDetailsPojo.class);
									msg.what = 1;
									msg.obj = details;
									myhandler.sendMessage(msg);
								}
							}
							else{
								msg.what = 1;
								myhandler.sendMessage(msg);
							}
						} else {
							msg.obj = resultObject.optString("msg");
							myhandler.sendMessage(msg);
						}
					} else {
						msg.obj = "数据异常";
						myhandler.sendMessage(msg);
					}
				}else{
					msg.obj = "远程服务器异常";
					myhandler.sendMessage(msg);
				}
			}else{
				msg.obj = "远程服务器异常，请稍后再试";
				myhandler.sendMessage(msg);
				System.out.println("服务器异常信息："+ con.getResponseMessage());
			}
		} catch (SocketTimeoutException e) {
			msg.obj = "网络超时，请稍后再试...";
			myhandler.sendMessage(msg);
		} catch (JsonSyntaxException e) {
			msg.obj = "数据异常，请稍后再试...";
			myhandler.sendMessage(msg);
		}catch (IOException e) {
			msg.obj = "连接不到服务器，请稍后再试...";
			System.out.println("连接不到服务器，请检查网络");
			myhandler.sendMessage(msg);
		}catch (JSONException e) {
			msg.obj = "数据解析异常";
			myhandler.sendMessage(msg);
			System.out.println("json解析异常");
		}finally{
		     //释放资源
		     if (con != null ) {
		    	    con.disconnect();
		     }
		}
	}
}
