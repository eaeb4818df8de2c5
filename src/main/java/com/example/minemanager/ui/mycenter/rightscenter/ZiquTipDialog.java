/*
 * Bottom-anchored dialog telling the user a gift was chosen and naming the store to collect it
 * from. The constructor builds the tip from the store name. onCreate inflates the layout, shows
 * the text and sizes the window, and either image button simply cancels the dialog.
 */
package com.example.minemanager.ui.mycenter.rightscenter;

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

public class ZiquTipDialog extends Dialog implements View.OnClickListener{

	private ImageView iv_cancel;
	private ImageView iv_ok;
	private TextView tv_content;
	
	private String mTip;
	
	/**
	 * storename is concatenated into the message as it is, so a null name appears as the text
	 * "null".
	 */
	public ZiquTipDialog(Context context,String storename) {
		super(context, R.style.dialog_default);
		mTip = "选择成功，请到"+storename+"自取礼物";
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ziqu_tip);
		
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		iv_ok = (ImageView) findViewById(R.id.iv_ok);
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		tv_content.setText(mTip);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Width is 90% of the screen width, truncated to an int, so a 1080-pixel screen gives 972.
		// The attributes are written back afterwards so the change takes effect.
		lp.width = (int) (dm.widthPixels * 0.9);
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		
		iv_cancel.setOnClickListener(this);
		iv_ok.setOnClickListener(this);
	}
	/**
	 * Both buttons share this listener, so cancel and OK behave the same and neither reports which
	 * one was pressed.
	 */
	@Override
	public void onClick(View v) {
		cancel();
	}

}
