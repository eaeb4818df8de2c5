/*
 * Location picker. On create it asks AMap for location data; each fix centres the map and adds the
 * current place as a candidate. Each map tap reverse-geocodes the point on a background thread,
 * then adds that place on the UI thread and selects it. adapter.map holds the one selected list
 * position. The confirm button returns that entry with result code 10, and lifecycle calls are
 * forwarded to the MapView.
 */
package com.example.minemanager.ui.common;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.minemanager.R;
import com.example.minemanager.adapters.MapPoiListAdapter;
import com.example.minemanager.ui.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图选点：地图以当前位置为中心，列出当前位置和在地图上点选的位置。
 * 确定时以结果码 10 返回 address、cityCode（都是地址文字）和 lat、lng
 */
public class MapActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AMap.OnMapClickListener, AMapLocationListener {

	private TextView tv_title, tv_left, tv_right, iv_left;
	private MapView mapView;
	private AMap aMap;
	private ListView poilist;
	private MapPoiListAdapter adapter;
	/**
	 * Candidate places in the order they were added; positions in adapter.map index into this
	 * list.
	 */
	private List<PoiItem> list = new ArrayList<PoiItem>();
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private LocationManagerProxy aMapLocManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_activity);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择位置");
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setText("确定");
		iv_left = (TextView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.Maps);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapClickListener(this);
		poilist = (ListView) findViewById(R.id.poilist);
		adapter = new MapPoiListAdapter(this);
		adapter.SetData(list);
		poilist.setAdapter(adapter);
		poilist.setOnItemClickListener(this);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Updates arrive in onLocationChanged(AMapLocation) on this activity.
		aMapLocManager.requestLocationData("lbs", -1, 15, this);
	}

	/**
	 * 加入一个候选位置（地图上加标记）；用户点的位置，或还没有选中的时候，选中它
	 */
	private void addPlace(LatLng latLng, String address, boolean picked) {
		MarkerOptions options = new MarkerOptions();
		options.position(latLng);
		options.title(address);
		aMap.addMarker(options);
		// The PoiItem has an empty id and uses the address as both title and snippet; the confirm
		// button reads the title.
		list.add(new PoiItem("", new LatLonPoint(latLng.latitude, latLng.longitude), address, address));
		// A tapped place always becomes the selection, while a located place is only selected when
		// nothing is selected yet. For example, if the user tapped a place at index 1, a later fix
		// is added at index 2 and the selection stays at 1.
		if (picked || adapter.map.isEmpty()) {
			select(list.size() - 1);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** 只选中一项 */
	private void select(int position) {
		// Clearing first keeps exactly one key in the map, which is the key the confirm button
		// reads.
		adapter.map.clear();
		adapter.map.put(position, position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 位置的地址文字，查不到时为经纬度
	 */
	private String getAddress(LatLng latLng) {
		try {
			// Geocoder blocks while it looks up the address, which is why onMapClick calls this
			// off the UI thread; at most one result is requested, and its first address line is
			// used.
			List<Address> found = new Geocoder(this).getFromLocation(latLng.latitude, latLng.longitude, 1);
			if (found != null && !found.isEmpty()) {
				return found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when there is no result or the lookup throws; the coordinate text stands in as
		// the address.
		return latLng.toString();
	}

	@Override
	public void onMapClick(final LatLng latLng) {
		// 地址查询要联网，不在界面线程做
		new Thread() {
			public void run() {
				final String address = getAddress(latLng);
				// addPlace changes the map markers and the adapter, so it is posted back to the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						addPlace(latLng, address, true);
					}
				});
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		select(position);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == iv_left.getId()) {
			finish();
		} else if (v.getId() == tv_right.getId()) {
			// Nothing is selected until a fix arrives or the user taps the map.
			if (adapter.map.isEmpty()) {
				showToast("请在地图上选择位置");
				return;
			}
			// The single key in adapter.map is the list position of the selected place.
			PoiItem item = (PoiItem) poilist.getItemAtPosition(adapter.map.keySet().iterator().next());
			Intent intent = new Intent();
			intent.putExtra("address", item.getTitle());
			intent.putExtra("cityCode", item.getTitle());
			intent.putExtra("lat", item.getLatLonPoint().getLatitude());
			intent.putExtra("lng", item.getLatLonPoint().getLongitude());
			// The caller looks for result code 10 to read address, cityCode, lat and lng.
			setResult(10, intent);
			finish();
		}
	}

	/**
	 * 定位回调：地图移到当前位置，当前位置作为候选，地址在 extras 的 desc 中
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		// The address text comes from the fix's extras under "desc".
		addPlace(latLng, aLocation.getExtras().getString("desc"), false);
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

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
		// Location updates are stopped and the proxy is destroyed before the MapView is destroyed.
		aMapLocManager.removeUpdates(this);
		aMapLocManager.destory();
		mapView.onDestroy();
		super.onDestroy();
	}
}
