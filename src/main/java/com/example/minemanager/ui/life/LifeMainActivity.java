/*
 * Displays the life home screen as a grid of categories fetched from the server. init hides the
 * side title buttons and starts a LifeMainTask request on a worker thread. The result returns
 * through handler: a what of 1 carries the category list, which is stored in list and bound to a
 * GridViewAdapter, and any other code toasts msg.obj. A tap on a cell opens the screen for that
 * position and passes the tapped bean's id.
 */
package com.example.minemanager.ui.life;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.GridViewAdapter;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.LifeMainBean;
import com.example.minemanager.tasks.LifeMainTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.life.fashion.FashionActivity;
import com.example.minemanager.ui.life.furniture.FurnitureMainActivity;
import com.example.minemanager.ui.life.server.ServiceMainActivity;
import com.example.minemanager.ui.life.travel.CustomRouteActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeMainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView tv_left, tv_title, tv_right;
	private GridView gridview;
	private List<Map<String, Object>> items;
	private GridViewAdapter adapter;
	/**
	 * Set only from a successful response; its positions match the grid positions that onItemClick
	 * switches on.
	 */
	private ArrayList<LifeMainBean> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_main_page);
		init();
	}

	public void init() {
		gridview = (GridView) findViewById(R.id.gridview);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		tv_title.setText("生活");
		tv_left.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		initdata();

	}

	private void initdata() {
		// Sent empty, so the request carries no parameters.
		Map<String, String> map = new HashMap<String, String>();
		// The request runs on its own thread; view updates happen in handler, not here.
		Thread threads = new Thread(new Runnable() {

			@Override
			public void run() {
				new LifeMainTask(LifeMainActivity.this, handler).sendLife(map,
						"UTF-8", URLS.LIFE_MAIN);

			}

		});
		threads.start();
	}

	private void initviewdata() {
		adapter = new GridViewAdapter(getApplicationContext(), list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	// 获取生活大首页三级页面
	final Handler handler = new Handler() {
		// Created without a Looper argument, so it binds to the thread that builds the activity,
		// and handleMessage runs there, where touching gridview is allowed.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				list = (ArrayList<LifeMainBean>) msg.obj;
				// The adapter and click listener are attached only now, so the grid stays empty
				// and untappable until data arrives.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position picks the target: 0 opens the service screen with id and type, 1 opens fashion
		// with the id as productclassid, 2 opens furniture with the id as BigTypeId, and 3 opens
		// travel with no extras; other positions do nothing. Each id becomes a string through +
		// "".
		if (position == 0) {// 家政服务
			Intent t = new Intent();
			t.putExtra("BigTypeId",
					list.get(position).getId() + "");
			t.putExtra("type", list.get(position).getType());
			t.setClass(this, ServiceMainActivity.class);
			this.startActivity(t);
		}
		if (position == 3) {// 旅游
			Intent t = new Intent();
			t.setClass(this, CustomRouteActivity.class);// 旅游
			this.startActivity(t);
		} else if (position == 2) {// 定制家居
			Intent t = new Intent();
			t.putExtra("BigTypeId",
					list.get(position).getId() + "");
			t.setClass(this, FurnitureMainActivity.class);// 定制家居
			this.startActivity(t);
		} else if (position == 1) {// 时尚
			Intent t = new Intent();
			t.putExtra("productclassid", list.get(position).getId() + "");
			t.setClass(this, FashionActivity.class);
			this.startActivity(t);
		}

	}
}
