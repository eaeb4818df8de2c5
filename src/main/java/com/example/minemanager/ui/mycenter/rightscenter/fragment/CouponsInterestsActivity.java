/*
 * Shows a coupon description as HTML. onCreate binds the title-bar views and leaves only the back
 * control visible. It then starts a worker thread that calls MyCenterTask.getCuponDetail and
 * passes it this activity's handler. Each reply arrives as a message: what 1 loads the HTML, and
 * any other code shows its text as a toast.
 */
package com.example.minemanager.ui.mycenter.rightscenter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.tasks.MyCenterTask;
import com.example.minemanager.ui.base.BaseActivity;

/**
 * 权益的介绍详情界面
 * 
 */
@SuppressLint("ValidFragment")
public class CouponsInterestsActivity extends BaseActivity implements View.OnClickListener {

	private TextView iv_back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_right;
	WebView text;
	/**
	 * The handler is created with the no-argument constructor while the activity is built, so
	 * handleMessage runs on that thread, where the WebView may be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what){
			case 1:
				if(msg.obj!=null){
					// With an empty base URL and the text/html UTF-8 type, the WebView renders the
					// string itself as a page.
					text.loadDataWithBaseURL("", msg.obj.toString(), "text/html", "UTF-8", "");
				}
				break;
			default:
				if(msg.obj!=null){
					showToast(msg.obj.toString());
				}
				break;
			}
			
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rightsinterests);
		// findView must come first, because the later steps and the handler use the views it
		// stores.
		findView();
		initData();
		setListener();
		requestData();
	}

	private void requestData() {
		new Thread(){
			public void run() {
				new MyCenterTask(CouponsInterestsActivity.this,
						handler).getCuponDetail();
			}
		}.start();
	}

	private void findView() {

		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		text=(WebView) findViewById(R.id.rights_text);
	}

	private void initData() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);

	}

	private void setListener() {
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only iv_back is registered, so every click here closes the screen.
		finish();
	}

}
