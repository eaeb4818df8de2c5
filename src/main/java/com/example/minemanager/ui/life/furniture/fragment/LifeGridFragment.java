/*
 * Base grid for the fashion and furniture tabs. Each subclass names its layout, the host screen's
 * static list and the details screen. The grid shows a local copy of the host list, taken when the
 * view is created and again each time the tab is shown. Tapping an item opens the details screen
 * with the item's id, type and photo.
 */
package com.example.minemanager.ui.life.furniture.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.utils.ImageOpera;

import java.util.ArrayList;
import java.util.List;

/**
 * 时尚、家居各栏的宫格：显示宿主界面取到的列表，点一项打开它的详情界面
 */
public abstract class LifeGridFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Local copy the adapter reads from; showList refills it from getList.
	 */
	private List<LifeServiceBean> list = new ArrayList<LifeServiceBean>();
	private BaseAdapter adapter;

	/** 布局，含 GridView gridview */
	protected abstract int getLayout();

	/** 宿主界面的列表（可能还没取到，或为 null） */
	protected abstract List<LifeServiceBean> getList();

	/** 详情界面 */
	protected abstract Class<?> getDetails();

	/** 详情界面另外需要的参数 */
	protected void putExtras(Intent intent, LifeServiceBean bean) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), container, false);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		adapter = new BaseAdapter() {
			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// A new cell is inflated only when there is no recycled view to reuse.
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_route_item, parent, false);
				}
				((TextView) convertView.findViewById(R.id.tv_customs)).setText(list.get(position).getType());
				ImageOpera.getInstance(getActivity()).loadImage(list.get(position).getPhoto(),
						(ImageView) convertView.findViewById(R.id.iv_customs));
				return convertView;
			}
		};
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		showList();
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// 列表可能在本栏第一次显示之后才取到，所以每次显示时重新读取
		if (!hidden) {
			showList();
		}
	}

	private void showList() {
		// Clearing before copying keeps repeated calls from adding duplicates; a null host list
		// leaves the grid empty.
		list.clear();
		if (getList() != null) {
			list.addAll(getList());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LifeServiceBean bean = list.get(position);
		Intent intent = new Intent(getActivity(), getDetails());
		// The item id is sent as a String under "position"; for example, id 7 is sent as "7".
		intent.putExtra("position", bean.getId() + "");
		intent.putExtra("type", bean.getType());
		intent.putExtra("photo", bean.getPhoto());
		putExtras(intent, bean);
		startActivity(intent);
	}
}
