/*
 * Shows the member's confirmed service orders (request status 2) as a paged list with
 * pull-to-refresh and load-more. Each request builds a parameter map on the calling thread and
 * runs ReceptionListTask on a new thread; the result returns as a Message to mHandler. The handler
 * reads the shared Currentmode field to pick a path: a refresh replaces mDataList, and a load-more
 * appends to it. Either path then tells the adapter that the data changed. Tapping a row opens a
 * detail screen chosen by the row's parentclassid.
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
import com.example.minemanager.ui.mycenter.servicerecord.ServerDetailsActivity;
import com.example.minemanager.ui.mycenter.servicerecord.ServerRecordActivity;
import com.example.minemanager.ui.mycenter.servicerecord.TravelDetailsActivity;
import com.example.minemanager.ui.mycenter.servicerecord.VipMessageActivity;
import com.example.minemanager.ui.mycenter.servicerecord.details.SuperDjsdetailsActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.XlistView.XListView;
import com.example.minemanager.vo.ServerReception;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已确认
 *
 */
@SuppressLint("ValidFragment")
public class ConfirmedFragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Set only by the constructor that takes it, which is why the ValidFragment lint check is
	 * suppressed; a fragment the system recreates through the no-argument constructor has none.
	 */
	private ServerRecordActivity.MineCallBack mCallBack;
	/** 下拉刷新 **/
	private static final int STATUS_UPDATE = 1;
	/** 加载更多 **/
	private static final int STATUS_LOADMORE = 2;
	/** 当前页码 **/
	private int mCurrentPage = 1;
	/** 每页加载数目 **/
	private int mPageSize = 10;
	/** 当前模式 1,刷新 2,加载更多 **/
	private int Currentmode = STATUS_UPDATE;

	private XListView lv_server_yjs;
	private ConfirmedListAdapter mAdapter;
	/**
	 * The same list object the adapter holds as mData. Responses clear or append to it in place
	 * and then call notifyDataSetChanged, so replacing the reference after init() would leave the
	 * adapter on the old list.
	 */
	private ArrayList<ServerReception> mDataList;
	private LinearLayout lv_confirmed;

	public ConfirmedFragment() {
	}

	public ConfirmedFragment(ServerRecordActivity.MineCallBack callback) {
		this.mCallBack = callback;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.server_received_fragment, container,
				false);
		// findViewbyid must come before init(), because init() attaches the adapter to
		// lv_server_yjs. The first page is requested only once the list and adapter exist.
		findViewbyid(v);
		init();
		mCurrentPage = 1;
		getConfirmed(mCurrentPage, mPageSize, STATUS_UPDATE);
		return v;
	}

	private void findViewbyid(View v) {
		lv_server_yjs = (XListView) v.findViewById(R.id.lv_server_yjs);
		lv_confirmed = (LinearLayout) v.findViewById(R.id.lv_confirmed);

		lv_server_yjs.setXListViewListener(this);
		// Load-more starts enabled. Each successful response then turns it on or off by the size
		// of the page it returned.
		lv_server_yjs.setPullLoadEnable(true);

	}

	/**
	 * 获取已确认列表
	 */
	@SuppressWarnings("unchecked")
	private void getConfirmed(final int mCurrentPage, final int mPageSize,
			int Currentmode) {
		// Stored in a field rather than passed along, so mHandler routes the reply by the mode of
		// the most recent request when the reply arrives.
		this.Currentmode = Currentmode;
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("guanjiaid",
				MobileApplication.mapp.getMemberInfo().getGuanjiaId());
		map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid());
		// Status 2 selects this tab's records; ReceptionFragment sends 1 to the same URL.
		map.put("status", 2);
		map.put("currentPage", mCurrentPage);
		map.put("pageSize", mPageSize);
		// The network call runs off the UI thread. Its result reaches the list only through
		// mHandler, which processes messages on the thread that created the fragment.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				ReceptionListTask task = new ReceptionListTask(getActivity(),
						mHandler);
				task.getDjsList(map, "UTF-8", URLS.GETDJSLIST);
			}
		});

		t.start();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Each time the fragment becomes visible again, it reloads from page 1 as a refresh and
		// replaces the current rows.
		if (!hidden) {
			mCurrentPage = 1;
			getConfirmed(mCurrentPage, mPageSize, STATUS_UPDATE);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mDataList = new ArrayList<ServerReception>();
		mAdapter = new ConfirmedListAdapter(getActivity(), mDataList);
		lv_server_yjs.setAdapter(mAdapter);
	}

	private class ConfirmedListAdapter extends BaseAdapter {
		private ArrayList<ServerReception> mData;
		private Context mContext;
		/**
		 * This holder is shared by all rows. getView assigns it immediately before bindRow() reads
		 * it, so bindRow() must only run right after that assignment.
		 */
		private ViewHolder holder = null;

		public ConfirmedListAdapter(Context context,
				ArrayList<ServerReception> data) {
			this.mContext = context;
			this.mData = data;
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
			// Inflates and tags a holder only for new rows. A recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.server_received_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Must follow the holder assignment above, because bindRow() writes through the shared
			// holder field.
			bindRow(position);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Routing uses exact string matches, so "0" and "00" go to different screens.
					// A parentclassid of "12" opens SuperDjsdetailsActivity, and a value matching
					// no branch makes the tap do nothing.
					if ("0".equals(mData.get(position).getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								ServerDetailsActivity.class);
						// mDataList and mData are the same list, so the id and the parentclassid
						// tested above come from the same row.
						intent.putExtra("orderserverId", mDataList.get(position)
								.getId());
						mContext.startActivity(intent);
					} else if ("19".equals(mData.get(position)
							.getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								TravelDetailsActivity.class);
						intent.putExtra("orderserverId", mDataList.get(position)
								.getId());
						mContext.startActivity(intent);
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
								SuperDjsdetailsActivity.class);
						intent.putExtra("orderserverId", mDataList.get(position)
								.getId());
						// Only this branch also passes the class id, since five different ids
						// share one detail screen.
						intent.putExtra("type", mDataList.get(position)
								.getParentclassid());
						mContext.startActivity(intent);
					} else if ("00".equals(mData.get(position)
							.getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								VipMessageActivity.class);
						intent.putExtra("orderserverId", mDataList.get(position)
								.getId());
						mContext.startActivity(intent);
					}

				}
			});
			return convertView;
		}

		@SuppressLint("DefaultLocale")
		private void bindRow(final int position) {
			final ServerReception item = mData.get(position);
			holder.tv_title.setText(item.getOrdername());
			// The name shown comes from the logged-in member, not from the row's order, so it is
			// the same on every row.
			holder.tv_name.setText("姓名："+ MobileApplication.mapp.getMemberInfo().getMembername());
			holder.tv_time.setText(item.getServicetime());
			// A recycled row still shows the previous row's image. The placeholder branch
			// overwrites it when this item has no photo.
			if (!Utils.isEmpty(item.getPhoto())) {
				ImageOpera.getInstance(mContext).loadImage(item.getPhoto(),
						holder.iv_image);
			} else {
				holder.iv_image.setImageResource(R.drawable.custom_path);
			}
			holder.tv_status.setText("已确认");
			holder.orderno.setText("订单号："+item.getId());
		}

		private class ViewHolder {
			public ImageView iv_image;
			public TextView tv_title, tv_time, tv_status,orderno,tv_name;
			public ViewHolder(View v) {
				iv_image = (ImageView) v.findViewById(R.id.iv_server_yjs_item_img);
				tv_title = (TextView) v.findViewById(R.id.tv_server_yjs_item_name);
				orderno = (TextView) v.findViewById(R.id.orderno);
				tv_name = (TextView) v.findViewById(R.id.name);
				tv_time = (TextView) v.findViewById(R.id.tv_server_yjs_item_time);
				tv_status = (TextView) v.findViewById(R.id.tvbtn_server_yjs_item_accept);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 1 means success and 0 means failure. Any other value falls through, and no list
			// state changes.
			switch (msg.what) {
			case 1:// 成功请求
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

	@SuppressWarnings("unchecked")
	/**
	 * 异步请求的成功操作
	 * @param msg
	 */
	private void doUpdateSuccess(Message msg) {
		// Stops the refresh indicator before the cast, so it stops even when msg.obj is not a list
		// and the catch swallows the error.
		lv_server_yjs.stopRefresh();
		try {
			ArrayList<ServerReception> add = (ArrayList<ServerReception>) msg.obj;
			// The hint is switched on only when page 1 comes back empty.
			if (add.isEmpty()) {
				lv_server_yjs.changehint(true);
			} else {
				lv_server_yjs.changehint(false);
			}
			mDataList.clear();
			mDataList.addAll(add);
			mAdapter.notifyDataSetChanged();
			// A short page means there is nothing further to load. For example, 7 rows disables
			// load-more. A full 10 keeps it on, and a later page of 0 rows then disables it.
			if (add.size() < 10) {
				lv_server_yjs.setPullLoadEnable(false);
			} else {
				lv_server_yjs.setPullLoadEnable(true);
			}
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	/**
	 * 异步请求返回新消息的成功操作
	 * @param msg
	 */
	private void doLoadSuccess(Message msg) {
		lv_server_yjs.stopLoadMore();
		// Load-more shows msg.obj as a toast when the cast or the append fails. The refresh path
		// above shows nothing in that case.
		try {
			ArrayList<ServerReception> add = (ArrayList<ServerReception>) msg.obj;
			mDataList.addAll(add);
			mAdapter.notifyDataSetChanged();
			if (add.size() < 10) {
				lv_server_yjs.setPullLoadEnable(false);
			} else {
				lv_server_yjs.setPullLoadEnable(true);
			}
		} catch (Exception e) {
			((BaseActivity) getActivity()).showToast((msg.obj).toString());
		}
	}

	/**
	 * 异步请求需要刷新的失败操作
	 * @param msg
	 */
	private void doUpdateFailure(Message msg) {
		lv_server_yjs.stopRefresh();
		try {
			((BaseActivity) getActivity()).showToast((msg.obj).toString());
		} catch (Exception e) {
		}
	}

	/**
	 * 异步请求返回新消息的失败操作
	 * @param msg
	 */
	private void doLoadFailure(Message msg) {
		lv_server_yjs.stopLoadMore();
		// Undoes the increment made in onLoadMore, so the next pull asks for the same page again.
		// For example, a failed page 3 sets the counter back to 2, and the retry requests 3.
		mCurrentPage--;
		try {
			((BaseActivity) getActivity()).showToast((msg.obj).toString());
		} catch (Exception e) {
		}
	}

	public TextView tv_title, tv_time, tv_status;
	public ImageView iv_image;

	public void ViewHolder(View v) {
		iv_image = (ImageView) v.findViewById(R.id.iv_server_yjs_item_img);
		tv_title = (TextView) v.findViewById(R.id.tv_server_yjs_item_name);
		tv_time = (TextView) v.findViewById(R.id.tv_server_yjs_item_time);
		tv_status = (TextView) v.findViewById(R.id.tvbtn_server_yjs_item_accept);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1, so load-more continues from page 2 afterwards.
		mCurrentPage = 1;
		getConfirmed(mCurrentPage, mPageSize, STATUS_UPDATE);
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request. doLoadFailure sets it back if that request
		// fails.
		mCurrentPage++;
		getConfirmed(mCurrentPage, mPageSize, STATUS_LOADMORE);
	}
}
