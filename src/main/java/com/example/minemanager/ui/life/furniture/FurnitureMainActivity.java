/*
 * Shows a three-tab screen whose tabs each pair a header with a fragment. On creation it starts
 * three background requests to URLS.LIFE_SERVICE that differ only in BigTypeId, and each request
 * reports to its own Handler. Each handler stores its list in a public static field, or keeps its
 * failure message. The first handler also shows the first fragment if nothing is on screen yet.
 * Tapping a tab recolours the headers through changeTab, toasts that tab's stored failure message
 * and switches fragments through showFragment, which tracks the visible fragment in
 * mCurrentFragment.
 */
package com.example.minemanager.ui.life.furniture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.tasks.LifeServiceTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.life.furniture.fragment.DesignerFragment;
import com.example.minemanager.ui.life.furniture.fragment.InformationFragment;
import com.example.minemanager.ui.life.furniture.fragment.SingleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FurnitureMainActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * iv_left is the back control: onClick finishes the activity when it is tapped.
	 */
	private TextView iv_left, tv_left, tv_title, tv_right;
	private ImageView iv_confirmed, iv_yjs, iv_ywc;
	private LinearLayout ll_server_djs, ll_server_yjs, ll_server_ywc;
	private TextView tv_confirmed, tv_yjs, tv_ywc;
	private InformationFragment informationfragment;
	/**
	 * This is null until the first successful commit. The first handler uses that null to decide
	 * whether to show a fragment, and showFragment compares against it by identity so that
	 * re-tapping the visible tab does nothing.
	 */
	private Fragment mCurrentFragment = null;
	private SingleFragment singleFragment;
	private DesignerFragment designerfragment;
	/**
	 * Each list starts as an empty ArrayList when its request is started. It is replaced as a
	 * whole, not appended to, when a response with what == 1 arrives.
	 */
	public static List<LifeServiceBean> informationList, singleList, designerList;
	/**
	 * These hold the last failure message for each tab. Nothing in this class clears them, so once
	 * set, the message is toasted on every later tap of that tab.
	 */
	private String informationError, singleError, designerError;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.furniture_main_activity);

		// init must run first because the handlers and showFragment use the fragments and views it
		// creates. The three requests then run in parallel, and their responses may arrive in any
		// order.
		init();
		initView();
		initSingleList();
		initDesignerList();
	}

	private void init() {
		iv_left = (TextView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		ll_server_djs = (LinearLayout) findViewById(R.id.ll_server_djs);
		ll_server_yjs = (LinearLayout) findViewById(R.id.ll_server_yjs);
		ll_server_ywc = (LinearLayout) findViewById(R.id.ll_server_ywc);

		tv_confirmed = (TextView) findViewById(R.id.tv_confirmed);
		tv_yjs = (TextView) findViewById(R.id.tv_yjs);
		tv_ywc = (TextView) findViewById(R.id.tv_ywc);

		iv_confirmed = (ImageView) findViewById(R.id.iv_confirmed);
		iv_yjs = (ImageView) findViewById(R.id.iv_yjs);
		iv_ywc = (ImageView) findViewById(R.id.iv_ywc);

		iv_left.setVisibility(View.VISIBLE);
		tv_left.setVisibility(View.GONE);
		tv_title.setText("家居");
		tv_right.setVisibility(View.GONE);

		iv_left.setOnClickListener(this);
		ll_server_djs.setOnClickListener(this);
		ll_server_yjs.setOnClickListener(this);
		ll_server_ywc.setOnClickListener(this);

		informationfragment = new InformationFragment();
		singleFragment = new SingleFragment();
		designerfragment = new DesignerFragment();

		// initColor clears every header, then the first tab is highlighted by default, matching
		// the fragment that the first handler will show.
		initColor();
		tv_confirmed.setTextColor(getResources().getColor(
				R.color.vip_tabcolor_on));
		iv_confirmed.setVisibility(View.VISIBLE);
	}

	private void initView() {
		informationList = new ArrayList<LifeServiceBean>();
		final Map<String, String> map = new HashMap<String, String>();
		// The three requests use BigTypeId 10 here, 11 for the second tab and 12 for the third.
		map.put("BigTypeId", "10");
		// The request runs off the main thread. Its result comes back through handler, which was
		// created with this activity on the main thread, so handleMessage runs there and may touch
		// views.
		Thread threads = new Thread(new Runnable() {
			public void run() {
				LifeServiceTask pt = new LifeServiceTask(
						FurnitureMainActivity.this, handler);
				pt.sendLife(map, "UTF-8", URLS.LIFE_SERVICE);
			}
		});
		threads.start();
	}

	/**
	 * Only this first request shows a fragment, on success or failure, and only while no tab was
	 * chosen: the content area stays empty until this response arrives or a tab is tapped. what == 1
	 * carries the list; any other value carries an optional message.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
					// The message is kept so that a later tap on the first tab repeats it.
					informationError = msg.obj.toString();
				}
				if (mCurrentFragment == null) {
					showFragment(informationfragment);
				}
				break;
			
			case 1:
				// The cast is unchecked: whatever the task put in obj becomes the new list.
				informationList = (List<LifeServiceBean>) msg.obj;
				if (mCurrentFragment == null) {
					showFragment(informationfragment);
				}
				break;
			}
		}
	};

	private void initSingleList() {
		singleList = new ArrayList<LifeServiceBean>();
		final Map<String, String> map = new HashMap<String, String>();
		map.put("BigTypeId", "11");
		Thread threads = new Thread(new Runnable() {
			public void run() {
				LifeServiceTask pt = new LifeServiceTask(
						FurnitureMainActivity.this, singleHandler);
				pt.sendLife(map, "UTF-8", URLS.LIFE_SERVICE);
			}
		});
		threads.start();
	}

	/**
	 * Only stores the result and shows nothing. A failure message waits in singleError until the second
	 * tab is tapped.
	 */
	final Handler singleHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				if (msg.obj != null) {
					// Only a non-null message is kept. A failure without one leaves singleError
					// unchanged and still empty.
					singleError = msg.obj.toString();
				}
				break;
			case 1:
				singleList = (List<LifeServiceBean>) msg.obj;
				break;
			}
		}
	};

	private void initDesignerList() {
		designerList = new ArrayList<LifeServiceBean>();
		final Map<String, String> map = new HashMap<String, String>();
		map.put("BigTypeId", "12");
		Thread threads = new Thread(new Runnable() {
			public void run() {
				LifeServiceTask pt = new LifeServiceTask(
						FurnitureMainActivity.this, designerHandler);
				pt.sendLife(map, "UTF-8", URLS.LIFE_SERVICE);
			}
		});
		threads.start();
	}

	/**
	 * Same as singleHandler, for the third tab's list and designerError.
	 */
	final Handler designerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				if (msg.obj != null) {
					designerError = msg.obj.toString();
				}
				break;

			case 1:
				designerList = (List<LifeServiceBean>) msg.obj;
				break;
			}
		}
	};

	/**
	 * Resets all three headers to the normal colour and hides their indicators. Callers then
	 * highlight at most one tab.
	 */
	private void initColor() {
		tv_confirmed
				.setTextColor(getResources().getColor(R.color.vip_tabcolor_normal));
		iv_confirmed.setVisibility(View.INVISIBLE);
		tv_yjs.setTextColor(getResources().getColor(R.color.vip_tabcolor_normal));
		iv_yjs.setVisibility(View.INVISIBLE);
		tv_ywc.setTextColor(getResources().getColor(R.color.vip_tabcolor_normal));
		iv_ywc.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes the tapped view's id. An id that matches no tab leaves every tab unselected.
	 */
	private void changeTab(int id) {
		initColor();
		switch (id) {
		case R.id.ll_server_djs:
			tv_confirmed.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			iv_confirmed.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_server_yjs:
			tv_yjs.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			iv_yjs.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_server_ywc:
			tv_ywc.setTextColor(getResources().getColor(
					R.color.vip_tabcolor_on));
			iv_ywc.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 加载fragment
	 */
	public void showFragment(Fragment fragment) {
		// A null fragment, or the one already visible, is ignored, so repeated taps start no
		// transaction.
		if (fragment != null && mCurrentFragment != fragment) {

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// A fragment is added to R.id.fragment only the first time. After that, fragments stay
			// attached and are only hidden or shown, so their views survive tab switches.
			if (!fragment.isAdded()) {
				ft.add(R.id.fragment, fragment);
			}

			if (mCurrentFragment != null) {
				ft.hide(mCurrentFragment); // 隐藏
			}
			ft.show(fragment);
			// Any exception from commit is caught and logged. mCurrentFragment is set only once
			// commit succeeded.
			try {
				ft.commit();
				mCurrentFragment = fragment;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_left.getId()) {
			finish();
		} else {

			// The header changes before the fragment switch, so the highlight moves even if the
			// commit fails.
			changeTab(v.getId());
			if (v.getId() == ll_server_djs.getId()) {
				if (informationError != null && !"".equals(informationError)) {
					showToast(informationError);
				}
				showFragment(informationfragment);
			} else if (v.getId() == ll_server_yjs.getId()) {
				if (singleError != null && !"".equals(singleError)) {
					showToast(singleError);
				}
				showFragment(singleFragment);
			} else if (v.getId() == ll_server_ywc.getId()) {
				if (designerError != null && !"".equals(designerError)) {
					showToast(designerError);
				}
				showFragment(designerfragment);
			}
		}
	}
}
