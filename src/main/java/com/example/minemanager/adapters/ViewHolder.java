/*
 * Pairs one inflated row with a cache of its child views. The holder is stored as the row's tag,
 * so a recycled row brings its holder back with it. The setters look a child up by id once and
 * reuse the cached view on later binds.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * CommonAdapter 的列表项：保存布局和查找过的控件，随布局复用
 */
public class ViewHolder {

	private SparseArray<View> mViews = new SparseArray<View>();
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back, so a convertView that was not created here has no holder to
		// return.
		mConvertView.setTag(this);
	}

	/** 复用 convertView 的 ViewHolder，没有时新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	private View getView(int viewId) {
		View view = mViews.get(viewId);
		// On a miss, findViewById runs and its result is cached for later binds of the same row.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
	}

	public View getConvertView() {
		return mConvertView;
	}
}
