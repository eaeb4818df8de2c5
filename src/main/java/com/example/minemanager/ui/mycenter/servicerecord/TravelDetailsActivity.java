/*
 * Shows the details of one service record, identified by the orderserverId intent extra. onCreate
 * binds the views, sets up the title bar and starts requestData, which runs ServerDeatilsTask on a
 * new thread with this activity's handler. The handler, created on the main thread, receives what
 * 0 for a failed fetch or what 1 with a TravelPojo. On what 1 it stores the TravelPojo in bean and
 * calls showData to fill the views. How much of the assigned person's profile appears depends on
 * the current member's level.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.TravelPojo;
import com.example.minemanager.tasks.ServerDeatilsTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;

/**
 * 服务记录详情页面
 * 
 * */
@SuppressLint("NewApi")
public class TravelDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView iv_back, tv_back, tv_title, tv_right, tv_name, tv_level,
			datatime, type, person, days, email;
	private RoundImageView iv_head;
	private ImageView iv_sex, iv_level;
	/**
	 * Read from the intent in onCreate. If it is null, the string concatenation in requestData
	 * sends the text "null".
	 */
	public String orderserverId;
	
	private TravelPojo bean;
	private LinearLayout ll_info;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveldetails);
		orderserverId = getIntent().getStringExtra("orderserverId");
		findViewById();
		init();
		// This runs last because the handler it feeds writes to the views bound above.
		requestData();
	}

	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("服务详情");
	}

	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_level = (ImageView) findViewById(R.id.iv_level);
		tv_level = (TextView) findViewById(R.id.tv_level);

		datatime = (TextView) findViewById(R.id.travel_datail_datatime);
		type = (TextView) findViewById(R.id.travel_datail_type);
		person = (TextView) findViewById(R.id.travel_datail_person);
		days = (TextView) findViewById(R.id.travel_datail_days);
		email = (TextView) findViewById(R.id.travel_datail_email);

		iv_back.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages arrive on the main thread, so showData can update views. A what 1 message
			// whose obj is not a TravelPojo is dropped without feedback.
			switch (msg.what) {
			case 0:
				showToast("获取服务详情失败");
				break;
			case 1:
				if (null != msg.obj && msg.obj instanceof TravelPojo) {
					bean = (TravelPojo) msg.obj;
					showData();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void requestData() {
		// The network call runs off the main thread, and the task reports back only through
		// handler.
		new Thread() {
			@Override
			public void run() {
				new ServerDeatilsTask(getApplication(), handler)
						.getservicedetail(orderserverId + "", "UTF-8",
								URLS.SERVERLIFEDETAIL);
			}
		}.start();
	}

	private void showData() {
		// Members with levelId 2 or below see only the photo, with the name, level and sex views
		// hidden. Above that level, ll_info is made visible only when a name is present. In both
		// branches the head image loads only when its URL text is non-empty.
		if (MobileApplication.mapp.getMemberInfo().getLevelId() <= 2) {
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
						iv_head);
			}
			tv_name.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
			tv_level.setVisibility(View.GONE);
			iv_sex.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);

		} else {
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
						iv_head);
			}
			if(!Utils.isEmpty(bean.getName()))		ll_info.setVisibility(View.VISIBLE);
				tv_name.setText(bean.getName());
			// The level text is parsed as an integer, so "6" selects icon_sixxing. Values other
			// than 5, 6 or 7 leave the image unchanged.
			switch (Integer.parseInt(bean.getGuanJiaLevel())) {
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
		}
		

		if (null != bean) {
			// Appending an empty string turns each value into text, and a null value becomes
			// "null".
			datatime.setText(bean.getServerTime() + "");
			type.setText(bean.getTypename() + "");
			person.setText(bean.getPeople() + "");
			days.setText(bean.getDay() + "");
			email.setText(bean.getMailbox() + "");
		}
	}

	@Override
	public void onClick(View arg0) {
		// Only the back view registers this activity as its click listener, so every other id is
		// ignored.
		if (arg0.getId() == iv_back.getId()) {
			finish();
		}
	}
}
