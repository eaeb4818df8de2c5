/*
 * Shows a bottom-anchored message dialog with the text passed to the constructor. Its close icon
 * cancels it. The confirm dialog uses it to show the result of a redeem or reserve request.
 */
package com.example.minemanager.ui.life.furniture.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;

public class SingDuiDialog extends Dialog implements View.OnClickListener {

	private ImageView iv_canle;
	private Context context;
	private TextView jifen,text;
	private String result;

	public SingDuiDialog(Context context,String result) {
		super(context, R.style.dialog_default);
		this.context = context;
		this.result = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sing);
		init();
	}

	private void init() {
		text = (TextView) findViewById(R.id.text);
		iv_canle = (ImageView) findViewById(R.id.iv_cancel);
		text.setText(result);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// The width is 90% of the screen width, truncated to an int. A 1080-pixel-wide screen
		// gives 972. Height is left to the window's existing attributes.
		lp.width = (int) (dm.widthPixels * 0.9);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		iv_canle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_canle.getId()) {
			cancel();
		}
	}

}
