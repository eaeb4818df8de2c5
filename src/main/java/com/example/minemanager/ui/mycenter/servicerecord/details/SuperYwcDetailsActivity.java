/*
 * Shows a completed service order and lets the member rate it once. `init` reads the order id,
 * rating status and type from the Intent, then fetches the details on a background thread.
 * `handler` hands the fetched details to `showData`. If the order is already rated, the stored
 * score and opinion are shown read-only; otherwise a nonzero rating enables the confirm button.
 * Clicking confirm posts the rating through `ServerDeatilsTask`, and `handler` reacts to `what` 3
 * (success, the page closes) or 4 (failure toast).
 */
package com.example.minemanager.ui.mycenter.servicerecord.details;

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
import com.example.minemanager.pojo.VipSerciceDeatilsPojo;
import com.example.minemanager.tasks.ServerDeatilsTask;
import com.example.minemanager.tasks.VipServiceDeatilsTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;

//已完成详情
public class SuperYwcDetailsActivity extends BaseActivity
implements RatingBar.OnRatingBarChangeListener,View.OnClickListener{
	private TextView iv_back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_right;
	private TextView tv_name;
	private ImageView iv_sex;
	private ImageView iv_head;
	private ImageView iv_level;
	private TextView tv_level;
	private RatingBar ratingBar;
    private EditText et_opinion;
    private ImageView superdetails_image;
    private Button btn_confirm;
    private LinearLayout ll_info;
    private TextView superdetails_time,superdetails_title,type_title;
    private VipSerciceDeatilsPojo bean;
    /**
     * `orderserverId` is used both to fetch the details and, as `serviceorderid`, in the rating
     * post. `type` only picks the heading text.
     */
    private String orderserverId,type;
       /** 是否评分状态 0为未评分，1为已评分 */
       private int status;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.unsuperdetails_activity);
		findById();
		init();
	}

	private void findById() {
		iv_back = (TextView)findViewById(R.id.iv_left);
		tv_back= (TextView)findViewById(R.id.tv_left);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_right = (TextView)findViewById(R.id.tv_right);
		iv_head= (ImageView)findViewById(R.id.iv_head);
		
		tv_name = (TextView)findViewById(R.id.tv_name);
		iv_sex =(ImageView)findViewById(R.id.iv_sex);
		ll_info=(LinearLayout)findViewById(R.id.ll_info);
		tv_level =(TextView)findViewById(R.id.tv_level);
		iv_level =(ImageView)findViewById(R.id.iv_level);
		type_title =(TextView)findViewById(R.id.type_title);
		superdetails_title =(TextView)findViewById(R.id.superdetails_title);
		superdetails_time=(TextView)findViewById(R.id.superdetails_time);
		superdetails_image=(ImageView)findViewById(R.id.superdetails_image);
		ratingBar = (RatingBar)findViewById(R.id.RatingBar);
		et_opinion=(EditText)findViewById(R.id.et_opinion);
		
		btn_confirm=(Button)findViewById(R.id.btn_confirm);
		
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("服务详情");
		
		
		// The back control and the confirm button share `onClick`, which tells them apart by
		// comparing view ids.
		iv_back.setOnClickListener(this);

		// Confirm stays disabled until `onRatingChanged` sees progress above zero, so an empty
		// rating cannot be submitted.
		btn_confirm.setEnabled(false);
		btn_confirm.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
	}
	private void init() {
		Intent intent=getIntent();
		orderserverId = intent.getStringExtra("orderserverId");
		// A missing extra yields status 0, so the page then opens in rating mode.
		status= intent.getIntExtra("status",0);
		type=intent.getStringExtra("type");
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderserverId",orderserverId);
		// Runs the details request off the UI thread. The task replies to `handler` with `what` 0
		// or 1.
		new Thread(){
			public void run() {
				VipServiceDeatilsTask task = new VipServiceDeatilsTask(
						SuperYwcDetailsActivity.this.getApplication(), handler);
				task.getDetails(map, "UTF-8", URLS.SERVERLIFEDETAIL);
			};	
		}.start();
	}

	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message, so the dialog `onClick` opens before posting a rating
			// is closed whether the post succeeds or fails.
			closeLoadDialog();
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
			// Codes 3 and 4 answer the rating post started in `onClick`. On success the activity
			// finishes, so the member returns to the previous screen.
			case 3:
				showToast("评分成功");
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
	/**
	 * At level 2 or below, only the butler image is loaded and ll_info keeps its layout
	 * visibility. Above that, the name and star badge are filled; levels 5 to 7 get icons.
	 */
	private void showData() {
		if (MobileApplication.mapp.getMemberInfo().getLevelId() <= 2) {
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(SuperYwcDetailsActivity.this)
						.loadImage(bean.getGuanJiaImg(), iv_head);
			}
			tv_name.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
			tv_level.setVisibility(View.GONE);
			iv_sex.setVisibility(View.GONE);
			iv_level.setVisibility(View.GONE);
		} else {
			if (!Utils.isEmpty(bean.getGuanJiaImg())) {
				ImageOpera.getInstance(SuperYwcDetailsActivity.this)
						.loadImage(bean.getGuanJiaImg(), iv_head);
			}
			if (!Utils.isEmpty(bean.getName())) {
				ll_info.setVisibility(View.VISIBLE);
			}
			tv_name.setText(bean.getName() + "");
			String guanjialevel = bean.getGuanJiaLevel();
			if (guanjialevel.equals("5")) {
				iv_level.setImageResource(R.drawable.icon_fivexing);
			} else if (guanjialevel.equals("6")) {
				iv_level.setImageResource(R.drawable.icon_sixxing);
			} else if (guanjialevel.equals("7")) {
				iv_level.setImageResource(R.drawable.icon_sevenxing);
			}
		}
		if (!Utils.isEmpty(bean.getTitleimage())) {
			ImageOpera.getInstance(SuperYwcDetailsActivity.this).loadImage(
					bean.getTitleimage(), superdetails_image);
		}
		if("18".equals(type)){
			type_title.setText("旅游信息");
		}else if("12".equals(type)){
			type_title.setText("设计师信息");
		}else if("11".equals(type)){
			type_title.setText("超奢单品信息");
		}else if("14".equals(type)||"13".equals(type)){
			type_title.setText("时尚信息");
		}
		superdetails_title.setText(bean.getOrdername());
		superdetails_time.setText(bean.getServerTime());
		if("男".equals(bean.getSex())){
			iv_sex.setImageResource(R.drawable.vip_icon_man);
		}else{
			iv_sex.setImageResource(R.drawable.vip_icon_wowam);
		}
		// A status above zero means the order is already rated. `getPingJiaLevel` must hold a
		// decimal integer string such as "4", which is parsed into a 4-star rating.
		if(status>0){
			// As an indicator the bar ignores touches, so the member cannot change the stored
			// score.
			ratingBar.setIsIndicator(true);
			ratingBar.setRating(Integer.valueOf(bean.getPingJiaLevel()));
			et_opinion.setText(bean.getPingjia());
			et_opinion.setEnabled(false);
			// This comes after `setRating` because `setRating` also fires `onRatingChanged`, which
			// would re-enable the button for any nonzero stored score.
			btn_confirm.setEnabled(false);
			btn_confirm.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.exit_bg_n));
			btn_confirm.setText("服务已评分");
		}else{
			ratingBar.setIsIndicator(false);
		}
	}

	@Override
	public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
		// Decides from the bar's integer progress rather than the float argument. Zero progress
		// means no stars, so the button reverts to the disabled background.
		if (arg0.getProgress() > 0) {
			btn_confirm.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_a_h));
			btn_confirm.setEnabled(true);
		} else {
			btn_confirm.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.exit_bg_n));
			btn_confirm.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId()==iv_back.getId()){
			finish();
		}else if(v.getId()==btn_confirm.getId()){
		    // The dialog stays up until `handler` receives the post's reply and closes it.
		    showLoadDialog("正在评分，请稍候");
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("serviceorderid",
					orderserverId);
			// The butler id comes from the logged-in member's info, not from the fetched order
			// details.
			map.put("guanjiaid", MobileApplication.mapp.getMemberInfo().getGuanjiaId());
			// Sends the bar's integer progress, not the float rating, together with the opinion
			// text exactly as typed (possibly empty).
			map.put("pingjialevel", ratingBar.getProgress());
			map.put("pingjia", et_opinion.getText().toString());
			new Thread() {
				public void run() {
					ServerDeatilsTask task = new ServerDeatilsTask(
							SuperYwcDetailsActivity.this.getApplication(),
							handler);
					task.postDetails(map, "UTF-8", URLS.POSTDJSXQ);
				};
			}.start();
		}
	}
	
}
