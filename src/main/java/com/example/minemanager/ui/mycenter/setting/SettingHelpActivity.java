/*
 * Shows a help screen under the shared title bar, whose back view closes it. onCreate looks up the
 * views, shows the back view, sets the left text to "返回" and then attaches the back listener.
 */
package com.example.minemanager.ui.mycenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.ui.base.BaseActivity;

public class SettingHelpActivity extends BaseActivity {
	private TextView iv_back, tv_back, tv_title, tv_right;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_help);
		findViewById();
		init();
		initData();
		setListener();
	}

	/**
	 * Takes no arguments, so it overloads rather than overrides Activity.findViewById, and the
	 * calls inside resolve to the framework's findViewById(int).
	 */
	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		iv_back.setVisibility(View.VISIBLE);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
	}

	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setText("返回");
	}

	private void initData() {

	}

	private void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
