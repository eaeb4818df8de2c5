/*
 * Shows the details of one service order that is waiting to be accepted. `onCreate` binds the
 * views and then calls `init`, which reads the order id and type from the launching Intent. `init`
 * then runs `VipServiceDeatilsTask` on a background thread. The task reports back through
 * `handler` on the main thread: `what` 0 shows a failure toast, and 1 carries the details pojo
 * that `showData` writes into the views. The back control closes the page.
 */
package com.example.minemanager.ui.mycenter.servicerecord.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.VipSerciceDeatilsPojo;
import com.example.minemanager.tasks.VipServiceDeatilsTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;

//超奢待接受页
public class SuperDjsdetailsActivity extends BaseActivity {
	private TextView iv_back,tv_back,tv_title,tv_right,super_title;
	private RoundImageView iv_head;
	private TextView tv_name,tv_level,superdetails_title,superdetails_time;
	private ImageView iv_sex,iv_level,superdetails_image;
	private Button btn_confirm;
	private LinearLayout ll_info;
	private VipSerciceDeatilsPojo bean;
	/**
	 * Both come from Intent extras and may be null if the extra is absent. `type` only picks the
	 * section heading in `showData`.
	 */
	private String orderserverId,type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suerdjsdetails);
		// The views are bound before `init` starts the request, so they are set by the time the
		// handler receives a result.
		findViewById();
		init();
	}
	private void findViewById() {
		// The view with id `iv_left` is cast to `TextView`, so the layout must declare it as a
		// `TextView` or the cast throws at startup.
		iv_back = (TextView)findViewById(R.id.iv_left);
		tv_back= (TextView)findViewById(R.id.tv_left);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_right = (TextView)findViewById(R.id.tv_right);
		
		iv_head= (RoundImageView)findViewById(R.id.iv_head);
		tv_name = (TextView)findViewById(R.id.tv_name);
		iv_sex =(ImageView)findViewById(R.id.iv_sex);
		iv_level = (ImageView)findViewById(R.id.iv_level);
		tv_level =(TextView)findViewById(R.id.tv_level);
		btn_confirm=(Button)findViewById(R.id.btn_confirm);
		ll_info = (LinearLayout)findViewById(R.id.ll_info);
		
		superdetails_time=(TextView)findViewById(R.id.superdetails_time);
		super_title = (TextView)findViewById(R.id.super_title);
		superdetails_title = (TextView)findViewById(R.id.superdetails_title);
		superdetails_image=(ImageView)findViewById(R.id.superdetails_image);
		
		
		
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("服务详情");
		
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}		
			
		});
	}
	
	private void init() {
		Intent t = getIntent();
		orderserverId = t.getStringExtra("orderserverId");
		type=t.getStringExtra("type");
		// The request carries a single parameter, the order id taken from the Intent.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderserverId",orderserverId);
		// The network call runs off the main thread because Android rejects network I/O on the UI
		// thread. The result comes back as a `Message` to `handler`.
		new Thread(){
			public void run() {
				VipServiceDeatilsTask task = new VipServiceDeatilsTask(
						SuperDjsdetailsActivity.this.getApplication(), handler);
				task.getDetails(map, "UTF-8", URLS.SERVERLIFEDETAIL);
			};	
		}.start();
	}

	/**
	 * A `Handler` built without a `Looper` binds to the thread that creates the activity, which is
	 * the main thread, so `handleMessage` may update views. A success message with a null `obj` is
	 * ignored, and any code other than 0 or 1 does nothing.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast("获取服务详情失败");
				break;
			case 1:
				if(msg.obj !=null){
				bean =(VipSerciceDeatilsPojo) msg.obj;
				showData();
				}
				break;      
			}
			super.handleMessage(msg);
		};
	};

	private void showData() {
		// For members at level 2 or below, the name, sex and level views are hidden. Execution
		// then carries on through the statements below for every member.
		if (MobileApplication.mapp.getMemberInfo().getLevelId() <=2) {
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(SuperDjsdetailsActivity.this).loadImage(bean.getGuanJiaImg(), iv_head);
			}
			tv_name.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
			tv_level.setVisibility(View.GONE);
			iv_sex.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
		}
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(SuperDjsdetailsActivity.this).loadImage(bean.getGuanJiaImg(), iv_head);
			}
			if (!Utils.isEmpty(bean.getTitleimage())) {
				ImageOpera.getInstance(SuperDjsdetailsActivity.this).loadImage(bean.getTitleimage(), superdetails_image);
			}
			ImageOpera.getInstance(SuperDjsdetailsActivity.this).loadImage(bean.getTitleimage(), superdetails_image);
			if (!Utils.isEmpty(bean.getName())) {
				ll_info.setVisibility(View.VISIBLE);
			}
			String guanjialevel=bean.getGuanJiaLevel();
			tv_name.setText(bean.getName()+"");
			
			// Only levels "5", "6" and "7" map to star icons. Any other value leaves `iv_level`
			// with its layout image.
			if(guanjialevel.equals("5")){
				iv_level.setImageResource(R.drawable.icon_fivexing);
			}else if(guanjialevel.equals("6")){
				iv_level.setImageResource(R.drawable.icon_sixxing);
			}else if(guanjialevel.equals("7")){
				iv_level.setImageResource(R.drawable.icon_sevenxing);
			}
			superdetails_time.setText(bean.getServerTime());
			// The order type picks the heading: 18 travel, 12 designer, 11 luxury item, and 13 or
			// 14 fashion. Any other type, including null, keeps the layout's text.
			if("18".equals(type)){
				super_title.setText("旅游信息");
			}else if("12".equals(type)){
				super_title.setText("设计师信息");
			}else if("11".equals(type)){
				super_title.setText("超奢单品信息");
			}else if("14".equals(type)||"13".equals(type)){
				super_title.setText("时尚信息");
			}
			superdetails_title.setText(bean.getOrdername());
			
			// Only the exact string "男" (male) selects the male icon. Any other value, null
			// included, gets the other icon.
			if("男".equals(bean.getSex())){
				iv_sex.setImageResource(R.drawable.vip_icon_man);
			}else{
				iv_sex.setImageResource(R.drawable.vip_icon_wowam);
			}
	}

}
