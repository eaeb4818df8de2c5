/*
 * Shows the sub-types of one service category and lets the user open a sub-type's picture details
 * or start a booking. initdata reads the category id and type from the launching intent. onResume
 * fetches the sub-type list on a new thread each time the screen shows, and handler puts it into
 * the grid when what is 1. The booking button passes the same two extras on to
 * ReserveDetailsActivity.
 */
package com.example.minemanager.ui.life.server;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.LifeGradViewAdapter;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.LifeServiceTask;
import com.example.minemanager.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView tv_title, tv_left, tv_right, iv_left;
	private GridView gridview;
	private Button btn_yuyue;
	private String BigTypeId,type;
	private List<LifeServiceBean> list;
	private LifeGradViewAdapter adapter;
	private List<MyAddressBean> addressList;

	/**
	 * Runs on the main thread. A what of 1 carries the sub-type list; any other what shows msg.obj
	 * as a toast if present.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				list = (List<LifeServiceBean>) msg.obj;
				initviewdata();
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_service);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("服务");
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		iv_left = (TextView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		btn_yuyue = (Button) findViewById(R.id.btn_yuyue);
		gridview = (GridView) findViewById(R.id.gridview);
		btn_yuyue.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		// Reads the extras here, so BigTypeId is set before the first onResume sends its request.
		initdata();
	}

	/**
	 * 初始化生活服务父类数据
	 */
	private void initdata() {
		Intent intent = getIntent();
		BigTypeId = intent.getStringExtra("BigTypeId");
		type = intent.getStringExtra("type");
	}

	@Override
	protected void onResume() {
		// Fetches again on every resume, and each reply replaces the grid's adapter with a new
		// one.
		final Map<String, String> map = new HashMap<String, String>();
		map.put("BigTypeId",BigTypeId);
		Thread threads = new Thread(new Runnable() {
			@Override
			public void run() {
				new LifeServiceTask(ServiceMainActivity.this, handler).sendLife(map, "UTF-8",URLS.LIFE_SERVICE);
			}
		});
		threads.start();
		super.onResume();
	}

	/**
	 * 初始化商品数据
	 */
	private void initviewdata() {
		adapter = new LifeGradViewAdapter(getApplicationContext(), list,getResources());
		gridview.setAdapter(adapter);
		// The click listener is attached only once list is loaded, so onItemClick never runs
		// against a null list.
		gridview.setOnItemClickListener(this);
	}
	
	private void startReserve() {
		Intent intent = new Intent();
		intent.putExtra("BigTypeId", BigTypeId);
		intent.putExtra("type", type);
		intent.setClass(ServiceMainActivity.this, ReserveDetailsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position indexes list directly, because the adapter was built from the same list.
		intent.putExtra("tv_title", list.get(position).getType());
		intent.putExtra("smallTypeId", list.get(position).getId()+"");
		intent.putExtra("photo", list.get(position).getPhoto());
		intent.setClass(ServiceMainActivity.this, PictureDetailsActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// Any view other than the booking button is checked against the two back controls, which
		// close the screen.
		if (v.getId() == btn_yuyue.getId()) {
			startReserve();
		}else {
		if (v.getId() == iv_left.getId() || v.getId() == tv_left.getId()) {
			finish();
		}
	}
	}
}
