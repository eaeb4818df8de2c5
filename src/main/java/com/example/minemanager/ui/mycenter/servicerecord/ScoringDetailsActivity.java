/*
 * Lets the member view a finished service and rate it. onCreate reads the order id and a status
 * flag from the intent, binds views, then fetches details on a background thread, and the handler
 * fills the page through showData. A positive status makes the page read-only with the stored
 * rating. Otherwise the submit button unlocks once the rating is above zero, onClick posts the
 * rating, and the handler shows the outcome and closes the page on success.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
 * 评分服务详情
 */
@SuppressLint("NewApi")
public class ScoringDetailsActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	// 控件
	private TextView iv_back; // 返回按钮
	private TextView tv_back;
	private TextView tv_title;// 标题
	private TextView tv_right;// 右边按钮

	private RatingBar ratingBar;
	private EditText et_opinion;
	private Button btn_confirm;
	private LinearLayout ll_info;
	private ImageView iv_sex;
	private TextView tv_name;
	private TextView tv_level;
	private ImageView iv_level;
	private TextView serverTime;
	private TextView tv_street;
	private EditText tv_remarks;
	private GridView gv_service;
	private RoundImageView iv_head;

	// 成员变量

	private int status;
	private ServiceGrideAdapter adapte;
	private ServerDetails bean;
	/**
	 * Starts with one empty placeholder so the grid has an item before data arrives. The details
	 * response replaces it wholesale.
	 */
	private ArrayList<ServerList> mDataList;
	/**
	 * 服务id
	 */
	public String orderserverId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scoringdetails);
		Intent intent = getIntent();
		orderserverId = intent.getStringExtra("orderserverId");
		// Defaults to 0 when the extra is absent, which leaves the rating editable.
		status=intent.getIntExtra("status", 0);
		// findViewById must run before init. setOnClickListener makes a button clickable, so
		// init's setClickable(false) has to come after it to keep submit locked until a rating is
		// chosen.
		findViewById();
		init();
		getlist();
	}

	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("服务记录");
		btn_confirm.setClickable(false);
	}

	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_head = (RoundImageView) findViewById(R.id.iv_head);
		serverTime = (TextView) findViewById(R.id.time);
		tv_remarks = (EditText) findViewById(R.id.tv_remark);
		tv_street = (TextView) findViewById(R.id.tv_street);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_level = (ImageView) findViewById(R.id.iv_level);
		tv_level = (TextView) findViewById(R.id.tv_level);
		ll_info = (LinearLayout) findViewById(R.id.ll_info);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		gv_service = (GridView) findViewById(R.id.gv_service);
		ratingBar = (RatingBar) findViewById(R.id.RatingBar);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		mDataList = new ArrayList<ServerList>();
		mDataList.add(new ServerList());
		adapte = new ServiceGrideAdapter(this, mDataList);
		gv_service.setAdapter(adapte);
		// INVISIBLE keeps the grid's layout space until showData reveals it.
		gv_service.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
	}

	private void getlist() {

		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderserverId", orderserverId);

		new Thread() {
			public void run() {
				ServerDeatilsTask task = new ServerDeatilsTask(getApplication(), handler);
				task.getDetails(map, "UTF-8",URLS.GETDJSXQ);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message code, before the switch.
			closeLoadDialog();
			switch (msg.what) {

			case 0:// 获取出错
				showToast("获取服务详情失败");
				break;

			case 1: // 解析返回值
				// Any payload that is not a ServerDetails is ignored, and the grid keeps its
				// placeholder.
				if (null != msg.obj && msg.obj instanceof ServerDetails) {
					bean = (ServerDetails) msg.obj;
					mDataList.clear();
					mDataList.addAll(bean.getServerList());
					showData();
				}
				break;

			// Codes 3 and 4 answer the rating post started in onClick. Success also closes the
			// page.
			case 3:
				dismissProgressDialog();
				showToast("评分成功");
				finish();
				break;
			case 4:
				dismissProgressDialog();
				showToast("评分失败");
				break;
			}
			super.handleMessage(msg);
		};
	};
	private void showData(){
		// Members at level 2 or below see only the head image. The name, level and sex views are
		// hidden.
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
		} else {
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
						iv_head);
			}
			// The info row appears only when a name came back, though the name text is set either
			// way.
			if (!Utils.isEmpty(bean.getName())) {
				ll_info.setVisibility(View.VISIBLE);
			}
			tv_name.setText(bean.getName());
			// Only levels 5 to 7 have a star image. Other values keep whatever image the layout
			// gives.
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
		}
		
		// A non-empty hand address is applied second, so it wins over the plain address when both
		// are set.
		if (!"".equals(bean.getAddress()) && bean.getAddress()!=null) {
			tv_street.setText(bean.getAddress());
		}
		if (!"".equals(bean.getHandAddress()) && bean.getHandAddress()!=null) {
			tv_street.setText(bean.getHandAddress());
		}
		serverTime.setText(bean.getServerTime());
		tv_remarks.setText(bean.getSpecialRemark());
		// With more than two items the grid is resized to two rows. For example, a current height
		// of 100 px and spacing of 10 px gives 210 px. This relies on the grid already being laid
		// out, since getHeight is 0 before that.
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
		// A positive status marks an already-rated service. The stored rating and comment are
		// shown read-only, and the button is disabled and relabelled.
		if(status > 0){
			ratingBar.setIsIndicator(true);
			ratingBar.setRating(Integer.valueOf(bean.getPingJiaLevel()));
			if(!"".equals(bean.getPingjia()) && bean.getPingjia()!=null){
				et_opinion.setText(bean.getPingjia());}
			else
			{et_opinion.setText(" ");}
			et_opinion.setEnabled(false);
			btn_confirm.setEnabled(false);
			btn_confirm.setBackgroundResource(R.drawable.exit_bg_n);
			btn_confirm.setText("服务已评分");
		}
		else
			ratingBar.setIsIndicator(false);
	}

	@Override
	public void onClick(View arg0) {
		// There is no return after finish, so the switch below still runs. It only matches the
		// confirm button.
		if (arg0.getId() == iv_back.getId())
			finish();
		switch (arg0.getId()) {
		// Reached only once onRatingChanged has made the button clickable.
		case R.id.btn_confirm:
			showLoadDialog("正在评分，请稍候");
			final HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("serviceorderid", orderserverId);
			map.put("guanjiaid", MobileApplication.mapp.getMemberInfo().getGuanjiaId());
			// Sends the bar's integer progress, not its float rating.
			map.put("pingjialevel", ratingBar.getProgress());
			map.put("pingjia", et_opinion.getText().toString());
			
			// The post runs off the main thread, and its reply comes back through handler.
			new Thread(){
				public void run() {
					ServerDeatilsTask task = new ServerDeatilsTask(getApplication(), handler);
					task.postDetails(map, "UTF-8",URLS.POSTDJSXQ);
				}
			}.start();
			break;	
		}
	}

	@Override
	public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
		// Progress above zero unlocks submission with the btn_a_h background. Clearing the rating
		// locks it again with exit_bg_n.
		if(arg0.getProgress()>0){
			btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_a_h));
			btn_confirm.setClickable(true);
		}
		else{
			btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.exit_bg_n));
			btn_confirm.setClickable(false);
		}
	}

}
