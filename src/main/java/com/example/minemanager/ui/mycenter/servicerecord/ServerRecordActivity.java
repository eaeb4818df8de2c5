/*
 * Hosts a three-tab service-record screen in which three LinearLayout tabs switch one container
 * between a ReceptionFragment, a ConfirmedFragment and a CompletedFragment. onCreate binds the
 * views, builds the fragments, wires the tab clicks and shows the ReceptionFragment first. Every
 * switch goes through showFragment, which remembers the visible fragment in mCurrentFragment and
 * toggles fragments with hide and show rather than replacing them. Tab highlighting is handled
 * separately by changeTab and initColor, and the ConfirmedFragment can jump to the completed tab
 * through the MineCallBack it receives.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.mycenter.servicerecord.fragment.CompletedFragment;
import com.example.minemanager.ui.mycenter.servicerecord.fragment.ConfirmedFragment;
import com.example.minemanager.ui.mycenter.servicerecord.fragment.ReceptionFragment;

/**
 * 服务记录
 * */
public class ServerRecordActivity extends BaseActivity {
	
	/**
	 * The fragment now visible in R.id.server_fl, null until the first showFragment call. It is
	 * used both to skip reselecting the same fragment and to know which fragment to hide.
	 */
	private Fragment mCurrentFragment = null;
	private LinearLayout ll_server_djs, ll_server_yjs, ll_server_ywc; 
	private TextView iv_back, tv_back, tv_title, tv_right, tv_confirmed, 
	tv_yjs, tv_ywc;
	private ImageView iv_confirmed, iv_yjs, iv_ywc;
	private ReceptionFragment mServerDjsFragment; 
	private ConfirmedFragment mServerYjsFragment;
	private CompletedFragment mServerYwcFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server);
		// This must run first because init and setListener dereference the views it looks up.
		findViewById();
		init();
		setListener();
		// init has already shown this fragment, so this call finds it equal to mCurrentFragment
		// and does nothing.
		showDjsInfo();
		iv_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}
	
	
	
	@Override
	protected void onResume()
	{
		System.out.println(1);
		super.onResume();
	}



	@Override
	protected void onStart()
	{
		System.out.println(1);
		super.onStart();
	}



	private void findViewById() {
		ll_server_djs = (LinearLayout) findViewById(R.id.ll_server_djs); 
		ll_server_yjs = (LinearLayout) findViewById(R.id.ll_server_yjs);
		ll_server_ywc = (LinearLayout) findViewById(R.id.ll_server_ywc);
		
		
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_confirmed = (TextView) findViewById(R.id.tv_confirmed);
		tv_yjs = (TextView) findViewById(R.id.tv_yjs);
		tv_ywc = (TextView) findViewById(R.id.tv_ywc);
		
		iv_confirmed = (ImageView) findViewById(R.id.iv_confirmed);
		iv_yjs = (ImageView) findViewById(R.id.iv_yjs);
		iv_ywc = (ImageView) findViewById(R.id.iv_ywc);
	}
	
	private void init()
	{
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("服务记录");
		mServerDjsFragment = new ReceptionFragment();
		// The callback moves the screen to the completed tab. It clears all highlights, marks the
		// third tab and shows mServerYwcFragment, which has the same effect as clicking
		// ll_server_ywc.
		mServerYjsFragment = new ConfirmedFragment(new MineCallBack() {

			@Override
			public void showFragment() {
				initColor();
				tv_ywc.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
				iv_ywc.setVisibility(View.VISIBLE);
				showYwcInfo();
			}
			
		});
		mServerYwcFragment = new CompletedFragment();
		showDjsInfo();
	}
	
	/**
	 * A single-method hook given to ConfirmedFragment; the implementation built in init switches
	 * to the completed tab.
	 */
	public static interface MineCallBack{
		public void showFragment();
	}
	
	private void setListener() {
		ll_server_djs.setOnClickListener(onclicklistener);
		ll_server_yjs.setOnClickListener(onclicklistener);
		ll_server_ywc.setOnClickListener(onclicklistener);
	}
	
	private View.OnClickListener onclicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			int id = arg0.getId();
			// The highlight is updated before the fragment swap.
			changeTab(id);
			switch (id) {
			case R.id.ll_server_djs:
				showDjsInfo();
				break;
			case R.id.ll_server_yjs:
				showYjsInfo();
				break;
			case R.id.ll_server_ywc:
				showYwcInfo();
				break;
			default:
				break;
			}
		}
	};

	// 待接待
	private void showDjsInfo() {
		showFragment(mServerDjsFragment);
	}

	// 已接待
	public void showYjsInfo() {
		showFragment(mServerYjsFragment);
	}

	// 已完成
	private void showYwcInfo() {
		showFragment(mServerYwcFragment);
	}

	/**
	 * A null argument or the already visible fragment is ignored. Otherwise one transaction adds
	 * the fragment to R.id.server_fl the first time it is shown, hides the previous fragment and
	 * shows the new one, so each fragment keeps its views and state between tab switches. A
	 * failing commit is only printed, and mCurrentFragment is updated anyway.
	 */
	public void showFragment(Fragment xfragment) {
		if (null != xfragment) {
			if (mCurrentFragment != xfragment) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				if (!xfragment.isAdded())
				{
					ft.add(R.id.server_fl, xfragment);
				}
				if (mCurrentFragment != null) {
					ft.hide(mCurrentFragment);
				}
				ft.show(xfragment);
				try {
					ft.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mCurrentFragment = xfragment;
			}
		}
	}

	// 切换标签的选中状态
	private void changeTab(int id) {
		// All tabs are reset first, so after one of the three ids matches, exactly one tab stays
		// highlighted.
		initColor();
		switch (id) {
		case R.id.ll_server_djs:
			tv_confirmed.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
			iv_confirmed.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_server_yjs:
			tv_yjs.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
			iv_yjs.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_server_ywc:
			tv_ywc.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
			iv_ywc.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * INVISIBLE hides the indicator images but keeps their space in the layout, unlike GONE, so
	 * the tabs do not shift.
	 */
	private void initColor() {
		tv_confirmed.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		iv_confirmed.setVisibility(View.INVISIBLE);
		tv_yjs.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		iv_yjs.setVisibility(View.INVISIBLE);
		tv_ywc.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_normal));
		iv_ywc.setVisibility(View.INVISIBLE);
	}
}
