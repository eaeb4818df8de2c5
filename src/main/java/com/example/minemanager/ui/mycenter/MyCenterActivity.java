/*
 * Shows the member's own page. onCreate binds the header views and routes five entry rows to their
 * screens through one click listener. onResume fills the views from the member info held by the
 * application object. The filling runs on every resume rather than once in onCreate, so changes
 * made in the opened screens show when the user comes back. The page keeps no member state of its
 * own and reads it afresh each time.
 */
package com.example.minemanager.ui.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.mycenter.mysteward.StewardDetailActivity;
import com.example.minemanager.ui.mycenter.rightscenter.PersonalDataActivity;
import com.example.minemanager.ui.mycenter.servicerecord.ServerRecordActivity;
import com.example.minemanager.ui.mycenter.setting.SettingMainActivity;
import com.example.minemanager.utils.ImageOpera;

/**
 * 我的：会员头像、姓名、性别、积分、等级，以及个人资料、我的管家、权益中心、服务记录、设置入口
 */
public class MyCenterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mycenter_head_image, mycenter_sex_image, mycenter_vip_image;
	private TextView mycenter_name, mycenter_total, mycenter_vip_name;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);
		mycenter_head_image = (ImageView) findViewById(R.id.mycenter_head_image);
		mycenter_name = (TextView) findViewById(R.id.mycenter_name);
		mycenter_sex_image = (ImageView) findViewById(R.id.mycenter_sex_image);
		mycenter_total = (TextView) findViewById(R.id.mycenter_total);
		mycenter_vip_image = (ImageView) findViewById(R.id.mycenter_vip_image);
		mycenter_vip_name = (TextView) findViewById(R.id.mycenter_vip_name);
		// All five rows share this activity as their listener, and onClick tells them apart by
		// view id.
		findViewById(R.id.mycenter_data).setOnClickListener(this);
		findViewById(R.id.mycenter_mysteward).setOnClickListener(this);
		findViewById(R.id.mycenter_rightscent).setOnClickListener(this);
		findViewById(R.id.mycenter_serve).setOnClickListener(this);
		findViewById(R.id.mycenter_setting).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycenter_data:
			startActivity(MycenterInfoActivity.class);
			break;
		case R.id.mycenter_mysteward:
			startActivity(StewardDetailActivity.class);
			break;
		case R.id.mycenter_rightscent:
			startActivity(PersonalDataActivity.class);
			break;
		case R.id.mycenter_serve:
			startActivity(ServerRecordActivity.class);
			break;
		case R.id.mycenter_setting:
			startActivity(SettingMainActivity.class);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 资料编辑后应用中的会员信息已更新，每次回到本页重新显示
		MemberPojo bean = MobileApplication.mapp.getMemberInfo();
		ImageOpera.getInstance(this).loadImage(bean.getAvatar(), mycenter_head_image);
		mycenter_name.setText(bean.getMembername());
		// Only the exact string "女" picks the female icon. Any other value, null included, shows
		// the male icon.
		if ("女".equals(bean.getSex())) {
			mycenter_sex_image.setImageResource(R.drawable.vip_icon_wowam);
		} else {
			mycenter_sex_image.setImageResource(R.drawable.vip_icon_man);
		}
		// Appending "" turns the points value into a string, so setText shows the value itself.
		mycenter_total.setText(bean.getAccpoint() + "");
		// Level ids 1 to 4 each set a name and a badge. Any other id leaves both views as they
		// were, so after an earlier resume they keep showing the last level set.
		switch (bean.getLevelId()) {
		case 1:
			mycenter_vip_name.setText("积分级");
			mycenter_vip_image.setImageResource(R.drawable.member_jifen);
			break;
		case 2:
			mycenter_vip_name.setText("翡翠级");
			mycenter_vip_image.setImageResource(R.drawable.member_feicui);
			break;
		case 3:
			mycenter_vip_name.setText("白金级");
			mycenter_vip_image.setImageResource(R.drawable.member_baijin);
			break;
		case 4:
			mycenter_vip_name.setText("钻石级");
			mycenter_vip_image.setImageResource(R.drawable.member_zuanshi);
			break;
		}
	}
}
