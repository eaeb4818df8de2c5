/*
 * Logs a member in by phone number and password. initView fills both fields from the SETTING_INFOS
 * preferences. A login tap is checked for double taps, network, an 11-character user name and a
 * non-empty password, and then loginM runs LoginTask on a background thread. The task reports back
 * through the handler. On success the handler saves the credentials and the member as JSON, sets
 * the member on the application and opens either the update screen or the main screen. The class
 * keeps its own toast, progress-dialog and loading-dialog helpers instead of inheriting them.
 */
package com.example.minemanager.ui.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.LoginTask;
import com.example.minemanager.ui.mycenter.setting.UpdateMainActivity;
import com.example.minemanager.utils.NetWorkUtils;
import com.example.minemanager.utils.ViewUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 登录
 * 
 */
public class LoginActivity extends InstrumentedActivity implements
		View.OnClickListener {

	private final String TAG = "INFO";
	/**
	 * Preferences file shared by initView, which reads "name" and "pwd", and by the success
	 * handler, which writes "name", "pwd" and "memberinfo".
	 */
	public static final String SETTING_INFOS = "SETTING_Infos";
	public static final String NAME = "NAME";
	public static final String PASSWORD = "PASSWORD";
	private EditText user_edit, password_edit;
	private TextView forgot_password;
	private Button loginBtn;
	private Dialog loadDialog;
	private ProgressDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initView();
	}

	private void initView() {
		loginBtn = (Button) findViewById(R.id.login_btn);
		user_edit = (EditText) findViewById(R.id.user_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		forgot_password = (TextView) findViewById(R.id.forgot_password);
		forgot_password.setOnClickListener(this);
		loginBtn.setOnClickListener(this);

		// Prefills the fields from the last successful login; the fields are empty if nothing has
		// been saved yet.
		SharedPreferences settings = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);// 账号和密码
		String username = settings.getString("name", "");
		String password = settings.getString("pwd", "");
		user_edit.setText(username);
		password_edit.setText(password);
	}

	/**
	 * Bound to the main thread's looper, so it can touch views and start activities. What 1 means
	 * success with a MemberPojo in obj, 2 means failure; any other code shows obj as text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoadDialog();
			switch (msg.what) {
			case 1:
				showToast("登录成功");
				if (msg.obj != null) {
					MemberPojo bean = new MemberPojo();
					if (msg.obj instanceof MemberPojo) {
						bean = (MemberPojo) msg.obj;
						SharedPreferences settings = getSharedPreferences(
								SETTING_INFOS, MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putString("name", user_edit.getText().toString());
						editor.putString("pwd", password_edit.getText()
								.toString());
						// The member is serialised with Gson so it can be restored from
						// preferences later.
						editor.putString("memberinfo",
								new Gson().toJson(bean, MemberPojo.class));
						editor.commit();
						MobileApplication.mapp.setMemberInfo(bean);
						// When getIsFrist() equals 1, the update screen opens and this activity
						// stays in the back stack. Otherwise the push tag is set and the main
						// screen replaces login.
						if (bean.getIsFrist() == 1) {
							startActivity(UpdateMainActivity.class);
						} else {
							setJPushTag("member");
							startActivity(MainActivity.class);
							finish();
						}
					}
				}

				break;
			case 2:
				showToast("登录失败");
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void loginM() {
		final Map<String, String> map = new HashMap<String, String>();
		map.put("phone", user_edit.getText().toString());
		map.put("password", password_edit.getText().toString());
		// The push registration ID is sent along, so the server can address this device.
		map.put("devicetoken", JPushInterface.getRegistrationID(this));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				new LoginTask(LoginActivity.this, handler).sendLogin(map,
						"UTF-8", URLS.LOGIN_ACTION);
			}
		});
		thread.start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.login_btn:
			/***
			 * 防止双击提交
			 * */
			if (ViewUtil.isFastDoubleClick()) {
				return;
			}
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				showToast("网络异常,请检查网络!");
			} else if (user_edit.getText().toString().equals("")) {
				showToast("用户名不能为空!");
			} else if (user_edit.getText().length() != 11) {
				showToast("用户名必须11位");
			} else if (password_edit.getText().toString().equals("")) {
				showToast("密码不能为空!");
			} else {
				/**
				 * 登录网络判断
				 */
				showLoadDialog("正在登陆中...");
				loginM();
			}
			break;
		case R.id.forgot_password:
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, ForgotActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Replaces the device's push tags with one tag; the result arrives asynchronously in
	 * mTagsCallback.
	 */
	public void setJPushTag(String tag) {
		Set<String> tagids = new HashSet<String>();
		tagids.add(tag);
		JPushInterface.setTags(this, tagids, mTagsCallback);
	}

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Codes 0 and 6002 are ignored; any other code is only logged, and it is not retried.
			switch (code) {
			case 0:
				break;
			case 6002:
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}

	};

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog = null;
		}
		super.onDestroy();
	}

	/********************************************************
	 * startActivity
	 ********************************************************/
	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	/********************************************************
	 * Toast
	 ********************************************************/
	public void showToast(String text) {
		Toast toast = new Toast(this);
		TextView textview = new TextView(this);
		textview.setText(text);
		textview.setTextSize(16);
		textview.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.toast_bg));
		textview.setTextColor(Color.WHITE);
		textview.setGravity(Gravity.CENTER);
		textview.setPadding(15, 15, 15, 15);
		toast.setView(textview);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/********************************************************
	 * ProgressDialog
	 ********************************************************/
	public void showProgressDialog() {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/********************************************************
	 * ProgressDialog
	 ********************************************************/
	public void showProgressDialog(String text, String title) {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setTitle(String.valueOf(title));
		dialog.setMessage(String.valueOf(text));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 关闭进度框
	 */
	public void dismissProgressDialog() {
		// Has to follow one of the showProgressDialog calls, since dialog starts out null.
		dialog.dismiss();
	}

	/**
	 * 设置加载数据Dialog
	 */
	public void showLoadDialog(String msg) {
		// A finishing activity cannot show a dialog, so this closes any open one instead.
		if (isFinishing()) {
			closeLoadDialog();
		} else {
			// The dialog and its animation are built once and reused until closeLoadDialog clears
			// them; later calls only change the message.
			if (loadDialog == null) {
				loadDialog = new Dialog(this, R.style.CustomProgressDialog);
				loadDialog.setContentView(R.layout.progress_dialog_customprogressdialog);
				loadDialog.setCancelable(false);
				ImageView notice_icon = (ImageView) loadDialog.getWindow()
						.findViewById(R.id.loadingImageView);
				AnimationDrawable animationDrawable = (AnimationDrawable) notice_icon
						.getBackground();
				animationDrawable.start();
			}
			TextView notice_msg = (TextView) loadDialog.getWindow()
					.findViewById(R.id.id_tv_loadingmsg);
			notice_msg.setText(msg);
			// show() can throw if the window is gone; the exception is only printed.
			try {
				loadDialog.show();
			} catch (Exception e) {
				System.out.println("loading框show方法出错，异常被捕获");
				e.printStackTrace();
			}

		}
	}

	/**
	 * 关闭等待下载框
	 */
	public void closeLoadDialog() {
		if (loadDialog != null) {
			try {
				loadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				System.err.println("之前的activity被销毁，dialog关闭异常。该报错可以忽略");
			}
			// Setting it to null makes the next showLoadDialog build a fresh dialog.
			loadDialog = null;
		}
	}

}
