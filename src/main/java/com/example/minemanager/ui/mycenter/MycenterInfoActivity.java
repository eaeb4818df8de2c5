/*
 * Shows the logged-in member's profile and opens the edit screen. Each onResume starts a thread
 * that asks MyCenterTask for the member by uuid, and the reply arrives at handler. A what of 1
 * carrying a MemberPojo is stored in memberinfo, passed to UpdateApplicationData and drawn into
 * the views; any other message shows its text. The edit button passes memberinfo to
 * MycenterEditActivity, so it works only after one successful load.
 */
package com.example.minemanager.ui.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.MyCenterTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;

/** 个人信息 */
public class MycenterInfoActivity extends BaseActivity implements OnClickListener {
	ImageView mycenter_background_image;
	TextView iv_left, mycenter_edit;
	// 头像、昵称、账户、等级头像、等级名称、性别
	ImageView mycenter_info_headimage, mycenter_info_vip_image, mycenter_info_sex_image;
	TextView mycenter_info_name, mycenter_info_total, mycenter_info_vip_name;

	TextView mycenter_age, mycenter_birthday;// 年龄、生日
	TextView mycenter_constellation;// 星座
	TextView mycenter_signature;
	TextView mycenter_phone;
	TextView mycenter_job;
	TextView mycenter_email;

	/**
	 * Null until the first successful fetch; until then the edit click does nothing.
	 */
	MemberPojo memberinfo;

	/**
	 * Assigned at the end of findById, before onResume's thread reads it.
	 */
	private Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_info);
		findById();
		SetListener();
	};

	@Override
	protected void onResume() {
		// Refetches on every resume, so edits submitted in MycenterEditActivity appear when the
		// user returns.
		new Thread() {
			public void run() {
				HashMap<String, String> map = new HashMap<String, String>();
				// The request uses the uuid held by the application, not memberinfo, which may
				// still be null.
				map.put("memberId", MobileApplication.mapp.getMemberInfo().getUuid()+"");
				new MyCenterTask(context, handler).getMemberInfo(map, URLS.GETMEMBERINFO);
			};
		}.start();
		super.onResume();
	}

	private void findById() {
		mycenter_background_image=(ImageView)findViewById(R.id.mycenter_background_image);
		iv_left = (TextView) findViewById(R.id.iv_left);
		mycenter_edit = (TextView) findViewById(R.id.mycenter_edit);

		mycenter_info_headimage = (ImageView) findViewById(R.id.mycenter_info_headimage);
		mycenter_info_name = (TextView) findViewById(R.id.mycenter_info_name);
		mycenter_info_sex_image = (ImageView) findViewById(R.id.mycenter_info_sex_image);
		mycenter_info_total = (TextView) findViewById(R.id.mycenter_info_total);
		mycenter_info_vip_image = (ImageView) findViewById(R.id.mycenter_info_vip_image);
		mycenter_info_vip_name = (TextView) findViewById(R.id.mycenter_info_vip_name);

		mycenter_age = (TextView) findViewById(R.id.mycenter_age);
		mycenter_birthday = (TextView) findViewById(R.id.mycenter_birthday);
		mycenter_constellation = (TextView) findViewById(R.id.mycenter_constellation);
		mycenter_signature = (TextView) findViewById(R.id.mycenter_signature);
		mycenter_phone = (TextView) findViewById(R.id.mycenter_phone);
		mycenter_job = (TextView) findViewById(R.id.mycenter_job);
		mycenter_email = (TextView) findViewById(R.id.mycenter_email);
		
		context=this;
	}

	private void SetListener() {
		mycenter_edit.setOnClickListener(this);
		iv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left://退出
			finish();
			break;
		case R.id.mycenter_edit://编辑
			// Without loaded data there is nothing to pass as the "memberinfo" extra, so the click
			// is ignored.
			if (memberinfo != null) {
				Intent intent = new Intent(context, MycenterEditActivity.class);
				intent.putExtra("memberinfo", memberinfo);
				startActivity(intent);
			}
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The instanceof test alone already rejects null; other payloads with what 1 are
				// dropped silently.
				if (msg.obj != null && msg.obj instanceof MemberPojo) {
					memberinfo = (MemberPojo) msg.obj;
					UpdateApplicationData(memberinfo);
					setViewData(memberinfo);
				}
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		};

		// A null bean changes nothing. An empty wallpaper shows the placeholder, but an empty
		// avatar leaves the current image in place.
		private void setViewData(MemberPojo bean) {
			if (bean != null) {
				if (!Utils.isEmpty(bean.getAppwallpaper())) {
					ImageOpera.getInstance(context).loadImage(bean.getAppwallpaper(), mycenter_background_image);
				}else {
					mycenter_background_image.setImageResource(R.drawable.backheadimg);//占位图片
				}
				if (!Utils.isEmpty(bean.getAvatar())) {
					ImageOpera.getInstance(context).loadImage(bean.getAvatar(), mycenter_info_headimage);
				}
				// Levels 1 to 4 each set a name and a badge; any other level leaves the previous
				// text and badge.
				switch (bean.getLevelId()) {
				case 1:// 会员等级为1
					mycenter_info_vip_name.setText("积分级");
					mycenter_info_vip_image.setImageResource(R.drawable.member_jifen);
					break;
				case 2:// 会员等级为2
					mycenter_info_vip_name.setText("翡翠级");
					mycenter_info_vip_image.setImageResource(R.drawable.member_feicui);
					break;
				case 3:// 会员等级为 3
					mycenter_info_vip_name.setText("白金级");
					mycenter_info_vip_image.setImageResource(R.drawable.member_baijin);
					break;
				case 4:// 会员等级为 4
					mycenter_info_vip_name.setText("钻石级");
					mycenter_info_vip_image.setImageResource(R.drawable.member_zuanshi);
					break;
				}
				// "女" selects the female icon and any other non-empty value the male icon; an
				// empty value leaves the icon unchanged.
				if (!Utils.isEmpty(bean.getSex())) {
					if ("女".equals(bean.getSex())) {
						mycenter_info_sex_image.setImageResource(R.drawable.vip_icon_wowam);
					} else {
						mycenter_info_sex_image.setImageResource(R.drawable.vip_icon_man);
					}
				}
				mycenter_info_name.setText(bean.getMembername());
				// Both numbers are converted to strings because TextView.setText(int) would treat
				// them as resource ids.
				mycenter_info_total.setText(bean.getAccpoint() + "");
				mycenter_age.setText(String.valueOf(bean.getAge()));
				mycenter_birthday.setText(bean.getBirth());
				mycenter_constellation.setText(bean.getConstellation());
				mycenter_signature.setText(bean.getSign());
				// Lets a long signature scroll inside its TextView.
				mycenter_signature.setMovementMethod(ScrollingMovementMethod.getInstance());
				mycenter_phone.setText(bean.getPhone());
				mycenter_job.setText(bean.getProfession());
				mycenter_email.setText(bean.getEmail());
			}
		}
	};
}
