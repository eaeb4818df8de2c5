/*
 * Lists the member's service addresses and offers an add button as the list's footer. Each time
 * the screen resumes, a background thread sends the member id through MyAddressTask, and the task
 * reports back through the handler. A message with what 1 carries the address list, which is bound
 * to a new adapter; any other message shows its obj text as a toast. The footer button opens
 * AddAddressActivity, and either back view closes the screen.
 */
package com.example.minemanager.ui.mycenter.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.SettingMyAddressAdapter;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.MyAddressTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.life.server.AddAddressActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的服务地址列表
 * */
public class MyServiceAddActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, iv_left, tv_left, tv_right;
	
	private Button btn_addnew;
	private ListView listview;
	
	/**
	 * Replaced wholesale by each successful load, and read only when building the adapter.
	 */
	private List<MyAddressBean> list;
	private SettingMyAddressAdapter adapter;
	
	/**
	 * Footer row inflated once in init, holding btn_addnew; it is added before any adapter is set,
	 * which older Android versions require for footers.
	 */
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_service_add);
		init();
	}

	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的服务地址");

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setVisibility(View.GONE);
		
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);

		iv_left = (TextView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);

		listview = (ListView) findViewById(R.id.listview);
		
		LayoutInflater inflater = (LayoutInflater)  getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.item_history_listview_footer, null);
		btn_addnew = (Button) view.findViewById(R.id.btn_addnew);
		listview.addFooterView(view);
		
		tv_left.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		btn_addnew.setOnClickListener(this);
	}
	
	/**
	 * 获取我的服务地址集合
	 * */
	private void initData(){
		final Map<String, String> map = new HashMap<String, String>();
		// Concatenating with an empty string turns the uuid into the text value the request map
		// needs.
		map.put("memberId", MobileApplication.mapp.getMemberInfo().getUuid()+"");
		
		// The network request runs off the main thread; results come back only through handler,
		// never by return value.
		Thread threads = new Thread(new Runnable() {
			
			@Override
			public void run() {
				new MyAddressTask(MyServiceAddActivity.this,handler).sendLife(map, "UTF-8", URLS.SERVICE_ADDRESS);
			}
		});
		threads.start();
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the main
	 * thread and may touch the ListView.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Unchecked cast that relies on MyAddressTask putting a List of MyAddressBean in
				// obj whenever what is 1.
				list = (List<MyAddressBean>) msg.obj;
				initviewdata();
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		};
	};
	
	/**
	 * 加载数据源
	 * */
	private void initviewdata(){
		// A fresh adapter is built on every load rather than updating the old one, so the list
		// always shows the latest response.
		adapter = new SettingMyAddressAdapter(this, list);
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate means the list is fetched again after returning
		// from AddAddressActivity.
		initData();
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {

		if (v.getId() == iv_left.getId()||v.getId() == tv_left.getId()) {
			finish();
		}else if (btn_addnew.getId() == v.getId()) {
			Intent t = new Intent(MyServiceAddActivity.this, AddAddressActivity.class);
			// Passes the boolean extra state as false to the add screen.
			t.putExtra("state", false);
			startActivity(t);
		}
	}
}
