/*
 * Shows a completed service record and lets the member rate it. onCreate reads orderserverId and
 * status from the intent, binds the views, disables the confirm button and fetches the details on
 * a background thread through ServerDeatilsTask. The handler turns what 0 and 1 into a failure
 * toast or a call to showData. It treats what 3 and 4 as the outcome of a rating submission and
 * closes the activity after a success. A status above 0 makes showData display the stored rating
 * read-only. Otherwise, moving the RatingBar enables the button, and onClick posts the rating and
 * opinion on another thread.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

import java.util.HashMap;

/**
 * 已完成 服务记录详情页面
 * */
@SuppressLint("NewApi")
public class TravelDetailsCompleteActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	private TextView iv_back, tv_back, tv_title, tv_right, tv_name, tv_level,
			datatime, type, person, days, email;
	private ImageView iv_sex, iv_level;
	private RoundImageView iv_head;
	public String orderserverId;

	private RatingBar ratingBar;
	private EditText et_opinion;
	private Button btn_confirm;
	private TravelPojo bean;
	/**
	 * An intent extra that defaults to 0 when absent; any positive value is treated as already
	 * rated.
	 */
	public int status;
	private LinearLayout ll_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traveldetailscomplete);

		Intent intent = getIntent();
		orderserverId = intent.getStringExtra("orderserverId");
		status = intent.getIntExtra("status", 0);
		findViewById();
		init();
		requestData();
	}

	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("服务详情");

		// The button stays disabled until onRatingChanged sees a positive progress.
		btn_confirm.setEnabled(false);
	}

	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_level = (ImageView) findViewById(R.id.iv_level);
		tv_level = (TextView) findViewById(R.id.tv_level);
		datatime = (TextView) findViewById(R.id.travel_datail_datatime);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		
		type = (TextView) findViewById(R.id.travel_datail_type);
		person = (TextView) findViewById(R.id.travel_datail_person);
		days = (TextView) findViewById(R.id.travel_datail_days);
		email = (TextView) findViewById(R.id.travel_datail_email);

		ratingBar = (RatingBar) findViewById(R.id.RatingBar);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		iv_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs for every message, closing the dialog opened by the submit branch of
			// onClick before any result is shown.
			closeLoadDialog();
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
			case 3:
				showToast("评分成功");
				// After a successful rating the activity finishes, returning to the previous
				// screen.
				finish();
				break;
			case 4:
				showToast("评分失败");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void requestData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderserverId", orderserverId);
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
		// Uses the same level-based profile display as TravelDetailsActivity and adds a sex icon
		// for higher levels. There, "男" selects the male icon, and any other value, null included,
		// selects the other icon.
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
			if ("男".equals(bean.getSex())) {
				iv_sex.setImageResource(R.drawable.vip_icon_man);
			} else {
				iv_sex.setImageResource(R.drawable.vip_icon_wowam);
			}
		}

		if (null != bean) {
			datatime.setText(bean.getServerTime() + "");
			type.setText(bean.getTypename() + "");
			person.setText(bean.getPeople() + "");
			days.setText(bean.getDay() + "");
			email.setText(bean.getMailbox() + "");
		}

		// 已评论过的
		if (status > 0) {
			ratingBar.setIsIndicator(true);
			ratingBar.setRating(Integer.valueOf(bean.getPingJiaLevel()));
			et_opinion.setEnabled(false);
			et_opinion.setText(bean.getPingjia());
			btn_confirm.setEnabled(false);
			btn_confirm.setBackgroundResource(R.drawable.exit_bg_n);
			btn_confirm.setText("服务已评分");
		} else {
			// Unrated records stay editable, and the button is enabled later by onRatingChanged.
			ratingBar.setIsIndicator(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.btn_confirm:
			// Zero progress means no rating was chosen, so nothing is sent.
			if (ratingBar.getProgress() <= 0) {
				showToast("请对服务进行评分");
				return;
			}

			showLoadDialog("正在评分，请稍候");
			// The map is final so the anonymous thread can capture it. guanjiaid comes from the
			// member info held by MobileApplication, not from bean.
			final HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("serviceorderid", orderserverId);
			map.put("guanjiaid", MobileApplication.mapp.getMemberInfo()
					.getGuanjiaId());
			map.put("pingjialevel", ratingBar.getProgress());
			map.put("pingjia", et_opinion.getText().toString());
			new Thread() {
				@Override
				public void run() {
					new ServerDeatilsTask(getApplication(), handler)
							.postDetails(map, "UTF-8", URLS.POSTDJSXQ);
				}
			}.start();
			break;
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The check reads progress instead of the rating argument. Any positive value enables the
		// button with the active background, and zero disables it again, so clearing the bar to 0
		// greys the button out.
		if (ratingBar.getProgress() > 0) {
			btn_confirm.setBackgroundResource(R.drawable.btn_a_h);
			btn_confirm.setEnabled(true);
		} else {
			btn_confirm.setBackgroundResource(R.drawable.exit_bg_n);
			btn_confirm.setEnabled(false);
		}
	}
}
