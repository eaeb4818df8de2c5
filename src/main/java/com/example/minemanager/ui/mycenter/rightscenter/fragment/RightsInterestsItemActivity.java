/*
 * Shows the detail text of one rights type. The type id comes from the launching intent, a
 * background thread asks MyCenterTask for the detail, and the handler either renders the returned
 * HTML in a WebView or shows anything else as a toast. onCreate must bind views before setting
 * their visibility and listeners, and must read the id before requesting.
 */
package com.example.minemanager.ui.mycenter.rightscenter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.tasks.MyCenterTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;

/**
 * 二级权益详情页面
 */
@SuppressLint("ValidFragment")
public class RightsInterestsItemActivity extends BaseActivity implements View.OnClickListener
{

	// 控件
	private TextView iv_back;// 返回按钮
	private TextView tv_back;
	private TextView tv_title;// 标题
	private TextView tv_right;// 右边按钮
	WebView webView;

	// 成员变量
	private String smallTypeId;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rightsinterests);
		findView();
		initData();
		setListener();
		getIntentValue();
		requestData();
	}

	private void findView() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		webView = (WebView) findViewById(R.id.rights_text);
	}

	private void initData() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		context = this;
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
	}

	/**
	 * 获取从上一页传递过来的值
	 */
	private void getIntentValue() {
		// Read before requestData, which checks it before starting any request.
		smallTypeId = getIntent().getStringExtra("smallTypeId");
	}

	private void requestData() {
		// Without an id there is nothing to load, so the page shows a toast and closes instead of
		// starting the thread.
		if (Utils.isEmpty(smallTypeId)) {
			showToast("权益类型异常，无法查看权益类型");
			this.finish();
		} else {
			new Thread(){
				@Override
				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", smallTypeId+"");
					// The task is given this activity's handler. That handler was created on the
					// main thread, so its messages are handled there, where the WebView may be
					// touched.
					MyCenterTask task = new MyCenterTask(RightsInterestsItemActivity.this, handler);
					task.getIconDetailByid(map);
				}
			}.start();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// Code 1 carries the HTML body as obj. The empty base and history URLs load it
					// as a standalone page.
					webView.loadDataWithBaseURL("", msg.obj.toString(), "text/html", "UTF-8", "");
				}
				break;
			
			// Any other code is treated as a message for the user. A null obj shows nothing.
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		finish();
	}

}
