/*
 * Shows one location read-only: the map is centred on the "latitude" and "longitude" extras at
 * zoom 15, with a marker there. The back icon finishes the screen, and lifecycle calls are
 * forwarded to the MapView.
 */
package com.example.minemanager.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.minemanager.R;
import com.example.minemanager.ui.base.BaseActivity;

/**
 * 查看位置：地图以 latitude、longitude 为中心，并在该处加标记
 */
public class MapLocationActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_left, tv_right, iv_left;
	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_location_activity);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("位置信息");
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		iv_left = (TextView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.Maps);
		// MapView needs its own onCreate with the saved state before getMap is used, and the
		// onResume, onPause, onSaveInstanceState and onDestroy forwards below must be kept in step
		// with it.
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		// A missing extra defaults to 0, so without both extras the map is centred on latitude 0,
		// longitude 0.
		LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0),
				getIntent().getDoubleExtra("longitude", 0));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		MarkerOptions options = new MarkerOptions();
		options.position(latLng);
		aMap.addMarker(options);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_left.getId()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
