/*
 * Acts as the settings hub: it shows the app version and routes taps to the password change,
 * service address, help and about screens. The exit button shows a loading dialog and runs
 * ExitSignTask on a background thread with usertype "0", and the task reports back through the
 * handler. On what 1 the saved login fields are blanked, the chat session is logged out,
 * LoginActivity is started and MobileApplication's exit is called. what 2 shows a failure toast,
 * and any other message shows its obj text.
 */
package com.example.minemanager.ui.mycenter.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.ExitSignTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.login.LoginActivity;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("WrongViewCast")
public class SettingMainActivity extends BaseActivity {

	private TextView iv_back, tv_back, tv_title, tv_right, version, help;
	/**
	 * Name of the SharedPreferences file whose name, pwd and memberinfo entries are blanked on a
	 * successful logout.
	 */
	public static final String SETTING_INFOS = "SETTING_Infos";
	private LinearLayout lat_pwd, my_service, about;
	private Button bt_exit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setupthe);
		findViewById();
		init();
		setListener();
	}

	/**
	 * Takes no arguments, so it overloads Activity.findViewById, and each lookup inside uses the
	 * framework's findViewById(int).
	 */
	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		lat_pwd = (LinearLayout) findViewById(R.id.la_pwd);
		my_service = (LinearLayout) findViewById(R.id.my_service);
		bt_exit = (Button) findViewById(R.id.exit);
		version = (TextView) findViewById(R.id.setting_version);
		help = (TextView) findViewById(R.id.setting_help);
		about = (LinearLayout) findViewById(R.id.setting_about);
	}

	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.INVISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("设置");
		// Fills the version row once at creation from Utils.getAppVersion.
		version.setText(Utils.getAppVersion(this));
	}

	private void setListener() {
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bt_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showLoadDialog("正在退出，请稍候");
				// Declared final so the anonymous Runnable below can capture it.
				final Map<String, String> map = new HashMap<String, String>();
				map.put("usertype", "0");
				// The logout request runs off the main thread; its outcome arrives only as a
				// message to handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						ExitSignTask task = new ExitSignTask(SettingMainActivity.this, handler);
						task.exitLogin(map, "UTF-8", URLS.EXIT_LOGIN);
					}
				}).start();

			}
		});

		lat_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SettingMainActivity.this, UpdateMainActivity.class);
				startActivity(intent);
			}
		});

		my_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(SettingMainActivity.this, MyServiceAddActivity.class);
				startActivity(intent);
			}
		});
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMainActivity.this, SettingHelpActivity.class);
				startActivity(intent);
			}
		});
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingMainActivity.this, SettingAboutActivity.class);
				startActivity(intent);
			}
		});
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed before the switch so that success, failure and error messages all dismiss the
			// dialog.
			closeLoadDialog();
			switch (msg.what) {
			case 1:
				SharedPreferences settings = getSharedPreferences(SETTING_INFOS, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// 清除保存的登录信息
				editor.putString("name", "");
				editor.putString("pwd", "");
				editor.putString("memberinfo", "");
				// commit writes synchronously, so the blanked values are stored before the chat
				// logout and the app exit below.
				editor.commit();

				EMChatManager.getInstance().logout();
				// LoginActivity is started before MobileApplication's exit is called, so the login
				// screen is already queued when exit runs.
				Intent intent = new Intent();
				intent.setClass(SettingMainActivity.this, LoginActivity.class);
				startActivity(intent);
				MobileApplication.getInstance().exit();
				break;
			case 2:
				showToast("退出失败");
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
			// The base Handler.handleMessage does nothing, so this call does not change the
			// outcome.
			super.handleMessage(msg);
		}
	};
}
