/*
 * Binds a list of GridViewBean entries to rows that show each entry's type text and mark selected
 * entries with a highlighted icon and background. Selection is read from each bean's isIsselect
 * flag at bind time, so a caller that changes the flags must call notifyDataSetChanged for the
 * rows to redraw.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.pojo.GridViewBean;

import java.util.ArrayList;
import java.util.List;

public class MyServiceAddressAdapter extends BaseAdapter {
	private List<GridViewBean> list = new ArrayList<GridViewBean>();
	private Context context;

	public MyServiceAddressAdapter(Context context, List<GridViewBean> list) {
		this.context = context;
		// The caller's list replaces the default empty one and is held by reference, so later
		// changes to it show after a refresh.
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
	public View getView(int position, View converView, ViewGroup parent) {
		HolderView holderView = null;
		if (converView == null) {
			// Inflated with a null parent, so the inflater does not apply the layout params given
			// on the XML root.
			converView = LayoutInflater.from(context).inflate(
					R.layout.my_address_item, null);
			holderView = new HolderView();
			holderView.address = (TextView) converView
					.findViewById(R.id.address);
			holderView.img = (ImageView) converView.findViewById(R.id.img);
			holderView.item_linear = (LinearLayout) converView
					.findViewById(R.id.item_linear);
			converView.setTag(holderView);
		} else {
			holderView = (HolderView) converView.getTag();
		}

		// 控件数据填充，颜色变化
		holderView.address.setText(list.get(position).getType());
		// Both branches set the icon and the row background, so a recycled row never keeps the
		// previous row's highlight.
		if (list.get(position).isIsselect()) {
			holderView.img.setBackgroundResource(R.drawable.btn_fuwudizhi_h);
			holderView.item_linear
					.setBackgroundResource(R.drawable.list_item_back);
		} else {
			holderView.img.setBackgroundResource(R.drawable.btn_fuwudizhi_n);
			holderView.item_linear.setBackgroundResource(R.drawable.grid_view_item_shape);
		}
		return converView;
	}

	/**
	 * Caches the three views of a row so reuse skips findViewById.
	 */
	class HolderView {
		private TextView address;
		private ImageView img;
		private LinearLayout item_linear;
	}
}
