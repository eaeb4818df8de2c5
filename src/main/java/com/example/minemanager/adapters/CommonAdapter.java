/*
 * Turns a list of items into rows that all share one layout and leaves the binding of each row to
 * a subclass. getView gets a recycled or newly inflated row from ViewHolder, passes that holder
 * and the item at the position to convert, and returns the holder's root view.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每项用 layoutId 布局，由子类在 convert 中填充
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's list is stored by reference, so edits the caller makes show up after
	 * notifyDataSetChanged.
	 */
	private List<T> mDatas;
	private int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(helper, getItem(position));
		return helper.getConvertView();
	}

	/** 用 item 填充 helper 中的控件 */
	public abstract void convert(ViewHolder helper, T item);
}
