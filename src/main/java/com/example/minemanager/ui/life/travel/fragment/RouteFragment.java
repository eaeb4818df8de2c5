package com.example.minemanager.ui.life.travel.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.minemanager.R;
import com.example.minemanager.vo.CustomTravelScenicList;

@SuppressLint({ "ValidFragment", "NewApi" })
public class RouteFragment extends Fragment {
	private WebView wb_Rhema;
	private CustomTravelScenicList mctslist;

	@SuppressLint("ValidFragment")
	public RouteFragment(CustomTravelScenicList mctslist) {
		this.mctslist =mctslist;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_croute_fragment,
				container, false);
		findViewbyid(view);
		init();
		return view;
	}

	private void findViewbyid(View view) {
		wb_Rhema = (WebView) view.findViewById(R.id.wb_Rhema);
	}

	private void init() {
		wb_Rhema.loadData(mctslist.getRoute(),
				"text/html;charset=UTF-8", "UTF-8");
	}
}
