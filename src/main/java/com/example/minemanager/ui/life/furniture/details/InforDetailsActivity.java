/*
 * Detail screen that loads one item by the "position" extra, shows its HTML in a dark WebView and
 * offers sharing. initview reads the extras and requests URLS.PICTURE_DETA on a worker thread. The
 * handler stores the SingleDetailsPojo and renders it. The share button opens ShareDialog with
 * type, photo and the loaded share URL, and does nothing before the details arrive.
 */
package com.example.minemanager.ui.life.furniture.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.SingleDetailsPojo;
import com.example.minemanager.tasks.LifeFashionShowDeatilTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.ShareDialog;

import java.util.HashMap;
import java.util.Map;

public class InforDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView iv_left, tv_left, tv_right;
	private WebView webview;
	private SingleDetailsPojo single;
	private String type, photo, shareUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.designer_details);

		init();
		initview();
	}

	private void init() {
		iv_left = (TextView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		webview = (WebView) findViewById(R.id.webview);
		webview.setBackgroundColor(Color.parseColor("#252729"));

		iv_left.setVisibility(View.VISIBLE);
		tv_left.setVisibility(View.GONE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setBackgroundResource(R.drawable.btn_share);
		tv_right.setText("分享");
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	private void initview() {
		Intent t = getIntent();
		// position is used only as the request's smallTypeId, so it is not kept in a field.
		String position = t.getStringExtra("position");
		type = t.getStringExtra("type");
		photo = t.getStringExtra("photo");

		final Map<String, String> map = new HashMap<String, String>();
		map.put("smallTypeId", position);
		Thread threads = new Thread(new Runnable() {
			public void run() {
				LifeFashionShowDeatilTask pt = new LifeFashionShowDeatilTask(
						InforDetailsActivity.this, handler);
				pt.sendLife(map, "UTF-8", URLS.PICTURE_DETA);
			}
		});
		threads.start();
	}

	/**
	 * When what == 1, the details are stored and rendered. Any other value toasts the optional
	 * message and leaves single null.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				single = (SingleDetailsPojo) msg.obj;
				setDataView();
				break;

			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	private void setDataView() {
		String result = single.getDetail();
		// The detail HTML is rendered as UTF-8 with an empty base URL.
		webview.loadDataWithBaseURL("", result, "text/html", "UTF-8", "");
	}

	@Override
	public void onClick(View v) {
		if (iv_left.getId() == v.getId()) {
			finish();
		} else if (tv_right.getId() == v.getId()) {
			// 详情尚未加载时无法分享
			if (single == null) {
				return;
			}
			// The share URL is read from the loaded details on every tap, not saved at load time.
			shareUrl = single.getShareUrl();

			ShareDialog dialog = new ShareDialog(InforDetailsActivity.this,
					type, "", photo, shareUrl);
			dialog.show();
		}
	}
}
