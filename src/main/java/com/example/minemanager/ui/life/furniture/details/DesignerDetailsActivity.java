/*
 * Detail screen for one item, loaded by the smallTypeId taken from the "position" extra, with
 * booking and sharing. initview reads the intent extras and fetches URLS.PICTURE_DETA on a worker
 * thread. The handler stores the returned SingleDetailsPojo and renders its HTML in the WebView.
 * The booking button opens SingSureDialog with "确认预约" and position. Share works only after the
 * details arrive, because it needs the URL they carry.
 */
package com.example.minemanager.ui.life.furniture.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.SingleDetailsPojo;
import com.example.minemanager.tasks.LifeFashionShowDeatilTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.ShareDialog;
import com.example.minemanager.ui.life.furniture.dialog.SingSureDialog;

import java.util.HashMap;
import java.util.Map;

public class DesignerDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView iv_left, tv_left, tv_right;
	private Button btn_yuyue;
	private WebView webview;
	private String position, ordername, type, photo, shareUrl;
	private SingleDetailsPojo single;
	private LinearLayout linear_one, linear_two;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_deatils_activity);

		init();
		initview();
	}

	private void init() {
		iv_left = (TextView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);

		webview = (WebView) findViewById(R.id.webview);
		// The WebView is given a dark background before any HTML is loaded into it.
		webview.setBackgroundColor(Color.parseColor("#252729"));
		btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
		linear_one = (LinearLayout) findViewById(R.id.linear_one);
		linear_two = (LinearLayout) findViewById(R.id.linear_two);
		// This screen shows the first of the layout's two sections and removes the second.
		linear_one.setVisibility(View.VISIBLE);
		linear_two.setVisibility(View.GONE);
		iv_left.setVisibility(View.VISIBLE);
		tv_left.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setBackgroundResource(R.drawable.btn_share);
		tv_right.setText("分享");
		iv_left.setOnClickListener(this);
		btn_yuyue.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	private void initview() {
		Intent t = getIntent();
		// The extras are stored as-is. A missing extra becomes null and is passed on unchanged to
		// the request, the booking dialog and the share dialog.
		position = t.getStringExtra("position");
		ordername = t.getStringExtra("ordername");
		type = t.getStringExtra("type");
		photo = t.getStringExtra("photo");

		final Map<String, String> map = new HashMap<String, String>();
		map.put("smallTypeId", position);
		Thread threads = new Thread(new Runnable() {
			public void run() {
				LifeFashionShowDeatilTask pt = new LifeFashionShowDeatilTask(
						DesignerDetailsActivity.this, handler);
				pt.sendLife(map, "UTF-8", URLS.PICTURE_DETA);
			}
		});
		threads.start();
	}

	/**
	 * When what == 1, obj is the details object, which is stored and rendered. Any other value
	 * only toasts an optional message and leaves single null, so share stays inactive.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;

			case 1:
				single = (SingleDetailsPojo) msg.obj;
				setDataView();
				break;
			}
		}
	};

	private void setDataView() {

		String result = single.getDetail();
		// The HTML is loaded with an empty base URL as UTF-8 text.
		webview.loadDataWithBaseURL("", result, "text/html", "UTF-8", "");
	}

	@Override
	public void onClick(View v) {

		if (iv_left.getId() == v.getId()) {
			finish();
		} else if (v.getId() == btn_yuyue.getId()) {
			String title = "确认预约";
			SingSureDialog dialog = new SingSureDialog(
					DesignerDetailsActivity.this, title, position, null,
					"设计师预约", "", "", "");
			dialog.show();
		} else if (v.getId() == tv_right.getId()) {
			// 详情尚未加载时无法分享
			if (single == null) {
				return;
			}
			// The share URL is read from the loaded details each time share is tapped.
			shareUrl = single.getShareUrl();
			new ShareDialog(DesignerDetailsActivity.this, type, "", photo,
					shareUrl).show();
		}
	}
}
