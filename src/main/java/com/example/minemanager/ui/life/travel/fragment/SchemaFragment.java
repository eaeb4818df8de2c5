/*
 * Shows a trip's summary (schema) as HTML in a WebView. The list-item constructor stores the
 * string in the arguments Bundle under "schema", and onCreateView inflates the layout, binds the
 * WebView and loads the string from those arguments.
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
public class SchemaFragment extends Fragment {
	private WebView wb_schema;

	// Empty constructor for framework recreation; the "schema" argument is then restored with the
	// fragment's saved state.
	public SchemaFragment() {
	}

	/** 概要 HTML 放在参数里，重建时由框架带回 */
	public SchemaFragment(CustomTravelScenicList mctslist) {
		Bundle args = new Bundle();
		args.putString("schema", mctslist.getSchema());
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_cschema_fragment,
				container, false);
		findViewbyid(view);
		init();
		return view;
	}

	private void findViewbyid(View view) {
		wb_schema = (WebView) view.findViewById(R.id.wb_schema);
	}

	private void init() {
		// Needs arguments set by the list-item constructor, otherwise getArguments() is null. The
		// HTML is passed as content with UTF-8 encoding.
		wb_schema.loadData(getArguments().getString("schema"),
				"text/html;charset=UTF-8", "UTF-8");
	}

}
