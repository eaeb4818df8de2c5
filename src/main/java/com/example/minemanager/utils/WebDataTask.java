/*
 * Fetches data off the main thread through NetUtil.getDataFromNet, using the first execute
 * argument and the constructor's map. The string result is then posted to the given Handler under
 * the stored what code.
 */
package com.example.minemanager.utils;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

public class WebDataTask extends AsyncTask<String, R.integer, String>{
	
	private Handler handler;
	private int what;
	private Map<String,String> map;
	
	public WebDataTask(Handler handler, int what, Map<String,String> map){
		this.what = what;
		this.handler = handler;
		this.map = map;
	}

	@Override
	protected String doInBackground(String... params) {
		// Only params[0] is read, so execute must receive at least one argument.
		return NetUtil.getDataFromNet(params[0], this.map);
	}
	
	@Override
	protected void onPostExecute(String result) {
		Log.i("demo","Get JSON:"+result);				
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = result;
		handler.sendMessage(msg);
	}

}
