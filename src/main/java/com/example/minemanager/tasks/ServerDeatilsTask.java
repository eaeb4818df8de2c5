/*
 * Runs three blocking HTTP exchanges against URLS.getRequestServerUrl() plus a caller-supplied
 * path, and reports each outcome to the Handler given at construction as a Message. Each method
 * checks connectivity first, then writes a form-encoded body with a matching Content-Length. When
 * the status is 200 it reads the whole response, parses its "re" object and picks the Message code
 * from re's status. getDetails and postDetails build the body from a parameter map that gains a
 * devicetoken entry, while getservicedetail sends a single id. Timeout, I/O, JSON and Gson
 * failures are turned into fixed message strings instead of being rethrown.
 */
package com.example.minemanager.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.TravelPojo;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.vo.ResponseBean;
import com.example.minemanager.vo.ServerDetails;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取服务详情
 */

public class ServerDeatilsTask {
    /**
     * Connect timeout in milliseconds, 30 × 1000 = 30000. Only setConnectTimeout uses it, so
     * reading the response is bounded by the connection's default read timeout.
     */
    private static final int TIMEOUT = 30 * 1000;
    /**
     * Receives every result Message, and its Looper decides which thread handles them. The request
     * methods block on network I/O, so callers run them off the main thread.
     */
    private Handler mhandler;
    /**
     * Used for the connectivity check and, in the map-based methods, to get the device token.
     */
    private Context context;
    public ServerDeatilsTask(Context context, Handler handler) {
        this.context = context;
        this.mhandler = handler;
    };
    /**
     * Leaves context and handler null, while each request method uses both from its first steps.
     */
    public ServerDeatilsTask() {}


    /**
     * Reports what=1 with a parsed ServerDetails when re's status is "1", and what=0 with a String
     * otherwise. The Message is created up front, so each failure branch only has to set obj.
     */
    public void getDetails(Map<String, Object> entityparams,String encode, String mURL) {
        Message msg = new Message();
        msg.what = 0;
        // When offline it fails fast with what=0, and no connection is opened.
        if (!Utils.isNetworkConnected(context)) {
            msg.obj = "网络已断开";
            mhandler.sendMessage(msg);
            return;
        }
        String devicetoken= Utils.getDeviceUnique(this.context);
        // This writes into the caller's map, so the token stays there if the map is reused, and
        // any existing devicetoken value is overwritten.
        entityparams.put("devicetoken",devicetoken);
        String url= URLS.getRequestServerUrl()+mURL;
        byte[] entitydata = null;
        StringBuilder entityBuilder = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            // The put above leaves at least one entry, so this branch runs whenever that put
            // succeeded.
            if (entityparams != null && !entityparams.isEmpty()){
                for (Map.Entry<String, Object> entity : entityparams.entrySet()) {

                    // Null and empty-string values both become "key=" with nothing after the '='.
                    // Other values go through toString and then URLEncoder with the given charset;
                    // keys are appended as given. Example with UTF-8: {name="a b", note=null}
                    // gives "name=a+b&note=&" in the map's iteration order.
                    if (entity.getValue()==null||entity.getValue().equals("")){
                        entityBuilder.append(entity.getKey()).append('=')
                                .append(URLEncoder.encode("", encode)).append('&');
                    }else{
                        entityBuilder.append(entity.getKey()).append('=')
                                .append(URLEncoder.encode(entity.getValue().toString(), encode)).append('&');
                    }

                }
                // Drops the trailing '&' left by the last entry, so "name=a+b&note=&" becomes
                // "name=a+b&note=".
                entityBuilder.deleteCharAt(entityBuilder.length() - 1);
            }
            // Logs the body in query-string form, but the request sends it in the body, not in the
            // URL.
            Log.d("http", url+"?"+entityBuilder.toString());
            // getBytes() uses the platform default charset; the encoded values are ASCII at this
            // point.
            entitydata = entityBuilder.toString().getBytes();
            URL connect = new URL(url);
            connection = (HttpURLConnection) connect
                    .openConnection();
            connection.setRequestMethod("GET");

            connection.setConnectTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", encode);
            // The length is the byte count computed above, so the header matches exactly what
            // outStream writes.
            connection.setRequestProperty("Content-Length",
                    String.valueOf(entitydata.length));

            // getOutputStream relies on setDoOutput(true) above. The body is written and closed
            // before any response call, so it goes out before the status is read.
            OutputStream outStream = connection.getOutputStream();
            outStream.write(entitydata);
            outStream.flush();
            outStream.close();

            Gson gson = new Gson();

            // The first of these calls sends the request and reads the status line, and later
            // calls, including the one in the if, return the stored result.
            connection.getResponseMessage();
            connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream(),encode));

                String retData = null;
                String responseData = "";
                // readLine strips line terminators, so a multi-line response is joined without
                // separators.
                while((retData = in.readLine()) != null){
                    responseData += retData;
                }
                in.close();
                // Sizes are printed in whole kilobytes by integer division: a 1500-byte response
                // prints "1K", and anything under 1024 bytes prints "0K".
                System.out.println("上传流量:" + entitydata.length/1024 + "K");
                System.out.println("下载流量:" + (responseData.getBytes().length/1024) + "K");
                if(!Utils.isEmpty(responseData)){
                    Log.d("http", responseData);

                JSONObject json = new JSONObject(responseData);

                // getJSONObject throws JSONException when "re" is missing or is not an object.
                // That lands in the JSONException catch, which reports what=0 with a parse
                // message.
                JSONObject responsbean =  json.getJSONObject("re");
                if ("1".equals(responsbean.optString("status"))){
                    // getJSONObject("data") either returns an object or throws, so a missing or
                    // non-object data field also ends in the JSONException catch. Gson then reads
                    // the object back from its string form.
                    if (responsbean.getJSONObject("data")!=null) {
                        ServerDetails bean = gson.fromJson(responsbean.optString("data"), ServerDetails.class);
                        msg.what = 1;
                        msg.obj = bean;
                        mhandler.sendMessage(msg);
                    }
                    return;
                }else {
                    // Any other status takes this branch, including a missing one, which optString
                    // turns into "". The server's msg becomes obj, or "" when re has no msg.
                    msg.what = 0;
                    msg.obj = responsbean.optString("msg");
                    mhandler.sendMessage(msg);
                    return;
                }
                }
                else{
                    msg.obj = "远程服务器异常";
                    mhandler.sendMessage(msg);
                    return;
                }
            } else {
                // Any HTTP status other than 200 ends here with what=0, and the server's reason
                // phrase is printed.
                msg.obj = "远程服务器异常，请稍后再试";
                mhandler.sendMessage(msg);
                System.out.println("服务器异常信息：" + connection.getResponseMessage());
                return;
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is a subclass of IOException, so it has to be caught first to
            // get its own message.
            msg.obj = "网络超时，请稍后再试...";
            mhandler.sendMessage(msg);
            return;
        } catch (JsonSyntaxException e) {
            // Gson throws this unchecked exception when the data text does not fit ServerDetails.
            msg.obj = "数据异常，请稍后再试...";
            mhandler.sendMessage(msg);
            return;
        } catch (IOException e) {
            msg.obj = "连接不到服务器，请稍后再试...";
            System.out.println("连接不到服务器，请检查网络");
            mhandler.sendMessage(msg);
            return;
        }catch (JSONException e) {
            msg.obj = "数据解析异常";
            System.out.println("数据解析异常");
            mhandler.sendMessage(msg);
            e.printStackTrace();
            return;
        } finally {
            // The finally block runs on every exit from the try, including the early returns
            // inside it, so the connection is released each time.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Same request flow as getDetails, but with its own codes: what=3 with no obj when status is
     * "1", what=4 with a message string otherwise.
     */
    public void postDetails(Map<String, Object> entityparams,String encode, String mURL) {
        Message msg = new Message();
        // The failure code here is 4. Success switches what to 3 and leaves obj unset.
        msg.what = 4;
        if (!Utils.isNetworkConnected(context)) {
            msg.obj = "网络已断开";
            mhandler.sendMessage(msg);
            return;
        }
        String devicetoken= Utils.getDeviceUnique(this.context);
        // As in getDetails, the caller's map gains or overwrites devicetoken.
        entityparams.put("devicetoken",devicetoken);
        String url= URLS.getRequestServerUrl()+mURL;
        byte[] entitydata = null;
        StringBuilder entityBuilder = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            if (entityparams != null && !entityparams.isEmpty()){
                for (Map.Entry<String, Object> entity : entityparams.entrySet()) {

                    if (entity.getValue()==null||entity.getValue().equals("")){
                        entityBuilder.append(entity.getKey()).append('=')
                                .append(URLEncoder.encode("", encode)).append('&');
                    }else{
                        entityBuilder.append(entity.getKey()).append('=')
                                .append(URLEncoder.encode(entity.getValue().toString(), encode)).append('&');
                    }

                }
                entityBuilder.deleteCharAt(entityBuilder.length() - 1);
            }

            entitydata = entityBuilder.toString().getBytes();
            URL connect = new URL(url);
            connection = (HttpURLConnection) connect
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", encode);
            connection.setRequestProperty("Content-Length",
                    String.valueOf(entitydata.length));

            OutputStream outStream = connection.getOutputStream();
            outStream.write(entitydata);
            outStream.flush();
            outStream.close();

            Gson gson = new Gson();

            connection.getResponseMessage();
            connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream(),encode));

                String retData = null;
                String responseData = "";
                while((retData = in.readLine()) != null){
                    responseData += retData;
                }
                in.close();
                System.out.println("上传流量:" + entitydata.length/1024 + "K");
                System.out.println("下载流量:" + (responseData.getBytes().length/1024) + "K");
                if(!Utils.isEmpty(responseData)){
                    JSONObject json = new JSONObject(responseData);

                    // json.get throws JSONException when "re" is missing. A present "re" whose
                    // string form is empty goes to the data-error branch.
                    if (json.get("re") != null && !"".equals(json.get("re").toString())) {
                        if (!Utils.isEmpty(responseData)) {
                            // Here re is mapped onto ResponseBean with Gson, not read field by
                            // field through JSONObject. A shape mismatch raises
                            // JsonSyntaxException and is reported by its catch with what=4.
                            ResponseBean responsbean =  gson.fromJson(json.optString("re"),ResponseBean.class);
                            if ("1".equals(responsbean.getStatus())){

                                msg.what = 3;
                                mhandler.sendMessage(msg);
                            }else {
                                // A status other than "1" sends the bean's msg as obj.
                                msg.obj = responsbean.getMsg();
                                mhandler.sendMessage(msg);
                            }

                        } else {
                            msg.obj = "远程服务器异常";
                            mhandler.sendMessage(msg);
                        }
                    } else {
                        msg.obj = "数据异常";
                        mhandler.sendMessage(msg);
                    }
                } else {
                    msg.obj = "远程服务器异常";
                    mhandler.sendMessage(msg);
                }
            } else {
                msg.obj = "远程服务器异常，请稍后再试";
                mhandler.sendMessage(msg);
                System.out.println("服务器异常信息：" + connection.getResponseMessage());
                return;
            }
        } catch (SocketTimeoutException e) {
            msg.obj = "网络超时，请稍后再试...";
            mhandler.sendMessage(msg);
            return;
        } catch (JsonSyntaxException e) {
            msg.obj = "数据异常，请稍后再试...";
            mhandler.sendMessage(msg);
            return;
        } catch (IOException e) {
            msg.obj = "连接不到服务器，请稍后再试...";
            System.out.println("连接不到服务器，请检查网络");
            mhandler.sendMessage(msg);
            return;
        }catch (JSONException e) {
            msg.obj = "数据解析异常";
            mhandler.sendMessage(msg);
            e.printStackTrace();
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports what=1 with a TravelPojo, or what=0 with a message. Sends only orderserverId, with
     * no URL encoding and no devicetoken; a null id goes out as "orderserverId=null".
     */
    public void getservicedetail(String orderserverId,String encode, String mURL) {
        Message msg = new Message();
        msg.what = 0;
        if (!Utils.isNetworkConnected(context)) {
            msg.obj = "网络已断开";
            mhandler.sendMessage(msg);
            return;
        }
        String url=URLS.getRequestServerUrl()+mURL;
        byte[] entitydata = null;
        StringBuilder entityBuilder = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            // The id is appended verbatim, so an '&' or '=' inside it changes how the body splits
            // into fields.
            entityBuilder.append("orderserverId").append("=").append(orderserverId);
            entitydata = entityBuilder.toString().getBytes();
            URL connect = new URL(url);
            connection = (HttpURLConnection) connect
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            connection.setRequestProperty("Charset", encode);
            connection.setRequestProperty("Content-Length",
                    String.valueOf(entitydata.length));

            OutputStream outStream = connection.getOutputStream();
            outStream.write(entitydata);
            outStream.flush();
            outStream.close();

            Gson gson = new Gson();

            connection.getResponseMessage();
            connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        connection.getInputStream(),encode));

                String retData = null;
                String responseData = "";
                while((retData = in.readLine()) != null){
                    responseData += retData;
                }
                in.close();
                System.out.println("上传流量:" + entitydata.length/1024 + "K");
                System.out.println("下载流量:" + (responseData.getBytes().length/1024) + "K");
                if(!Utils.isEmpty(responseData)){
                    JSONObject json = new JSONObject(responseData);

                        // getString throws JSONException when re or its status is missing. re is
                        // looked up again each time it is used.
                        if ("1".equals(json.getJSONObject("re").getString("status"))){
                            // getString("data") throws JSONException when data is absent, so that
                            // case is reported through the catch with what=0. When data is
                            // present, optString hands its text to Gson to build the TravelPojo.
                            if (json.getJSONObject("re").getString("data")!=null) {
                                TravelPojo bean = gson.fromJson(json.getJSONObject("re").optString("data"), TravelPojo.class);
                                msg.what = 1;
                                msg.obj = bean;
                                mhandler.sendMessage(msg);
                            }else {
                                msg.what = 1;
                                mhandler.sendMessage(msg);
                            }
                        }else {
                           // The failure text comes from re's msg, as in getDetails.
                           msg.obj = json.getJSONObject("re").optString("msg");
                            mhandler.sendMessage(msg);
                        }
                }
                else{
                    msg.obj = "远程服务器异常";
                    mhandler.sendMessage(msg);
                    return;
                }
            } else {
                msg.obj = "远程服务器异常，请稍后再试";
                mhandler.sendMessage(msg);
                System.out.println("服务器异常信息：" + connection.getResponseMessage());
                return;
            }
        } catch (SocketTimeoutException e) {
            // Failures in this method keep what=0 and differ only in obj.
            msg.obj = "网络超时，请稍后再试...";
            mhandler.sendMessage(msg);
            return;
        } catch (JsonSyntaxException e) {
            msg.obj = "数据异常，请稍后再试...";
            mhandler.sendMessage(msg);
            return;
        } catch (IOException e) {
            msg.obj = "连接不到服务器，请稍后再试...";
            System.out.println("连接不到服务器，请检查网络");
            mhandler.sendMessage(msg);
            return;
        }catch (JSONException e) {
            msg.obj = "数据解析异常";
            mhandler.sendMessage(msg);
            e.printStackTrace();
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
