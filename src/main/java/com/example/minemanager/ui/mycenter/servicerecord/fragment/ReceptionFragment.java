/*
 * Shows the member's orders awaiting reception (request status 1) as a paged list with
 * pull-to-refresh and load-more. acceptlist builds the parameters on the calling thread and runs
 * ReceptionListTask on a new thread, which reports back to handler. handler reads the shared
 * Currentmode field: a refresh replaces mDataList and a load-more appends to it, each followed by
 * notifyDataSetChanged. Rows open a detail screen chosen by parentclassid.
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
 * 待接待
 */
@SuppressLint("ValidFragment")
public class ReceptionFragment extends Fragment implements XListView.IXListViewListener {

	/** 下拉刷新 **/
	private static final int STATUS_UPDATE = 1;
	/** 加载更多 **/
	private static final int STATUS_LOADMORE = 2;
	/** 当前页码 **/
	private int mCurrentPage = 1;
	/** 每页加载数目 **/
	private int mPageSize = 10;
	private XListView lv_server_djs;
	private ReceptionAdapter mAdapter;
	/**
	 * The adapter holds this same list object and reads it live, so every update must mutate it
	 * rather than reassign it.
	 */
	private ArrayList<ServerReception> mDataList;
	/** 当前模式 1,刷新 2,加载更多 **/
	private int Currentmode = STATUS_UPDATE;
	private LinearLayout lv_reception;
	private TextView item_name;
	/**
	 * REQUEST and RESULT are public constants, but nothing in this class reads them.
	 */
	public static final int REQUEST=1;
	public static final int RESULT=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.server_reception_fragment,
				container, false);
		// findViewbyid must come before init(), which attaches the adapter to lv_server_djs. The
		// first page is requested only after that.
		findViewbyid(v);
		init();
		mCurrentPage = 1;
		acceptlist(mCurrentPage, mPageSize, STATUS_UPDATE);
		return v;
	}

	private void findViewbyid(View v) {
		lv_server_djs = (XListView) v.findViewById(R.id.lv_server_djs);
		lv_reception = (LinearLayout) v.findViewById(R.id.lv_reception);
		lv_server_djs.setXListViewListener(this);
		// Load-more starts on. Each successful response then sets it from the returned page size.
		lv_server_djs.setPullLoadEnable(true);
	}

	/**
	 * 初始化
	 */
	private void init() {
		mDataList = new ArrayList<ServerReception>();
		mAdapter = new ReceptionAdapter(getActivity(), mDataList);
		lv_server_djs.setAdapter(mAdapter);
	}

	private class ReceptionAdapter extends BaseAdapter {
		private ArrayList<ServerReception> mData;
		private Context mContext;
		/**
		 * One holder is shared across rows. It is assigned in getView just before bindRow() reads it.
		 */
		private ViewHolder holder = null;

		public ReceptionAdapter(Context context,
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
			
			// Inflates and tags a holder for a new row. A recycled row gets its holder back from
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.server_reception_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// bindRow() writes through the shared holder field, so it must run right after the
			// holder is assigned.
			bindRow(position);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Matches are exact strings, so "0" and "00" lead to different screens. For
					// example, "14" opens SuperDjsdetailsActivity, and an id matching no branch
					// makes the tap do nothing.
					if ("0".equals(mData.get(position).getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								ServerDetailsActivity.class);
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
						// The class id is passed only here, because five ids share one detail
						// screen.
						intent.putExtra("type", mDataList.get(position)
								.getParentclassid());
						mContext.startActivity(intent);
					} else if ("00".equals(mData.get(position)
							.getParentclassid())) {
						Intent intent = new Intent(getActivity(),
								VipMessageActivity.class);
						// Unlike the other branches, the id is appended to "" and so is sent as a
						// String extra.
						intent.putExtra("orderserverId",
								mDataList.get(position).getId()+"");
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
			// The name comes from the logged-in member, not from the order, so every row shows the
			// same name.
			holder.tv_name.setText("姓名："+MobileApplication.mapp.getMemberInfo().getMembername());
			holder.tv_time.setText(item.getServicetime());

			// A recycled row keeps its old image, so the placeholder is set explicitly whenever
			// this item has no photo.
			if (!Utils.isEmpty(item.getPhoto())) {
				ImageOpera.getInstance(mContext).loadImage(item.getPhoto(),
						holder.iv_image);
			} else {
				holder.iv_image.setImageResource(R.drawable.custom_path);
			}
			holder.tv_status.setText("等待确认");
			holder.orderno.setText("订单号："+item.getId());
		}

		private class ViewHolder {
			public ImageView iv_image;
			public TextView tv_title,tv_time, tv_status,orderno,tv_name;

			public ViewHolder(View v) {
				iv_image = (ImageView) v
						.findViewById(R.id.iv_server_djs_item_img);
				tv_title = (TextView) v
						.findViewById(R.id.tv_server_djs_item_name);
				orderno = (TextView) v.findViewById(R.id.orderno);
				tv_name = (TextView) v.findViewById(R.id.name);
				tv_time = (TextView) v
						.findViewById(R.id.tv_server_djs_item_time);
				tv_status = (TextView) v
						.findViewById(R.id.tvbtn_server_djs_item);

			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Becoming visible again reloads page 1 as a refresh, which replaces the rows.
		if (!hidden) {
			mCurrentPage = 1;
			acceptlist(mCurrentPage, mPageSize, STATUS_UPDATE);
		}
		super.onHiddenChanged(hidden);
	}

	/**加载所有待接待的订单列表*/
	@SuppressWarnings("unchecked")
	public void acceptlist(int mCurrentPage, int mPageSize, int Currentmode) {
		// Stored so handler routes the reply by whichever mode was requested last at the time the
		// reply arrives.
		this.Currentmode = Currentmode;
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("guanjiaid",
				MobileApplication.mapp.getMemberInfo().getGuanjiaId());
		map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid());
		// Status 1 selects orders awaiting reception; ConfirmedFragment sends 2 to the same URL.
		map.put("status", 1);
		map.put("currentPage", mCurrentPage);
		map.put("pageSize", mPageSize);
		// The request runs off the UI thread, and its result comes back only through handler.
		Thread t = new Thread() {

			@Override
			public void run() {
				ReceptionListTask task = new ReceptionListTask(getActivity(),
						handler);
				task.getDjsList(map, "UTF-8", URLS.GETDJSLIST);
			}
		};

		t.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1 means success and 0 means failure; any other value changes no state.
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
		// The indicator stops first, so a failure in the steps below still ends the refresh
		// animation.
		lv_server_djs.stopRefresh();
		ArrayList<ServerReception> add = (ArrayList<ServerReception>) msg.obj;
		try {
			// The empty-list hint shows only when a refresh returns no rows.
			if (add.isEmpty()) {
				lv_server_djs.changehint(true);
			} else {
				lv_server_djs.changehint(false);
			}
			mDataList.clear();
			mDataList.addAll(add);
			mAdapter.notifyDataSetChanged();
			// For example, a page of 7 rows turns load-more off, and a page of 10 leaves it on.
			if (add.size() < 10) {
				lv_server_djs.setPullLoadEnable(false);
			} else {
				lv_server_djs.setPullLoadEnable(true);
			}
		} catch (Exception e) {
			((BaseActivity) getActivity()).showToast("刷新失败");
		}
	}

	@SuppressWarnings("unchecked")
	/**
	 * 异步请求返回新消息的成功操作
	 * @param msg
	 */
	private void doLoadSuccess(Message msg) {
		lv_server_djs.stopLoadMore();
		try {
			// Appends rather than clears, so earlier pages stay in the list.
			ArrayList<ServerReception> add = (ArrayList<ServerReception>) msg.obj;
			mDataList.addAll(add);
			mAdapter.notifyDataSetChanged();
			if (add.size() < 10) {
				lv_server_djs.setPullLoadEnable(false);
			} else {
				lv_server_djs.setPullLoadEnable(true);
			}
		} catch (Exception e) {
			((BaseActivity) getActivity()).showToast("刷新失败");
		}

	}

	/**
	 * 异步请求需要刷新的失败操作
	 * @param msg
	 */
	private void doUpdateFailure(Message msg) {
		lv_server_djs.stopRefresh();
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
		lv_server_djs.stopLoadMore();
		// Undoes onLoadMore's increment, so the next pull requests the same page again. For
		// example, a failed page 2 sets the counter back to 1, and the retry asks for 2.
		mCurrentPage--;
		try {
			((BaseActivity) getActivity()).showToast((msg.obj).toString());
		} catch (Exception e) {
		}
	}

	@Override
	public void onRefresh() {
		mCurrentPage = 1;
		acceptlist(mCurrentPage, mPageSize, STATUS_UPDATE);
	}

	@Override
	public void onLoadMore() {
		// The page number is incremented before the request, and doLoadFailure reverts it if that
		// request fails.
		mCurrentPage++;
		acceptlist(mCurrentPage, mPageSize, STATUS_LOADMORE);
	}
}
