/*
 * Binds GridViewBean entries to grid cells showing the entry's type text and an icon that switches
 * with its selected flag. Each cell is sized to half the parent's current width and half its
 * height, so a cell covers a quarter of the parent's area: a 720x1000 parent gives 360x500 cells.
 * If the parent has not been laid out yet, its width and height are 0 and so is the cell.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.pojo.GridViewBean;

import java.util.ArrayList;
import java.util.List;

public class ReserveGridviewAdapter extends BaseAdapter {

	private List<GridViewBean> lstImageItem = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

	public ReserveGridviewAdapter(Context context, List<GridViewBean> items) {
		this.context = context;
		this.lstImageItem = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lstImageItem.size();
	}

	@Override
	public Object getItem(int i) {
		return lstImageItem.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		HolderView holderView = null;
		if (null == view) {
			holderView = new HolderView();
			// Inflated against the parent without attaching it; the adapter view adds the returned
			// view itself.
			view = inflater.inflate(R.layout.reserve_grid_item, viewGroup, false);
			// 设置每项的宽高
			view.setLayoutParams(new AbsListView.LayoutParams(viewGroup.getWidth() / 2,
					viewGroup.getHeight() / 2));
			holderView.text = (TextView) view.findViewById(R.id.content);
			holderView.img = (ImageView) view.findViewById(R.id.img);
			view.setTag(holderView);
		} else {
			// The size is set again on reuse so recycled cells follow the parent's current
			// dimensions.
			holderView = (HolderView) view.getTag();
			view.setLayoutParams(new AbsListView.LayoutParams(viewGroup.getWidth() / 2,
					viewGroup.getHeight() / 2));
		}

		holderView.text.setText(lstImageItem.get(i).getType().toString());
        //选中状态更换图标
		if (lstImageItem.get(i).isIsselect()) {
			holderView.img.setImageResource(R.drawable.service_btn_type);
		} else {
			holderView.img.setImageResource(R.drawable.service_btn_type_2);
		}
		return view;
	}

	class HolderView {
		private TextView text;
		private ImageView img;
	}
}
