/*
 * Shows the signed-in member's completed service orders (status 3) in a paged list with
 * pull-to-refresh and load-more. Each load builds a request map and runs ReceptionListTask on a
 * new thread, which reports back to handler; what 1 is treated as success with a list in obj, and
 * what 0 as failure with a message in obj. handler picks the refresh or load-more path from
 * Currentmode, which holds the mode of the last request issued. A refresh replaces the shared
 * list, and a load-more appends to it. Tapping a row or its status button opens a details activity
 * chosen by the order's parentclassid.
 */
package com.example.minemanager.ui.mycenter.servicerecord.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.ReceptionListTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.mycenter.servicerecord.ScoringDetailsActivity;
import com.example.minemanager.ui.mycenter.servicerecord.TravelDetailsCompleteActivity;
import com.example.minemanager.ui.mycenter.servicerecord.VipDetailsOverActivity;
import com.example.minemanager.ui.mycenter.servicerecord.details.SuperYwcDetailsActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.XlistView.XListView;
import com.example.minemanager.vo.ServerReception;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the XListView's refresh and load-more listener. mCurrentPage holds the last page
 * requested: it is reset to 1 on refresh, raised before a load-more, and lowered again if that
 * load fails.
 */
public class CompletedFragment extends Fragment implements XListView.IXListViewListener {
	public final static int REQUEST = 1;
	public final static int RESULT = 2;

	private XListView lv_server_ywc;
	private LinearLayout lv_server;
	private CompletedAdapter mAdapter;
	/**
	 * The same list instance is handed to the adapter in init(), so it is only ever cleared or
	 * appended to, never replaced.
	 */
	private ArrayList<ServerReception> mDataList;
	// 当前页
	private int mCurrentPage = 1;
	// 页大小
	private int mPageSize = 10;

	private static final int STATUS_UPDATE = 1;
	private static final int STATUS_LOADMORE = 2;
	/**
	 * Written by Completedlist when a request starts and read by handler when the reply arrives,
	 * so it decides whether that reply replaces or extends the list.
	 */
	private int Currentmode = STATUS_UPDATE;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (Currentmode == STATUS_UPDATE) {
					doUpdateSuccess(msg);
				} else {
					doLoadSuccess(msg);
				}
				break;
			case 0:
				if (Currentmode == STATUS_UPDATE) {
					doUpdateFailure(msg);
				} else {
					doLoadFailure(msg);
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.server_completed_fragment,
				container, false);
		findViewbyid(view);
		init();
		// Loads the first page as soon as the views and adapter exist; findViewbyid and init must
		// run first because the reply handlers use lv_server_ywc and mAdapter.
		Completedlist(1, mPageSize, STATUS_UPDATE);
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, including after a details activity opened from a row closes, so
		// the list is reloaded from page 1 each time.
		mCurrentPage = 1;
		Completedlist(mCurrentPage, mPageSize, STATUS_UPDATE);
		super.onResume();
	}

	private void findViewbyid(View view) {
		lv_server_ywc = (XListView) view.findViewById(R.id.lv_server_ywc);
		lv_server = (LinearLayout) view.findViewById(R.id.lv_server_yc);
		lv_server_ywc.setXListViewListener(this);
		// Starts with load-more enabled; each successful reply then turns it on or off based on
		// the size of the returned page.
		lv_server_ywc.setPullLoadEnable(true);
	}

	private void init() {
		mDataList = new ArrayList<ServerReception>();
		mAdapter = new CompletedAdapter(getActivity(), mDataList);
		lv_server_ywc.setAdapter(mAdapter);
	}

	/**
	 * @Description:加载已完成订单数据
	 * @param mCurrentPage
	 * @param mPageSize
	 * @param status
	 *            1为刷新数据,2为加载更多
	 */
	private void Completedlist(final int mCurrentPage, final int mPageSize,
			int status) {
		// Set before the worker thread starts, so the mode is already in place when handler
		// receives the reply.
		this.Currentmode = status;
		// 加载数据
		final HashMap<String, Object> map = new HashMap<String, Object>();
		// The request sends the member's guanjiaId and uuid, a fixed status of 3, and the page
		// number and size passed in, not the fields of the same names.
		map.put("guanjiaid", MobileApplication.mapp.getMemberInfo()
				.getGuanjiaId());
		map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid());
		map.put("status", 3); // 已完成
		map.put("currentPage", mCurrentPage);
		map.put("pageSize", mPageSize);
		// The network call runs on a fresh thread, and its result comes back only through handler.
		new Thread() {
			public void run() {
				new ReceptionListTask(getActivity(), handler).getDjsList(map,
						"UTF-8", URLS.GETDJSLIST);
			}
		}.start();

	}

	/**
	 * @Description:刷新成功
	 */
	private void doUpdateSuccess(Message msg) {
		lv_server_ywc.stopRefresh();
		// If msg.obj is not a list, or anything in the block throws, the exception is swallowed
		// and the rows stay as they were.
		try {
			@SuppressWarnings("unchecked")
			ArrayList<ServerReception> mDataTemp = (ArrayList<ServerReception>) msg.obj;
			// An empty first page switches the list's hint state through changehint(true), and any
			// rows switch it back.
			if (mDataTemp.isEmpty()) {
				lv_server_ywc.changehint(true);
			} else {
				lv_server_ywc.changehint(false);
			}
			// Clearing and refilling keeps the list instance the adapter holds, so
			// notifyDataSetChanged shows the new rows.
			mDataList.clear();
			mDataList.addAll(mDataTemp);
			mAdapter.notifyDataSetChanged();
			// Ten matches mPageSize. For example, a reply of 7 rows means no further page, so
			// load-more is turned off; a reply of exactly 10 leaves it on.
			if (mDataTemp.size() < 10) {
				lv_server_ywc.setPullLoadEnable(false);
			} else {
				lv_server_ywc.setPullLoadEnable(true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @Description:加载成功
	 */
	private void doLoadSuccess(Message msg) {
		lv_server_ywc.stopLoadMore();
		try {
			@SuppressWarnings("unchecked")
			ArrayList<ServerReception> mDataTemp = (ArrayList<ServerReception>) msg.obj;
			// New rows are appended after the existing ones; an empty page adds nothing and turns
			// load-more off.
			mDataList.addAll(mDataTemp);
			mAdapter.notifyDataSetChanged();
			if (mDataTemp.size() < 10) {
				lv_server_ywc.setPullLoadEnable(false);
			} else {
				lv_server_ywc.setPullLoadEnable(true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @Description:刷新失败
	 */
	private void doUpdateFailure(Message msg) {
		lv_server_ywc.stopRefresh();
		// Shows the failure text from msg.obj as a toast through the host BaseActivity; a host of
		// another type or a null obj throws, and the exception is swallowed.
		try {
			((BaseActivity) getActivity()).showToast(msg.obj.toString());
		} catch (Exception e) {
		}
	}

	/**
	 * @Description:加载失败
	 */
	private void doLoadFailure(Message msg) {
		lv_server_ywc.stopLoadMore();
		// Undoes the increment from onLoadMore, so the next pull asks for the same page again. For
		// example, if page 3 fails, the counter goes back to 2, and the next load-more requests 3.
		mCurrentPage--;
		try {
			((BaseActivity) getActivity()).showToast(msg.obj.toString());
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		Completedlist(mCurrentPage, mPageSize, STATUS_UPDATE);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request, so the request asks for the next page; doLoadFailure lowers
		// it again on error.
		mCurrentPage++;
		Completedlist(mCurrentPage, mPageSize, STATUS_LOADMORE);
	}

	/**
	 * Reads directly from the fragment's mDataList through mData, so it reflects every change once
	 * notified.
	 */
	public class CompletedAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<ServerReception> mData;
		private ViewHolder holder = null;

		public CompletedAdapter(Context context,
				ArrayList<ServerReception> data) {
			mContext = context;
			mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.server_completed_item, parent, false);
				// holder is a field that bindRow() reads, so it must be set for this row before
				// bindRow is called.
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bindRow(position);
			// The listener is set again on each bind so that a recycled row opens the order now at
			// its position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Routing uses parentclassid. "00" goes to the VIP details screen, with id and
					// rating passed as strings. "18", "11", "13", "14" and "12" go to
					// SuperYwcDetailsActivity, with the raw id, the class id as type, and the
					// rating as an Integer. Every other value is handed to startIntent.
					if (mDataList.get(position).getParentclassid()
							.equals("00")) {
						Intent intent = new Intent(getActivity(),
								VipDetailsOverActivity.class);
						intent.putExtra("orderserverId", mData.get(position)
								.getId() + "");
						intent.putExtra("status", mData.get(position)
								.getPingjialevel() + "");
						startActivity(intent);
					} else if ("18".equals(mData.get(position)
							.getParentclassid())
							|| "11".equals(mData.get(position)
									.getParentclassid())
							|| "13".equals(mData.get(position)
									.getParentclassid())
							|| "14".equals(mData.get(position)
									.getParentclassid())
							|| "12".equals(mData.get(position)
									.getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								SuperYwcDetailsActivity.class);
						intent.putExtra("orderserverId", mData.get(position)
								.getId());
						intent.putExtra("type", mData.get(position)
								.getParentclassid());
						intent.putExtra("status", Integer.valueOf(mData
								.get(position).getPingjialevel()));
						startActivity(intent);
					} else {
						startIntent(mData.get(position));
					}
				}
			});
			return convertView;
		}

		@SuppressLint("ResourceAsColor")
		private void bindRow(final int position) {
			// Fills the views of the holder chosen last in getView, so it must be called right
			// after holder is assigned for this row.
			ServerReception item = mData.get(position);
			holder.tv_title.setText(item.getOrdername());
			// The name shown comes from the signed-in member's profile, not from the order.
			holder.tv_name.setText("姓名："
					+ MobileApplication.mapp.getMemberInfo().getMembername());
			holder.tv_time.setText(item.getServicetime());
			holder.orderno.setText("订单号：" + item.getId());
			// Loads the order photo when one is set; otherwise it shows the default image, so a
			// recycled row never keeps the previous row's photo.
			if (!Utils.isEmpty(item.getPhoto())) {
				ImageOpera.getInstance(mContext).loadImage(item.getPhoto(),
						holder.iv_image);
			} else {
				holder.iv_image.setImageResource(R.drawable.custom_path);
			}
			holder.tv_status.setText("等待确认");
			// A pingjialevel of 0 shows the button as "评分" with a drawable background and white
			// text; any other value shows "已评分" on a transparent background. Both branches set the
			// colours because recycled rows keep the style of the row they last showed.
			if (item.getPingjialevel() == 0) {
				holder.tv_status.setText("评分");
				holder.tv_status
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.btn_huoqu_n));
				holder.tv_status
						.setTextColor(getResources().getColor(R.color.white));

			} else {
				holder.tv_status.setBackgroundColor(getResources().getColor(
						R.color.transparent));
				holder.tv_status.setTextColor(getResources().getColor(
						R.color.server_record_status));
				holder.tv_status.setFocusable(false);
				holder.tv_status.setText("已评分");
			}
			// Setting a listener makes the status view clickable, so taps on it do not reach the
			// row. It therefore repeats the same routing as the row click.
			holder.tv_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mDataList.get(position).getParentclassid()
							.equals("00")) {
						Intent intent = new Intent(getActivity(),
								VipDetailsOverActivity.class);
						intent.putExtra("orderserverId", mData.get(position)
								.getId() + "");
						intent.putExtra("status", mData.get(position)
								.getPingjialevel() + "");
						startActivity(intent);
					} else if ("18".equals(mData.get(position)
							.getParentclassid())
							|| "11".equals(mData.get(position)
									.getParentclassid())
							|| "13".equals(mData.get(position)
									.getParentclassid())
							|| "14".equals(mData.get(position)
									.getParentclassid())
							|| "12".equals(mData.get(position)
									.getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								SuperYwcDetailsActivity.class);
						intent.putExtra("orderserverId", mData.get(position)
								.getId());
						intent.putExtra("type", mData.get(position)
								.getParentclassid());
						intent.putExtra("status", Integer.valueOf(mData
								.get(position).getPingjialevel()));
						startActivity(intent);
					} else {
						startIntent(mData.get(position));
					}
				}
			});
		}

		/**
		 * Holds the row's child views, found once when the row is inflated and stored as its tag
		 * for reuse.
		 */
		private class ViewHolder {
			public ImageView iv_image;
			public TextView tv_title;
			public TextView tv_name;
			public TextView tv_time;
			public TextView tv_status;
			public TextView orderno;

			public ViewHolder(View view) {
				iv_image = (ImageView) view
						.findViewById(R.id.iv_server_ywc_item_img);
				tv_title = (TextView) view
						.findViewById(R.id.tv_server_ywc_item_name);
				orderno = (TextView) view.findViewById(R.id.orderno);
				tv_name = (TextView) view.findViewById(R.id.name);
				tv_time = (TextView) view
						.findViewById(R.id.tv_server_ywc_item_time);
				tv_status = (TextView) view
						.findViewById(R.id.tvbtn_server_ywc_item_accept);
			}
		}

		/**
		 * 服务记录已完成页点击跳转已完成服务记录详情
		 * 
		 * @param item
		 */
		private void startIntent(ServerReception item) {
			// "0" opens the scoring details and "19" opens the travel details, each with the raw
			// id and rating. A class id that matches none of the branches starts nothing.
			if ("0".equals(item.getParentclassid())) {
				Intent intent = new Intent(getActivity(),
						ScoringDetailsActivity.class);
				intent.putExtra("orderserverId", item.getId());
				intent.putExtra("status", item.getPingjialevel());
				mContext.startActivity(intent);
			} else if ("19".equals(item.getParentclassid())) {// 旅游
				Intent intent = new Intent(getActivity(),
						TravelDetailsCompleteActivity.class);
				intent.putExtra("orderserverId", item.getId());
				intent.putExtra("status", item.getPingjialevel());
				mContext.startActivity(intent);
			} else if ("18".equals(item.getParentclassid())
					|| "11".equals(item.getParentclassid())
					|| "12".equals(item.getParentclassid())) {
				Intent intent = new Intent(getActivity(),
						SuperYwcDetailsActivity.class);
				intent.putExtra("orderserverId", item.getId() + "");
				intent.putExtra("status", item.getPingjialevel());
				startActivity(intent);
			} else if ("00".equals(item.getParentclassid())) {// vip
				Intent intent = new Intent(getActivity(),
						VipDetailsOverActivity.class);
				intent.putExtra("orderserverId", item.getId() + "");
				intent.putExtra("status", item.getPingjialevel());
				mContext.startActivity(intent);
			}
		}

	}

}
