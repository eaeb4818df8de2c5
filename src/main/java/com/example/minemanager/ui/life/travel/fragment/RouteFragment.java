/*
 * Shows a trip's route as HTML in a WebView. The list-item constructor stores the route string in
 * the arguments Bundle under "route", and onCreateView inflates the layout, binds the WebView and
 * then loads that string, so the view has to be bound before init runs.
 */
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

	// Empty constructor used when the framework recreates the fragment; the arguments come back
	// from saved state, not from this constructor.
	public RouteFragment() {
	}

	/** 行程 HTML 放在参数里，重建时由框架带回 */
	@SuppressLint("ValidFragment")
	public RouteFragment(CustomTravelScenicList mctslist) {
		Bundle args = new Bundle();
		args.putString("route", mctslist.getRoute());
		setArguments(args);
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
		// Needs arguments set by the list-item constructor; with only the empty constructor
		// getArguments() returns null. loadData treats the string as page content, not as a URL.
		wb_Rhema.loadData(getArguments().getString("route"),
				"text/html;charset=UTF-8", "UTF-8");
	}
}
