/*
 * Shows each selected service of an order as a grid cell holding its type text. The caller's list
 * is kept by reference, so the grid shows the caller's edits once notifyDataSetChanged is called.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.vo.ServerList;

import java.util.ArrayList;

/**
 * 订单所选服务的网格；用调用者的列表，调用者改了列表后 notifyDataSetChanged
 */
public class ServiceGrideAdapter extends BaseAdapter {

	private ArrayList<ServerList> list;
	private LayoutInflater inflater;

	public ServiceGrideAdapter(Context context, ArrayList<ServerList> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Only a null view is inflated. A recycled cell keeps its layout and just gets new text,
		// so every cell must use this same layout.
		if (view == null) {
			view = inflater.inflate(R.layout.item_grideview_service, viewGroup, false);
		}
		((TextView) view.findViewById(R.id.tv_service)).setText(list.get(i).getType());
		return view;
	}
}
