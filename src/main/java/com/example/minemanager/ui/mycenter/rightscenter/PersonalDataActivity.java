/*
 * Shows the signed-in member's rights center. The screen has a header with avatar, name, tier and
 * points, and four tabs that each swap a fragment into one container. onCreate binds views, shows
 * an empty rights-center fragment, fills the header from the member cached in MobileApplication,
 * then starts a background request. The result comes back through handler: a successful message
 * replaces all four fragments with ones built from the response, sets the points, and selects the
 * first tab by calling onClick. mCurrentFragment is shared by showFragment and every tab switch,
 * so each switch hides the fragment last shown.
 */
package com.example.minemanager.ui.mycenter.rightscenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberGiftPojo;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.MyCenterTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.PersonalHonourEnjoyVolumeFragment;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.PersonalMeRightsFragment;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.PersonalRightsCenterFragment;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.PersonalVipGiftFragment;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.vo.RightsCenterVo;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Fragment last committed as visible in the Personal_Context container. It is null until the
	 * first successful showFragment commit, so that first call hides nothing.
	 */
	private Fragment mCurrentFragment = null;

	private TextView iv_back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_right;
	private LinearLayout ll_RightsCenter, ll_MeRights,
			ll_Honour_Enjoy_Volume, ll_Vip_Gift;
	private RoundImageView Personal_head_image;
	private TextView Personal_Name;
	private TextView Personal_sum;
	private TextView Personal_Vip_Name;
	private ImageView Personal_Vip_Image;
	private TextView Personal_RightsCenter, Personal_MeRights,
			Personal_Honour_Enjoy_Volume, Personal_Vip_Gift;
	private View line_RightsCenter, line_MeRights,
			line_Honour_Enjoy_Volume, line_Vip_Gift;

	/**
	 * Only centerFragment is filled early, by init with empty data; the other three start null.
	 * handler replaces all four when the response arrives, and onClick creates an empty one on
	 * demand if its tab is tapped first.
	 */
	private PersonalRightsCenterFragment centerFragment;
	private PersonalMeRightsFragment meRightsFragment;
	private PersonalHonourEnjoyVolumeFragment enjoyVolumeFragment;
	private PersonalVipGiftFragment vipGiftFragment;

	/**
	 * The order matters: views must be bound before init and setListener use them. handler already
	 * exists as a field initialiser before requestData hands it to the background task.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		findViewById();
		init();
		setListener();
		setViewData();
		requestData();
	}

	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		ll_RightsCenter = (LinearLayout) findViewById(R.id.ll_RightsCenter);
		ll_MeRights = (LinearLayout) findViewById(R.id.ll_MeRights);
		ll_Honour_Enjoy_Volume = (LinearLayout) findViewById(R.id.ll_Honour_Enjoy_Volume);
		ll_Vip_Gift = (LinearLayout) findViewById(R.id.ll_Vip_Gift);

		Personal_head_image = (RoundImageView) findViewById(R.id.Personal_head_image);
		Personal_Name = (TextView) findViewById(R.id.Personal_Name);
		Personal_sum = (TextView) findViewById(R.id.Personal_sum);
		Personal_Vip_Name = (TextView) findViewById(R.id.Personal_Vip_Name);
		Personal_Vip_Image = (ImageView) findViewById(R.id.Personal_Vip_Image);
		Personal_RightsCenter = (TextView) findViewById(R.id.Personal_RightsCenter);
		Personal_MeRights = (TextView) findViewById(R.id.Personal_MeRights);
		Personal_Honour_Enjoy_Volume = (TextView) findViewById(R.id.Personal_Honour_Enjoy_Volume);
		Personal_Vip_Gift = (TextView) findViewById(R.id.Personal_Vip_Gift);

		line_RightsCenter = findViewById(R.id.line_RightsCenter);
		line_MeRights = findViewById(R.id.line_MeRights);
		line_Honour_Enjoy_Volume = findViewById(R.id.line_Honour_Enjoy_Volume);
		line_Vip_Gift = findViewById(R.id.line_Vip_Gift);

	}

	private void init() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("权益中心");
		
		// Shows a placeholder built from four empty lists, so the container has content before the
		// network reply. No tab is highlighted here; that happens when the reply's handler calls
		// onClick.
		if(centerFragment == null){			
			centerFragment = new PersonalRightsCenterFragment(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
		}
		showRightsCenterInfo();
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		ll_RightsCenter.setOnClickListener(this);
		ll_MeRights.setOnClickListener(this);
		ll_Honour_Enjoy_Volume.setOnClickListener(this);
		ll_Vip_Gift.setOnClickListener(this);
	}

	/**
	 * Member read from MobileApplication by setViewData(); it stays null when no member is cached.
	 */
	MemberPojo bean;

	/**
	 * Fills the header from the cached member only, while the points total comes later from
	 * setViewData(MemberPojo) with the response's member. An empty avatar or name leaves the
	 * layout's defaults in place.
	 */
	private void setViewData() {
		if (MobileApplication.mapp.getMemberInfo() != null) {
			bean = MobileApplication.mapp.getMemberInfo();
			if (!Utils.isEmpty(bean.getAvatar())) {
				ImageOpera.getInstance(this).loadImage(bean.getAvatar(),
						Personal_head_image);
			}
			if (!Utils.isEmpty(bean.getMembername())) {
				Personal_Name.setText(bean.getMembername());
			}
			if (!Utils.isEmpty(bean.getLevelId() + "")) {
				// Levels 1 to 4 each set a tier label and badge drawable. Any other level matches
				// no case and leaves the tier views unchanged.
				switch (bean.getLevelId()) {
				case 1:
					Personal_Vip_Name.setText("积分级");
					Personal_Vip_Image
							.setImageResource(R.drawable.member_jifen);
					break;
				case 2:
					Personal_Vip_Name.setText("翡翠级");
					Personal_Vip_Image
							.setImageResource(R.drawable.member_feicui);
					break;
				case 3:
					Personal_Vip_Name.setText("白金级");
					Personal_Vip_Image
							.setImageResource(R.drawable.member_baijin);
					break;
				case 4:
					Personal_Vip_Name.setText("钻石级");
					Personal_Vip_Image
							.setImageResource(R.drawable.member_zuanshi);
					break;

				}
			}
		}

	}
	
	/**
	 * A null member shows 0; otherwise accpoint is shown in its string form, so a value of 1250
	 * becomes "1250".
	 */
	private void setViewData(MemberPojo bean) {
		if (bean != null) {			
			Personal_sum.setText(bean.getAccpoint()+"");
		}else{
			Personal_sum.setText("0");
		}
	}
	

	/**
	 * Resets all four tabs to the normal colour with their underline hidden. chanageTab calls this
	 * first, so at most one tab ends up highlighted.
	 */
	private void initColor() {
		Personal_RightsCenter.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		line_RightsCenter.setVisibility(View.INVISIBLE);

		Personal_MeRights.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		line_MeRights.setVisibility(View.INVISIBLE);

		Personal_Honour_Enjoy_Volume.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		line_Honour_Enjoy_Volume.setVisibility(View.INVISIBLE);

		Personal_Vip_Gift.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		line_Vip_Gift.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only the four tab ids highlight anything. For the back button id, which onClick also passes
	 * here, no case matches and every tab is left unhighlighted.
	 */
	private void chanageTab(int id) {
		initColor();
		switch (id) {
		case R.id.ll_RightsCenter:
			Personal_RightsCenter.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			line_RightsCenter.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_MeRights:
			Personal_MeRights.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			line_MeRights.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_Honour_Enjoy_Volume:
			Personal_Honour_Enjoy_Volume.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			line_Honour_Enjoy_Volume.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_Vip_Gift:
			Personal_Vip_Gift.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			line_Vip_Gift.setVisibility(View.VISIBLE);
			break;
		}
	}


	/**
	 * 显示Fragment
	 */
	public void showFragment(Fragment fragment) {
		// Adds the fragment to the container on first use only; later calls just toggle
		// visibility. Hiding before showing means that passing the fragment that is already
		// current still leaves it visible.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (!fragment.isAdded()) {
			ft.add(R.id.Personal_Context, fragment);
		}
		if (mCurrentFragment != null) {
			ft.hide(mCurrentFragment);
		}
		ft.show(fragment);
		// commit can throw, for example IllegalStateException once the activity state is saved.
		// The exception is printed and mCurrentFragment keeps its previous value.
		try {
			ft.commit();
			// Recorded only once committed, so the next call hides the fragment that is shown.
			mCurrentFragment = fragment;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 权益中心
	 */
	private void showRightsCenterInfo() {
		showFragment(centerFragment);
	}

	/**
	 * 我的权益
	 */
	private void showMeRightsInfo() {
		showFragment(meRightsFragment);
	}

	/**
	 * 荣耀优惠券
	 */
	private void showHonour_Enjoy_VolumeInfo() {
		showFragment(enjoyVolumeFragment);
	}

	/**
	 * 荣耀礼遇
	 */
	private void showVip_GiftInfo() {
		showFragment(vipGiftFragment);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views even though the request itself runs on a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					// Code 1 needs a RightsCenterVo payload; any other payload type is ignored.
					// New fragments replace the old references, and earlier instances that were
					// already added stay in the container, hidden, because showFragment only hides
					// mCurrentFragment.
					if(msg.obj != null && msg.obj instanceof RightsCenterVo){
						RightsCenterVo bean = (RightsCenterVo)msg.obj;
						centerFragment = new PersonalRightsCenterFragment(bean.getMemberPoints1(), bean.getMemberPoints2(), bean.getMemberPoints3(), bean.getMemberPoints4());
						meRightsFragment = new PersonalMeRightsFragment(bean.getMemberRight());
						enjoyVolumeFragment = new PersonalHonourEnjoyVolumeFragment(bean.getCoupon());
						vipGiftFragment = new PersonalVipGiftFragment(bean.getSo());
						setViewData(bean.getMember());
						// Goes through onClick so the tab highlight is applied together with
						// showing the new rights-center fragment.
						onClick(ll_RightsCenter);
					}
					break;
				
				case 2:
					showToast("获取不到数据");
					break;
				// Any other code shows the payload's text as a toast, but only when a payload is
				// present.
				default:
					if(msg.obj != null){
						showToast(msg.obj.toString());
					}
					break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_RightsCenter:
			// A tab tapped before the response arrives gets an empty fragment, so showFragment
			// always receives a non-null fragment.
			if(centerFragment == null){
				centerFragment = new PersonalRightsCenterFragment(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
			}
			showRightsCenterInfo();
			break;
		case R.id.ll_MeRights:
			if(meRightsFragment == null){
				meRightsFragment = new PersonalMeRightsFragment(new ArrayList<>());
			}
			showMeRightsInfo();
			break;
		case R.id.ll_Honour_Enjoy_Volume:
			if(enjoyVolumeFragment == null){				
				enjoyVolumeFragment = new PersonalHonourEnjoyVolumeFragment(new ArrayList<>());
			}
			showHonour_Enjoy_VolumeInfo();
			break;
		case R.id.ll_Vip_Gift:
			if(vipGiftFragment == null){				
				// The vip gift fragment takes a single gift object, so its placeholder is a blank
				// MemberGiftPojo rather than an empty list.
				vipGiftFragment = new PersonalVipGiftFragment(new MemberGiftPojo());
			}
			showVip_GiftInfo();
			break;
		}
		chanageTab(v.getId());
	}

	/**
	 * 权益中心
	 */
	private void requestData() {
		// Requires a member cached in MobileApplication; its uuid is sent as memberId along with a
		// device token. The result reaches the activity only through handler.
		Thread rightsRequest = new Thread() {
			@Override
			public void run() {	
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("memberId",
						MobileApplication.mapp.getMemberInfo().getUuid()+"");
				map.put("devicetoken", Utils.getDeviceUnique(PersonalDataActivity.this));
				new MyCenterTask(PersonalDataActivity.this,
						handler).getRightsInfo(map,
						URLS.MYCENTERRIGHTINFO);
			}
		};
		rightsRequest.start();
	}

}
