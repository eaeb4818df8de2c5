/*
 * Read-only view of one finished service. onCreate reads the order id, binds views in init and
 * fetches details on a background thread through ServerDeatilsTask. The handler stores the
 * returned ServerDetails, swaps its items into the grid list and calls showData to fill the page.
 * Unlike the scoring page it has no rating controls.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.ServiceGrideAdapter;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.ServerDeatilsTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.vo.ServerDetails;
import com.example.minemanager.vo.ServerList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务详情界面
 */
@SuppressLint("NewApi")
public class ServerDetailsActivity extends BaseActivity {

	// 控件
	private TextView iv_back; // 返回按钮
	private TextView tv_back;
	private TextView tv_title;// 标题
	private TextView tv_right;// 右边按钮
	private LinearLayout ll_info;
	private TextView tv_name;
	private ImageView iv_level;
	private ImageView iv_sex;
	private TextView tv_level;
	private TextView serverTime;
	private TextView et_street;
	private TextView tv_remarks;
	private GridView gv_service;
	private RoundImageView iv_head;

	// 成员变量
	private ArrayList<ServerList> mDataList;
	private ServiceGrideAdapter adapte;
	private ServerDetails bean;
	public String orderserverId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_details);
		// Read before getlist, which sends it as the only request parameter.
		orderserverId = getIntent().getStringExtra("orderserverId");
		init();
		getlist();
	}

	private void getlist() {

		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderserverId", orderserverId);

		// The request runs off the main thread. Its result reaches handler, which runs on the main
		// thread that created it.
		new Thread() {
			public void run() {
				ServerDeatilsTask task = new ServerDeatilsTask(getApplication(), handler);
				task.getDetails(map, "UTF-8",URLS.GETDJSXQ);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only codes 0 and 1 are acted on, and no loading dialog is closed here.
			switch (msg.what) {

			case 0:// 获取出错
				showToast("获取服务详情失败");
				break;

			case 1: // 解析返回值
				// A null payload is ignored. A payload of another type returns early and skips
				// super.handleMessage.
				if (null != msg.obj) {
					if (msg.obj instanceof ServerDetails) {
						bean = (ServerDetails) msg.obj;
						mDataList.clear();
						mDataList.addAll(bean.getServerList());
						showData();
					} else {
						return;
					}
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	private void init() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		serverTime = (TextView) findViewById(R.id.tv_time);
		tv_remarks = (TextView) findViewById(R.id.tv_remarks);
		et_street = (TextView) findViewById(R.id.tv_address);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_level = (TextView) findViewById(R.id.tv_level);
		iv_level = (ImageView) findViewById(R.id.iv_level);
		gv_service = (GridView) findViewById(R.id.gv_service);
		mDataList = new ArrayList<ServerList>();
		// Placeholder item so the adapter has content before the response arrives. The grid stays
		// invisible until showData.
		mDataList.add(new ServerList());
		adapte = new ServiceGrideAdapter(this, mDataList);
		gv_service.setAdapter(adapte);
		gv_service.setVisibility(View.INVISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title.setText("服务详情");
	}

	private void showData() {
		// At level 2 or below the name, level and sex views are hidden first.
		if(MobileApplication.mapp.getMemberInfo().getLevelId()<=2){
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
						iv_head);
			}
			tv_name.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
			tv_level.setVisibility(View.GONE);
			iv_sex.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
		} 
			// The lines from here on run at every member level, including after the branch above.
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
						iv_head);
			}
			if (!Utils.isEmpty(bean.getName())) {
				ll_info.setVisibility(View.VISIBLE);
			}
			tv_name.setText(bean.getName());
			// Levels 5 to 7 pick a star drawable. Other values keep the layout's default.
			switch (bean.getGuanJiaLevel()) {
			case 5:
				iv_level.setImageResource(R.drawable.icon_fivexing);
				break;
			case 6:
				iv_level.setImageResource(R.drawable.icon_sixxing);
				break;
			case 7:
				iv_level.setImageResource(R.drawable.icon_sevenxing);
				break;

			}
        
		if (!"".equals(bean.getAddress()) && bean.getAddress()!=null) {
			et_street.setText(bean.getAddress());
		}
		// A non-empty hand address overwrites the plain address set just above.
		if (!"".equals(bean.getHandAddress()) && bean.getHandAddress()!=null) {
			et_street.setText(bean.getHandAddress());
		}
		serverTime.setText(bean.getServerTime());
		tv_remarks.setText(bean.getSpecialRemark());
		// Two-row height is the measured height times two plus the vertical spacing. For example,
		// 80 px and 8 px give 168 px. getHeight is 0 if the grid has not been laid out yet.
		if (mDataList.size() > 2) {
			ViewGroup.LayoutParams lp = gv_service.getLayoutParams();
			lp.height = gv_service.getHeight() * 2
					+ gv_service.getVerticalSpacing();
			gv_service.setLayoutParams(lp);
		}
		gv_service.setVisibility(View.VISIBLE);
		adapte.notifyDataSetChanged();

		// Null or any value other than "男" gets the second icon.
		if ("男".equals(bean.getSex()))
			iv_sex.setImageResource(R.drawable.vip_icon_man);
		else
			iv_sex.setImageResource(R.drawable.vip_icon_wowam);

	}
}
