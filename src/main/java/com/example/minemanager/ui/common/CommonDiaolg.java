/*
 * Dialog that shows a single message text, 90% of the screen wide and centred, with a close icon
 * that cancels it.
 */
package com.example.minemanager.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.minemanager.R;

/**
 * 通用提示框：显示一段提示文字
 */
public class CommonDiaolg extends Dialog {
	private String msg;

	public CommonDiaolg(Context context, String msg) {
		super(context, R.style.dialog_default);
		this.msg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_common);
		((TextView) findViewById(R.id.common_dialogtext)).setText(msg);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 90% of the screen's pixel width, truncated; for example, a 1080 px wide screen
		// gives 972 px.
		lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);

		findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel rather than dismiss, so any OnCancelListener set by the caller also runs.
				cancel();
			}
		});
	}
}
