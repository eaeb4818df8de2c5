/*
 * Shows the user's saved service addresses, one row per MyAddressBean, each with a delete control.
 * Tapping delete opens a progress dialog on the hosting BaseActivity, then runs DeleteaddressTask
 * on a new thread with that row's uuid. The task reports back through mhandler, which closes the
 * dialog and either removes the matching bean and refreshes or shows a failure toast. The adapter
 * keeps the caller's list object itself, so removals show in both.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.DeleteaddressTask;
import com.example.minemanager.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingMyAddressAdapter extends BaseAdapter{
	
	private Context context;
	private List<MyAddressBean> list  = new ArrayList<MyAddressBean>();

	
	public SettingMyAddressAdapter(Context context, List<MyAddressBean> list) {
		super();
		this.context = context;
		this.list = list;
		
	}

	

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_address_item,
					null);
			holderView = new HolderView();
			holderView.address = (TextView) convertView.findViewById(R.id.address);
			holderView.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}
		holderView.address.setText(list.get(position).getAddress());
		// The listener is set again on every bind, so a recycled row deletes the entry at its
		// current position, not the one it first showed.
		holderView.ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires the context to be a BaseActivity; any other context throws
				// ClassCastException here.
				BaseActivity activity = (BaseActivity) context;
				activity.showProgressDialog("删除中", "请稍后");
				
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("uuid", String.valueOf(list.get(position).getUuid()));	
				
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						DeleteaddressTask t = new DeleteaddressTask(context,mhandler);
						t.delete(params,"UTF-8",URLS.DELETE_SERVICE_ADDRESS);
					}
				});
				th.start();
			}
		});
		return convertView;
	}
	
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates the
	 * adapter, and list changes and notifyDataSetChanged run there, not on the worker thread.
	 */
	private Handler mhandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				BaseActivity activity1 = (BaseActivity) context;
				activity1.dismissProgressDialog();
				for (MyAddressBean bean : list) {
					if(bean.getUuid()==msg.arg1){
						list.remove(bean);
						// Breaking right after remove ends the for-each before its iterator
						// advances again, which would otherwise throw
						// ConcurrentModificationException.
						break;
					}
				}
				notifyDataSetChanged();
				break;
			case 0:
				BaseActivity activity2 = (BaseActivity) context;
				activity2.dismissProgressDialog();
				activity2.showToast("删除失败");
				break;
			}
		}

	};
	class HolderView{
		private TextView address; 
		private LinearLayout ll_delete; 
	}
}
