/*
 * Shows a travel screen with an image carousel and a grid of custom routes, both filled from the
 * network. onCreate binds the views and starts two background threads, each giving a
 * CustomBannerTask the shared handlers Handler, whose replies arrive on the main thread. A banner
 * reply builds one ImageView and one indicator dot per entry and attaches ViewPagerAdapter, which
 * serves the images list. A route reply is wrapped in CustomGrideAdapter; tapping a cell opens
 * CustomListActivity with that cell's id and title, and the button opens the booking form.
 */
package com.example.minemanager.ui.life.travel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.CustomGrideAdapter;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.CustomBannerTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.vo.CustomBean;
import com.example.minemanager.vo.CustomListBean;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 定制路线
 */
public class CustomRouteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 标题
	private TextView iv_back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_right;
	private LinearLayout ll_dots;
	private ViewPager mViewPager;
	private ArrayList<View> dots;
	private ArrayList<ImageView> images;
	private ArrayList<CustomBean> bean;
	private CustomGrideAdapter grideAdapter;
	private Button button;
	private GridView gridView;
	private ArrayList<CustomListBean> mDataList;

	/**
	 * 定时任务
	 */
	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * oldPosition is the index of the highlighted dot, so onPageSelected can reset it before
	 * marking the new one; currentItem mirrors the selected page.
	 */
	private int oldPosition = 0;
	private int currentItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_route);

		// init must run first because it assigns the views that the rest of onCreate and the reply
		// handler use; both requests start only once those views exist.
		init();
		findViewById();
		getbanner();
		getCustom();

	}

	public void init() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		gridView = (GridView) findViewById(R.id.gv_custom);
		button = (Button) findViewById(R.id.bt_custom);

		iv_back.setOnClickListener(this);
		button.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@SuppressLint("NewApi")
	private void findViewById() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.INVISIBLE);
		tv_back.setText("返回");
		tv_title.setText("旅游");
	}

	/**
	 * 获取广告
	 */
	@SuppressWarnings("deprecation")
	private void getbanner() {
		// The network call runs off the main thread, and the task reports back through handlers,
		// which was created on the main thread and so delivers replies there, where play can touch
		// views.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				CustomBannerTask task = new CustomBannerTask(
						CustomRouteActivity.this, handlers);
				task.getbanner(null, "UTF-8", URLS.GET_BANNER);
			}
		});
		thread.start();
	}

	/**
	 * 获取定制路线
	 */
	@SuppressWarnings("deprecation")
	private void getCustom() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				CustomBannerTask task = new CustomBannerTask(
						CustomRouteActivity.this, handlers);
				task.getCustomRoute(null, "UTF-8", URLS.GET_TRLIST);
			}
		});
		thread.start();
	}

	@SuppressLint("NewApi")
	private void showData() {
		grideAdapter = new CustomGrideAdapter(this, mDataList,
				gridView.getVerticalSpacing());
		gridView.setAdapter(grideAdapter);
	}

	public void play(ArrayList<CustomBean> bean) {

		// Each call rebuilds images and dots and clears ll_dots, so a second banner reply replaces
		// the carousel instead of adding to it.
		images = new ArrayList<ImageView>();
		dots = new ArrayList<View>();

		ll_dots.removeAllViews();

			// Dot size is 1.5% of the screen width and its margin is a fifth of that. For example,
			// a width of 1080 gives dotSize = 16 and dotMargin = 3.
			int dotSize = (int) (getResources().getDisplayMetrics().widthPixels * 0.015);
			int dotMargin = (int) (dotSize * 0.2);
			// A single LayoutParams object is shared by every dot, so all dots get the same size
			// and margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);

			lp.setMargins(dotMargin, dotMargin, dotMargin, dotMargin);
		// images and dots are filled in step, so index i in both refers to banner entry i;
		// getCount and the page listener rely on this.
		for (int i = 0; i < bean.size(); i++) {
			// 下面是动态添加imageView到界面
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageOpera.getInstance(this).loadImage(bean.get(i).getImage(),
					imageView);
			images.add(imageView);

			View dot = getLayoutInflater().inflate(R.layout.dot, null);
			dot.setLayoutParams(lp);
			dots.add(dot);
			ll_dots.addView(dot);
		}
			// bean must not be empty here; the handler only calls play with a non-empty list. Page
			// 0 starts highlighted.
			dots.get(0).setBackgroundResource(R.drawable.custom_h);

			mViewPager.setAdapter(new ViewPagerAdapter());

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				// isscoll is set when a drag starts and cleared when the pager starts settling on
				// a page, so it is still true at idle only when a drag ended with no page change,
				// as happens at either end.
				boolean isscoll;

				@Override
				public void onPageSelected(int position) {
					dots.get(oldPosition)
							.setBackgroundResource(R.drawable.custom_n);
					dots.get(position).setBackgroundResource(
							R.drawable.custom_h);
					oldPosition = position;
					currentItem = position;
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					switch (arg0) {
					case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
						isscoll = true;
						break;
					case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
						isscoll = false;
						break;
					case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
						// 当前为最后一张，此时从右向左滑，则切换到第一张
						if (mViewPager.getCurrentItem() == dots.size() - 1
								&& isscoll) {
							mViewPager.setCurrentItem(0);
						}
						// 当前为第一张，此时从左向右滑，则切换到最后一张
						else if (mViewPager.getCurrentItem() == 0 && isscoll) {
							mViewPager.setCurrentItem(dots.size() - 1);
						}
						break;
					}
				}
			});

	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes by position from the shared images list, so that list must match the
			// attached adapter; play attaches a new adapter after rebuilding it.
			container.removeView(images.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(images.get(position));
			return images.get(position);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handlers = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 广告
			case 1:
				// Case 1 carries the banner list; a null or empty reply leaves the current
				// carousel as it is. The entries are copied into bean, which ViewPagerTask also
				// reads for its modulo.
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<CustomBean> temp = (ArrayList<CustomBean>) msg.obj;
					if (!temp.isEmpty()) {
						bean = new ArrayList<CustomBean>();
						bean.addAll(temp);
						play(bean);
					}
				}
				break;
			case 3:
				// Case 3 carries the route list, which onItemClick later indexes by grid position.
				mDataList = (ArrayList<CustomListBean>) msg.obj;
				showData();
				break;
			case 2:
				// Case 2 is ignored; case 4 and unknown codes show msg.obj as a toast when it is
				// present.
				break;
			case 4:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;

			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;

			}
			super.handleMessage(msg);
		}

	};

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mViewPager.setCurrentItem(currentItem);
		}
	};

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// Steps to the next page and wraps after the last: with 3 banners, 2 becomes 0. The
			// page change itself is posted to handler rather than made on this thread.
			currentItem = (currentItem + 1) % bean.size();
			handler.obtainMessage().sendToTarget();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;

		case R.id.bt_custom:
			startActivity(CustomRouteConfirrmActivity.class);
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions match mDataList indices because the adapter was built from that list.
		Intent intent = new Intent(this, CustomListActivity.class);

		intent.putExtra("travelRegionId", mDataList.get(position).getId());
		intent.putExtra("title", mDataList.get(position).getTitle());
		startActivity(intent);
	}
}
