/*
 * Lists the member's service addresses fetched from URLS.SERVICE_ADDRESS and lets one be picked
 * and returned. initData starts MyAddressTask on a worker thread. handler takes the
 * List<MyAddressBean> from a what-1 reply, and initviewdata turns it into GridViewBean rows with a
 * single selected flag, shown through MyServiceAddressAdapter. onItemClick moves the flag, and the
 * confirm button in onClick returns the flagged row's address. A footer button opens
 * AddAddressActivity, and the list is fetched again whenever the screen resumes.
 */
package com.example.minemanager.ui.life.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.MyServiceAddressAdapter;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.GridViewBean;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.tasks.MyAddressTask;
import com.example.minemanager.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:  我的服务地址界面
 */
public class MyAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{


    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_right;
    private TextView iv_left;
    private String BigTypeId;
    private String bigname;
    private String type;
    private String bigid;
    private ListView listview;
    private View view;
    private Button btn_addnew;
    private List<MyAddressBean> list;
    private MyServiceAddressAdapter adapter;
    private List<GridViewBean> datas;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_service_add);
        init();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的服务地址");
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("确定");
        iv_left = (TextView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        listview = (ListView) findViewById(R.id.listview);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent so it can be attached as the list footer; btn_addnew is looked
        // up inside this view, not in the activity layout.
        view = inflater.inflate(R.layout.item_history_listview_footer, null);
        btn_addnew = (Button) view.findViewById(R.id.btn_addnew);

        // Added before any adapter is set, which older platform versions require for footers.
        listview.addFooterView(view);
        tv_left.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        btn_addnew.setOnClickListener(this);
        initData();

    }

    /**
     * 服务地址列表
     */
    private void initData() {
    	Intent t = getIntent();
    	BigTypeId = t.getStringExtra("BigTypeId");
    	type = t.getStringExtra("type");
    	bigid = t.getStringExtra("bigid");
    	bigname = t.getStringExtra("bigname");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId",MobileApplication.mapp.getMemberInfo().getUuid() + "");
        // The task runs on its own thread and reports through handler, which was created on the
        // main thread, so list and the views are touched only there.
        Thread threads = new Thread(new Runnable() {

            @Override
            public void run() {
                new MyAddressTask(MyAddressActivity.this, handler).sendLife(
                        map,"UTF-8", URLS.SERVICE_ADDRESS);

            }

        });
        threads.start();
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // On what 1, msg.obj must be a List<MyAddressBean>.
                    list = (List<MyAddressBean>) msg.obj;

                    initviewdata();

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
     * 加载地址
     */
    private void initviewdata() {
    	// Rebuilt from scratch on every load, so a reload resets the choice to the first row.
    	// Example: three addresses give flags true, false, false; an empty list gives no rows, and
    	// confirming then returns nothing.
    	datas = new ArrayList<GridViewBean>();
    	for(int i=0;i<list.size();i++){
    		GridViewBean gb = new GridViewBean();
    		if(i==0){
    		gb.setType(list.get(i).getAddress());
    		gb.setIsselect(true);
    		datas.add(gb);
    		}else{
    			gb.setType(list.get(i).getAddress());
    			gb.setIsselect(false);
    			datas.add(gb);
    		}
    	}
        // A new adapter each load replaces the old one, keeping adapter and datas paired for
        // onItemClick.
        adapter = new MyServiceAddressAdapter(getApplicationContext(), datas);
        listview.setAdapter(adapter);
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
    	// Keeps exactly one row flagged. Example: tapping position 2 of four rows gives false,
    	// false, true, false; a position past the end of datas, such as the footer's, leaves none
    	// flagged.
    	for(int i=0;i<datas.size();i++){
    		if(i!=position){
    			datas.get(i).setIsselect(false);
    		}else{
    			datas.get(i).setIsselect(true);
    		}
    	}
    	adapter.notifyDataSetChanged();
        
    }
    @Override
    protected void onResume() {
    	// Fetching again here lets an address added in AddAddressActivity appear once that screen
    	// closes.
    	initData();
    	super.onResume();
    }
    @Override
    public void onClick(View v) {

        if (v.getId() == iv_left.getId() || v.getId() == tv_left.getId()) {

            finish();

        }else if (v.getId() == tv_right.getId()) {
        	 // Returns the selected address with RESULT_OK, which MyEquitGetActivity reads for
        	 // request code 8; does nothing until the addresses have loaded.
        	 for(int i=0;datas!=null&&i<datas.size();i++){
             	if(datas.get(i).isIsselect()){
             		Intent t = new Intent();
             		String address = datas.get(i).getType();
             		t.putExtra("address", address);
             		setResult(RESULT_OK, t);
             		finish();
             	}
             }
        }else if (btn_addnew.getId() == v.getId()) {
            //添加新的服务地址
            Intent t = new Intent(this,AddAddressActivity.class);
            // Started without a request code, so its result is not delivered here; the new address
            // shows through the reload in onResume.
            startActivity(t);
        }
    }

}
