/*
 * Lets the user book a life service for the category passed in the launching intent. It loads that
 * category's service types into a grid of toggleable cells and takes a service time from a wheel
 * dialog. It takes a delivery address from the address screens and a pickup address from the map
 * screen or the location callback, then sends the booking. Each network call runs on a new thread
 * and reports back through one of two main-thread Handlers, switched on msg.what: myhandler gets
 * the member's saved addresses, reloaded on every onResume, and handler gets the type list and the
 * submit reply. The location request starts in init and is torn down in onDestroy.
 */
package com.example.minemanager.ui.life.server;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.minemanager.R;
import com.example.minemanager.adapters.ReserveGridviewAdapter;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.GridViewBean;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.LifeServiceTask;
import com.example.minemanager.tasks.MyAddressTask;
import com.example.minemanager.tasks.OnsubmitTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.MapActivity;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.wheeltime.OnOkSelectorListener;
import com.example.minemanager.utils.wheeltime.WheelMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,AMapLocationListener{

	private TextView tv_title,tv_left,tv_right,iv_left,add_address,tv_time,sinceaddress;
	private Button btn_sure;
	private GridView gridview;
	private String BigTypeId,type;
	private StringBuffer typeIds;
	private List<LifeServiceBean> list;
	private List<GridViewBean> datas;
	private ReserveGridviewAdapter adapter;
	private LinearLayout add_new_address,time_service,dingwei;
	private List<MyAddressBean> addressList;
	private EditText remark;
	         
	
	/**
	 * Set to null by stopLocation, so a second call skips the teardown.
	 */
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Gets MyAddressTask results on the main thread, since the Handler is built with the activity.
	 * A what of 1 carries the address list; any other what shows msg.obj as a toast if present.
	 */
	final Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// addressList stays null until the first load returns.
				addressList = (List<MyAddressBean>) msg.obj;
				setaddressview();
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};
	
	
	/**
	 * Every message first closes the load dialog that onsubmit shows. A what of 1 carries the type
	 * list from LifeServiceTask, and a what of 3 shows its text and closes the screen.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeLoadDialog();
			switch (msg.what) {
			case 1:
				list = (List<LifeServiceBean>) msg.obj;
				initviewdata();
				break;
			case 3:
				showToast((String) msg.obj);
				finish();
				break;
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
		setContentView(R.layout.reserve_details);
		// init must run first, because the type list that initData requests ends up in gridview,
		// which init looks up.
		init();
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the addresses each time the screen returns, for example after
		// AddAddressActivity, so dojump sees the current saved list.
		initAddressData();
	}
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("预约服务");
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setVisibility(View.GONE);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		iv_left = (TextView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		gridview = (GridView) findViewById(R.id.gridview);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		add_new_address = (LinearLayout) findViewById(R.id.add_new_address);
		add_address = (TextView) findViewById(R.id.add_address);
		time_service = (LinearLayout) findViewById(R.id.time_service);
		tv_time = (TextView) findViewById(R.id.tv_time);
		sinceaddress = (TextView) findViewById(R.id.sinceaddress);
		remark = (EditText) findViewById(R.id.remark);
		dingwei = (LinearLayout) findViewById(R.id.dingwei);
		gridview.setOnItemClickListener(this);
		tv_left.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		add_new_address.setOnClickListener(this);
		time_service.setOnClickListener(this);
		dingwei.setOnClickListener(this);
		
		
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Results arrive in onLocationChanged(AMapLocation), which writes the pickup address into
		// sinceaddress.
		aMapLocManager.requestLocationData("lbs", -1, 15, this); 
		
	}
	
	private void initAddressData(){
		final Map<String, String> map = new HashMap<String, String>();
		map.put("memberId", MobileApplication.mapp.getMemberInfo().getUuid()+"");
		Thread threads = new Thread(new Runnable() {
			@Override
			public void run() {
				// sendLife runs on this worker thread, and its result reaches the UI only through
				// myhandler.
				new MyAddressTask(ReserveDetailsActivity.this, myhandler).sendLife(map, "UTF-8", URLS.SERVICE_ADDRESS);
			}
		});
		threads.start();
	}
	
	private void setaddressview() {
		Intent intent = getIntent();
		BigTypeId = intent.getStringExtra("BigTypeId");
		// Runs after every address load; ordername stays the "type" extra, as initData reads it,
		// and the "address" extra fills only an empty field, so an address chosen since stays.
		type=intent.getStringExtra("type");
		String address = intent.getStringExtra("address");
		if (address!=null&&!address.equals("")&&add_address.getText().length()==0) {
			add_address.setText(address);
		}
	}

	private void initData() {
		Intent intent = getIntent();
		BigTypeId = intent.getStringExtra("BigTypeId");
		type = intent.getStringExtra("type");
		
		final Map<String, String> map = new HashMap<String, String>();
		map.put("BigTypeId", BigTypeId);
		Thread threads = new Thread(new Runnable() {
			@Override
			public void run() {
				new LifeServiceTask(ReserveDetailsActivity.this, handler).sendLife(
						map, "UTF-8", URLS.LIFE_SERVICE);
			}
		});
		threads.start();
	}
	
	private void initviewdata() {
		// datas is built in the same order as list, so a grid position indexes both the same way.
		datas = new ArrayList<GridViewBean>();
		for (int i = 0; i < list.size(); i++) {
			GridViewBean gb = new GridViewBean();
			// Only the first type starts selected, so with a non-empty list typeIds is non-empty unless
			// the user deselects it.
			if (i==0) {
				gb.setType(list.get(i).getType());
				gb.setIsselect(true);
				gb.setTypeid(list.get(i).getId());
				datas.add(gb);
				
			}else{
				gb.setType(list.get(i).getType());
				gb.setIsselect(false);
				gb.setTypeid(list.get(i).getId());
				datas.add(gb);
			}
		}
		// Uses the application context, so the adapter does not hold a reference to this activity.
		adapter = new ReserveGridviewAdapter(getApplicationContext(), datas);
		gridview.setAdapter(adapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Flips only the tapped cell's flag and redraws. The grid has cells only after
		// initviewdata has filled datas.
		GridViewBean gb = datas.get(position);
		gb.setIsselect(!gb.isIsselect());
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three return paths: request 1 from MyAddressActivity needs RESULT_OK, and requests 10
		// (MapActivity) and 5 (AddAddressActivity) need a result code equal to the request code.
		// Request 10 fills the pickup field; requests 1 and 5 fill the delivery field.
		if (requestCode==1) {
				if(resultCode == RESULT_OK){
					String address = data.getExtras().getString("address");
					add_address.setText(address);
					}
		}else if(requestCode==10){
			if(resultCode == 10){
				String address = data.getExtras().getString("address");
				sinceaddress.setText(address);
		}
		}else if (requestCode==5) {
			if(resultCode == 5){
				String address = data.getExtras().getString("address");
				add_address.setText(address);
			}
		}
	}
	
	 @Override
	    public void onClick(View v) {
		 if (v.getId() == iv_left.getId() || v.getId() == tv_left.getId()) {
				finish();
			}else if(v.getId() == btn_sure.getId()){
				typeIds = new StringBuffer();
				// The datas null check lets a tap before the types load go ahead with an empty
				// typeIds, which onsubmit then rejects.
				for (int i = 0; datas != null && i < datas.size(); i++) {
					if (datas.get(i).isIsselect()) {
						// Every id gets a trailing comma; ids 3 and 7 give "3,7,". With nothing
						// selected (or no types loaded) typeIds stays empty and onsubmit rejects it.
						typeIds.append(datas.get(i).getTypeid()+",");
					}
				}
				onsubmit();
			}else if (v.getId() == add_new_address.getId()) {
				dojump();
			}else if (v.getId() == time_service.getId()) {
				showTimeDialog();
			}else if (v.getId() == dingwei.getId()) {
				// The place picked on the map comes back under request 10 into sinceaddress.
				Intent intent = new Intent();
				intent.setClass(this, MapActivity.class);
				startActivityForResult(intent, 10);
			}
	    }
	 /**
	  * Does nothing while addressList is null. No saved addresses opens AddAddressActivity (request 5);
	  * otherwise MyAddressActivity (request 1).
	  */
	 private void dojump() {
			if (addressList!=null) {
				if (addressList.size()<=0) {
					Intent intent = new Intent();
					intent.setClass(ReserveDetailsActivity.this, AddAddressActivity.class);
					startActivityForResult(intent, 5);
				}else {
					Intent intent = new Intent();
					intent.setClass(ReserveDetailsActivity.this, MyAddressActivity.class);
					startActivityForResult(intent, 1);
				}
			}
		}
	 private void onsubmit() {
		 // Checks the time, then the types, then that at least one of the two addresses is set.
		 // The first failure shows a toast and nothing is sent.
		 if (tv_time.getText().toString()==null||tv_time.getText().toString().equals("")) {
			showToast("请输入时间");
		}else
		 if (typeIds.toString().equals("")||typeIds.toString()==null) {
			showToast("请选择服务类型");
		}else
		 if ((add_address.getText()==null||add_address.getText().equals(""))&&(sinceaddress.getText()==null||sinceaddress.getText().equals(""))) {
				showToast("请输入地址");
		 }else{
			showLoadDialog("正在预约生活服务，请稍候");
			final Map<String, String> map = new HashMap<String, String>();
			// The id is turned into text; an empty value is replaced by "0" before sending.
			String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId()+"";
			if (guanjiaid==null||guanjiaid.equals("")) {
				guanjiaid="0";
			}
			map.put("guanjiaid",guanjiaid);
			map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid()+"");
			// Sent with its trailing comma, e.g. "3,7,".
			map.put("servicetypeids", typeIds.toString());
			map.put("ordername", type);
			// Both addresses are always sent, and either one may be empty.
			map.put("sinceaddress", sinceaddress.getText().toString());
			map.put("handaddress", add_address.getText().toString());
			map.put("remark", remark.getText().toString());
			map.put("serviceproductclassid", BigTypeId);
			map.put("servicetime", tv_time.getText().toString());
			// The reply goes to handler, which closes the load dialog before acting on msg.what.
			Thread threads = new Thread(new Runnable() {
				@Override
				public void run() {
					new OnsubmitTask(ReserveDetailsActivity.this, handler).sendLife(
							map, "UTF-8", URLS.LIFE_ONSUBMIT);
				}
			});
			threads.start();
		 }
	 }
	 /**
		 * 时间弹窗
		 */
		private void showTimeDialog() {
			// The wheel starts at the current date in year-month-day-hour-minute form. The chosen
			// text goes into tv_time, which onsubmit sends unchanged as servicetime.
			showWheelDiaLog("",this, WheelMain.TYPE_YYMMDDHHmm, Utils.getCurrentDate2(), null, null, new OnOkSelectorListener() {
				@Override
				public void onOkSelector(WheelMain wheelMain) {
					tv_time.setText(wheelMain.getTime(WheelMain.TYPE_YYMMDDHHmm));
				}
			});
		}
	/**
	 * Only the AMapLocation overload below updates the screen; these platform listener callbacks
	 * do nothing.
	 */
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
	/**
	 * 定位回调 ，地址主要位置在aLocation.getExtras()的 desc中
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Any later update overwrites sinceaddress, including a place picked earlier on the map.
		if (aLocation != null) {
			Bundle locBundle = aLocation.getExtras();
			if (locBundle != null) {
				sinceaddress.setText(locBundle.getString("desc"));
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Stops location callbacks before the activity is torn down.
		stopLocation();
		super.onDestroy();
	}
	/**
	 * 停止定位。调用stopLocation()方法后，定位sdk会立即停止回调定位结果，该方法会销毁定位sdk。
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			// The listener is removed before the proxy is destroyed, and the field is then
			// cleared.
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
}
