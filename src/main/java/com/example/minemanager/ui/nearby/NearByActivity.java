/*
 * Shows an AMap 2D map that follows the device location and puts a marker for each nearby entry
 * returned through NearbyTask. The activity is the map's own location source. Each fix is
 * forwarded to the map's listener. For members whose level id is above 2, the fix's latitude and
 * longitude are also handed to NearbyTask on a new thread. mhandler, which NearbyTask receives,
 * clears the map on a message with what 1 and adds one marker per CoordinatePojo. Each marker
 * keeps its whole bean as JSON in its title and the phone in its snippet, and the info-window
 * adapter reads both back. Location requests start in onResume or activate, stop in onPause, and
 * the proxy is destroyed in deactivate.
 */
package com.example.minemanager.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.CoordinatePojo;
import com.example.minemanager.tasks.NearbyTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.CommonDiaolg;
import com.example.minemanager.utils.ImageOpera;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class NearByActivity extends BaseActivity implements AMap.OnMapLoadedListener, LocationSource, AMap.OnMarkerClickListener,AMap.OnInfoWindowClickListener ,AMap.InfoWindowAdapter,AMapLocationListener ,AMap.OnMapClickListener{
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy aMapManager;
	private TextView iv_back,tv_back,tv_title,tv_right;
	private NearbyTask task;
	CommonDiaolg dialog;
	/**
	 * Built while the activity is constructed on the main thread, so map and toast calls here run
	 * on the UI thread even when messages come from a worker thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// A non-List obj, or a non-CoordinatePojo element met in the loop, ends in
					// this catch; markers added before the bad element stay, because clear has
					// already run.
					try {
						@SuppressWarnings("unchecked")
						List<CoordinatePojo> list = (List<CoordinatePojo>) msg.obj;
						if (list != null) {
							// Each fix brings the whole list again: the old markers go first.
							aMap.clear();
							for (CoordinatePojo bean : list) {
								addMarkersToMap(bean.getLat(), bean.getLng(),bean);
							}
						}
					} catch (ClassCastException e) {
						e.printStackTrace();
					}
				}
				break;
			// Any other what shows obj's text as a toast; a null obj shows nothing.
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events_location_activity);
		// findView must run before mapView.onCreate, and onCreate must run before initMap calls
		// getMap.
		findView();
		mapView.onCreate(savedInstanceState);//创建地图
		initData();
		initMap();
	}

	private void findView() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		mapView = (MapView) findViewById(R.id.Maps);//获取地图的容器
	}

	private void initData() {
		iv_back.setVisibility(View.INVISIBLE);
		tv_back.setVisibility(View.INVISIBLE);
		tv_title.setText("附近管家");
		tv_right.setVisibility(View.INVISIBLE);
		task = new NearbyTask(this, mhandler);
	}

	/* @MethodName : initMap@Description : 初始化地图
	 * 
	 * @Return : void */
	private void initMap() {
		// The null check keeps listener registration in setUpMap to a single pass.
		if (aMap == null) {
			aMap = mapView.getMap();///地图对象
			aMap.animateCamera(CameraUpdateFactory.zoomTo(12));// 设置在地图操作开始时的 缩放级别
			setUpMap();
		}
	}

	private void setUpMap() {
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMapLoadedListener(this);// 设置在地图加载完成的回调
		// Together with setMyLocationEnabled, this makes the map call activate with the listener
		// that draws the location dot.
		aMap.setLocationSource(this);// 设置定位监听,实现LocationSource接口，设位置资源
		aMap.setMyLocationEnabled(true);// true为mylocation显示的小圆点
		aMap.setOnMarkerClickListener(this); // 设置marker点击监听。
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器。
		aMap.setOnMapClickListener(this);
	}

	@Override
	protected void onResume() {//开始请求
		super.onResume();
		mapView.onResume();
		// activate makes the same request; whichever of the two runs first creates the proxy, and
		// after deactivate has set it to null a new one is fetched here.
		if (aMapManager != null) {
			aMapManager.requestLocationData(
					"lbs"
					, -1
					, 1000
					, this);

		} else {
			aMapManager = LocationManagerProxy.getInstance(this);
			aMapManager.requestLocationData(
					"lbs"
					, -1
					, 1000
					, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// No fixes while the screen is away; onResume requests them again.
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// deactivate runs before mapView.onDestroy so location updates stop and the proxy is
		// released first.
		deactivate();
		mapView.onDestroy();
	}

	@Override
	public void onMapLoaded() {

	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Kept so that onLocationChanged can move the map's location dot; deactivate clears it.
		mListener = listener;
		if (aMapManager != null) {
			aMapManager.requestLocationData(
					"lbs"
					, -1
					, 1000
					, this);

		} else {
			aMapManager = LocationManagerProxy.getInstance(this);
			aMapManager.requestLocationData(
					"lbs"
					, -1
					, 1000
					, this);
		}
	}

	@Override
	public void deactivate() {
		System.out.println("调用方法deactivate");
		mListener = null;
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			// Destroyed and then set to null, so a later onResume or activate obtains a fresh
			// proxy rather than reusing this one.
			aMapManager.destory();
		}
		aMapManager = null;

	}

	@Override
	public View getInfoContents(final Marker marker) {
		// Both adapter methods rebuild the bean from the JSON that addMarkersToMap put in the
		// title; getInfoWindow returns a view every time, so the map uses that one as the whole
		// window.
		View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
		render(marker, infoContent, new Gson().fromJson(marker.getTitle(), CoordinatePojo.class));
		return infoContent;
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
		render(marker, infoWindow, new Gson().fromJson(marker.getTitle(), CoordinatePojo.class));
		return infoWindow;
	}

	private void render(final Marker marker, View view, CoordinatePojo bean) {
		ImageView avatar = (ImageView) view.findViewById(R.id.nearby_window_avatar);
		ImageView sex = (ImageView) view.findViewById(R.id.nearby_window_sex);
		ImageView level = (ImageView) view.findViewById(R.id.nearby_window_level);
		TextView name = (TextView) view.findViewById(R.id.nearby_window_name);
		TextView storename = (TextView) view.findViewById(R.id.nearby_window_storename);
		TextView km = (TextView) view.findViewById(R.id.nearby_window_km);
		TextView phone = (TextView) view.findViewById(R.id.nearby_window_phone);
		ImageView call = (ImageView) view.findViewById(R.id.local_call);
		ImageOpera.getInstance(this).loadImage(bean.getAvatar(), avatar);
		// Only the exact value 女 selects the woman icon; every other value falls through to the
		// man icon.
		if ("女".equals(bean.getSex())) {
			sex.setImageResource(R.drawable.vip_icon_wowam);
		} else {
			sex.setImageResource(R.drawable.vip_icon_man);
		}

		// Only level ids 5, 6 and 7 set an image; any other id leaves the layout's own image.
		if ("5".equals(bean.getLevelid())) {
			level.setImageResource(R.drawable.icon_fivexing);
		} else if ("6".equals(bean.getLevelid())) {
			level.setImageResource(R.drawable.icon_sixxing);
		} else if ("7".equals(bean.getLevelid())) {
			level.setImageResource(R.drawable.icon_sevenxing);
		}
		name.setText(bean.getName());
		storename.setText(bean.getStorename());
		// A range of 1.2 is shown as 1.2km.
		km.setText(bean.getRange()+"km");
		phone.setText(bean.getPhone());
		// Both click handlers dial the marker's snippet, which is the bean's phone set in
		// addMarkersToMap, with ACTION_CALL; this places the call directly rather than opening the
		// dialer.
		phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marker.getSnippet()!=null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+marker.getSnippet()));
                    startActivity(intent);
                }
            }
        });
		call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (marker.getSnippet()!=null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+marker.getSnippet()));
                    startActivity(intent);
                }
            }
        });
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker-click handling in place as well.
		marker.showInfoWindow();//点击显示infowindow

		return false;
	}

	/**
	 * Empty because fixes are handled by the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		System.out.println("调用方法onStatusChanged");

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onLocationChanged(final AMapLocation location) {
		// Every fix reaches the map's listener, if one is set, before the level check. Each
		// qualifying fix then starts a new thread for the nearby request.
		if (location != null) {

			if (mListener != null) {
				mListener.onLocationChanged(location);
			}
			// Level 3 or above sends the request; level 2 or below sees the dialog instead.
			if (MobileApplication.mapp.getMemberInfo().getLevelId()>2) {
				new Thread(){
					public void run() {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("lat", location.getLatitude()+"");
						map.put("lng", location.getLongitude()+"");
						task.getStewardList(map);
					};
				}.start();
			}else {
				String msg = "尊敬的会员，您的会员级别暂时不能够定位附近管家。如有疑问请拨打客服专线400-555-0100";
				// A new dialog is made only when none is showing, so repeated fixes do not stack
				// dialogs; after it is dismissed, the next fix shows it again.
				if (dialog == null || !dialog.isShowing()) {
					dialog = new CommonDiaolg(this, msg);
					dialog.show();
				}
			}

		}
	}

	public void addMarkersToMap(Double lat, Double lng, CoordinatePojo bean) {///添加点
		MarkerOptions markerOption = new MarkerOptions();///对象
		// The full bean travels in the title because the info-window adapter has only the Marker
		// to work from.
		markerOption.title(new Gson().toJson(bean,CoordinatePojo.class));
		markerOption.snippet(bean.getPhone());
		markerOption.position(new LatLng(lat, lng));///添加点坐标
		markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.message_location_no));
		aMap.addMarker(markerOption);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Only markers on screen have their windows hidden.
		List<Marker> marklist = aMap.getMapScreenMarkers();
		for (Marker marker : marklist) {
			marker.hideInfoWindow();
		}

	}
}
