/*
 * Builds a service booking from a delivery address, a pick-up address, a time and a remark, and
 * sends it with the member and service ids to URLS.EQUITGET. When the screen opens, one location
 * fix fills sinceaddress, and every resume fetches the member's saved addresses through
 * MyAddressTask; that reply and the booking reply both arrive in myhandler. The address row opens
 * AddAddressActivity or MyAddressActivity, depending on whether any address is saved. The locate
 * row opens MapActivity, and onActivityResult writes each screen's answer back by request code.
 * onsubmit checks the fields before EquitGetTask sends the booking on a worker thread.
 */
package com.example.minemanager.ui.life.server;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.EquitGetTask;
import com.example.minemanager.tasks.MyAddressTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.MapActivity;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.wheeltime.OnOkSelectorListener;
import com.example.minemanager.utils.wheeltime.WheelMain;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MyEquitGetActivity
 * @Description:  预约服务界面
 */
public class MyEquitGetActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener {

  

    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_right;
    private TextView iv_left;
    private Button btn_sure;
    private String bigname;

    private TextView tv_time;
    private TextView add_address;
    private TextView sinceaddress;
    private EditText remark;
    private LinearLayout add_new_address;
    private LinearLayout time_service;
    private StringBuffer sb;
    private LinearLayout dingwei;
    /**
     * Created in init and released in stopLocation; null after release.
     */
    private LocationManagerProxy aMapLocManager = null;
    private List<MyAddressBean> addressList;
    private String bigid;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myequitget_activity);
        Intent t = getIntent();
    	// bigid is later sent as serviceproductclassid and bigname as ordername; without a bigname
    	// onsubmit refuses to send.
    	bigid = t.getStringExtra("bigid");
    	bigname = t.getStringExtra("bigname");
        init();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	 // Runs on every return to the front, including after the map and address pickers, so
    	 // the address list is requested again each time.
    	 initData();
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
        btn_sure = (Button) findViewById(R.id.btn_sure);
        add_new_address = (LinearLayout) findViewById(R.id.add_new_address);
        add_address = (TextView) findViewById(R.id.add_address);
        time_service = (LinearLayout) findViewById(R.id.time_service);
        tv_time = (TextView) findViewById(R.id.tv_time);
        sinceaddress = (TextView) findViewById(R.id.sinceaddress);
        remark = (EditText) findViewById(R.id.remark);
        dingwei = (LinearLayout) findViewById(R.id.dingwei);
        tv_left.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        add_new_address.setOnClickListener(this);
        time_service.setOnClickListener(this);
        dingwei.setOnClickListener(this);
        // One fix, as the screen opens; it fills sinceaddress in onLocationChanged(AMapLocation).
        aMapLocManager = LocationManagerProxy.getInstance(this);
        aMapLocManager.requestLocationData("lbs", -1, 15, this);
    }

	/**
	 * 获取我的服务地址
	 */
	private void initData() {
    	Map<String, String> map = new HashMap<String, String>();
        // Only the member's uuid is sent; a what-1 reply carries the List<MyAddressBean> that
        // dojump inspects.
        map.put("memberId",MobileApplication.mapp.getMemberInfo().getUuid()+"");
    	// Runs off the UI thread; myhandler was created on the main thread, so its replies are
    	// handled there.
    	Thread threads = new Thread(new Runnable() {

			@Override
			public void run() {
				new MyAddressTask(MyEquitGetActivity.this, myhandler).sendLife(
						map, "UTF-8", URLS.SERVICE_ADDRESS);

			}

		});
		threads.start();
    }
	
	@SuppressLint("HandlerLeak")
	final Handler myhandler = new Handler() {
        @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
        	// Closes the dialog that onsubmit shows, and runs for the address reply too.
        	dismissProgressDialog();
            switch (msg.what) {
            case 1:
            	// addressList is set only on success; until then dojump ignores the tap.
            	addressList = (List<MyAddressBean>) msg.obj;
                setaddressview();
                break;
            // Code 3 shows the message text and closes the screen.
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
	/**
	 * 显示传入的地址
	 */
	private void setaddressview() {
		// Only a non-empty "address" extra from the launching intent changes the field, and only
		// while it is empty, so an address chosen since stays.
		String address = getIntent().getStringExtra("address");
		if(address != null && !address.equals("") && add_address.getText().length() == 0){
		add_address.setText(address);
		}
	}

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request code is paired with the result code checked here: 10 needs 10 from
		// MapActivity, 1 needs 5 from AddAddressActivity, 8 needs RESULT_OK from
		// MyAddressActivity. Any other pairing, such as leaving with back, leaves the fields as
		// they are.
		if (requestCode == 10) {
			if (resultCode == 10) {
				// A map pick replaces the text the location fix wrote.
				sinceaddress.setText(data.getExtras().getString("address"));
			}
		} else if (requestCode == 1) {
			if (resultCode == 5) {
				add_address.setText(data.getExtras().getString("address"));
			}
		} else if (requestCode == 8) {
			// A pick from the saved list replaces the delivery address shown.
			if (resultCode == RESULT_OK) {
				add_address.setText(data.getExtras().getString("address"));
			}
		}
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == iv_left.getId() || v.getId() == tv_left.getId()) {

            finish();

        } else if (v.getId() == btn_sure.getId()) {
            //确定
        	onsubmit();

        }else if (v.getId() == add_new_address.getId()) {
            //增加服务地址
        	dojump();
        }else if (v.getId() == time_service.getId()) {
            //选择时间
        	showTimeDialog();
        }else if (v.getId() == dingwei.getId()) {
        	// Opened with request code 10, which onActivityResult matches.
        	Intent t = new Intent();
        	t.setClass(this, MapActivity.class);
        	startActivityForResult(t, 10);
        }
    }
    
    /**
     * Example: an empty saved list opens AddAddressActivity with request 1; three saved addresses
     * open MyAddressActivity with request 8.
     */
    private void dojump() {
    	if(addressList != null){
    	if(addressList.size()<=0){
    		Intent t = new Intent();
        	t.setClass(this, AddAddressActivity.class);
        	startActivityForResult(t, 1);
    	}else{
    		Intent t = new Intent();
			t.setClass(this, MyAddressActivity.class);
			startActivityForResult(t, 8);
    	}
    	}
	}

    /**
     * 确定
     */
	private void onsubmit() {
		if((add_address.getText()==null || add_address.getText().equals(""))
				&& (sinceaddress.getText()==null || sinceaddress.getText().equals(""))){
			showToast("请输入地址");
		}else if(tv_time.getText().toString() == null 
				|| tv_time.getText().toString().equals("")){
			showToast("请输入时间");
		}else if((add_address.getText()==null || add_address.getText().equals(""))
				&& (sinceaddress.getText()==null || sinceaddress.getText().equals(""))){
			showToast("请输入地址");
		}else if(bigname == null || bigname.equals("")){
			// Checked after the address and time checks, so a missing gift is reported only once
			// those are filled.
			showToast("您暂时还没有会员礼");
		}else{
			// Stays up until myhandler receives the EquitGetTask reply.
			showProgressDialog("请稍候...","正在提交");
			Map<String, String> map = new HashMap<String, String>();
			String guanjiaid = MobileApplication.mapp.getMemberInfo().getGuanjiaId() + "";
			if(guanjiaid == null || guanjiaid.equals("")){
				guanjiaid = "0";
			}
			map.put("guanjiaid", guanjiaid);
			map.put("memberid", MobileApplication.mapp.getMemberInfo().getUuid() + "");
			map.put("ordername", bigname);
			// Appending "" turns each field's text into a String for the request map.
			map.put("sinceaddress", sinceaddress.getText() + "");
			map.put("handaddress", add_address.getText() + "");
			map.put("remark", remark.getText() + "");
			map.put("serviceproductclassid", bigid);
			map.put("servicetime", tv_time.getText() + "");
			// Runs off the UI thread; the reply reaches myhandler, where code 3 closes the screen.
			Thread threads = new Thread(new Runnable() {

				@Override
				public void run() {
					new EquitGetTask(MyEquitGetActivity.this, myhandler).sendLife(map,
							"UTF-8", URLS.EQUITGET);

				}

			});
			threads.start();
		}
	}

	
    private void showTimeDialog() {

        // The wheel starts at Utils.getCurrentDate2() and writes its pick back in the same
        // YYMMDDHHmm layout, which onsubmit sends as servicetime.
        showWheelDiaLog("", this, WheelMain.TYPE_YYMMDDHHmm, Utils.getCurrentDate2(), null, null,
                new OnOkSelectorListener() {

                    @Override
                    public void onOkSelector(WheelMain wheelMain) {

                        tv_time.setText(wheelMain.getTime(WheelMain.TYPE_YYMMDDHHmm));

                    }
                });
    }

	/**
	 * Left empty; only onLocationChanged(AMapLocation) acts on a fix.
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

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		if (aLocation != null) {

			Bundle locBundle = aLocation.getExtras();
			if (locBundle != null) {
				// The fix's "desc" extra is written as is and replaces whatever sinceaddress held.
				String desc = locBundle.getString("desc");
				sinceaddress.setText(desc);
			}
		}
	
	}
	@Override
	protected void onDestroy() {
	// Location is shut down before the activity itself is torn down.
	stopLocation();
	super.onDestroy();
	}
	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// Updates are removed before destory, and the field is nulled so a second call does
		// nothing.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(MyEquitGetActivity.this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	
}
