/*
 * Shows the about page. The app version is set at once from the package info. The introduction
 * text is fetched on a background thread and handed back to the main thread through a Handler. A
 * Message with what 1 carries the text to show; any other value carries an error hint, shown as a
 * toast.
 */
package com.example.minemanager.ui.mycenter.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.NetUtil;
import com.example.minemanager.utils.Utils;

/**
 * 关于我们：服务器提供的介绍文字，以及应用的版本
 */
public class SettingAboutActivity extends BaseActivity {
	private TextView iv_back, tv_back, tv_title, tv_right, about_us, setting_versions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		about_us = (TextView) findViewById(R.id.about_us);
		setting_versions = (TextView) findViewById(R.id.setting_versions);
		iv_back.setVisibility(View.VISIBLE);
		// In the shared title bar, only the back control and the title are shown here.
		tv_back.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("关于我们");
		setting_versions.setText(Utils.getAppVersion(this));
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		requestData();
	}

	/** 在子线程中获取介绍文字 */
	private void requestData() {
		// NetUtil.getObject blocks on the network, so it runs off the main thread. Its Message
		// goes through handler, which keeps all view updates on the main thread.
		new Thread() {
			public void run() {
				handler.sendMessage(NetUtil.getObject(SettingAboutActivity.this, URLS.ABOUTUS,
						NetUtil.form(SettingAboutActivity.this, null), String.class));
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// On success obj is the text of the server's data field.
				about_us.setText(msg.obj.toString());
			} else {
				showToast(msg.obj.toString());
			}
		}
	};
}
