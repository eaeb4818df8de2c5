/*
 * Shows one travel route's details and lets the user switch between two sub-views, book it, or
 * share it. onCreate reads the route id plus the type, subhead and image extras from the Intent.
 * It binds the views, then starts a background CustomDetailTask for the id. The task reports back
 * through handler. On success handler stores the result in ctslist, builds both fragments and
 * fills the header. Clicks on the tabs, the booking button and the share button all read ctslist,
 * so nothing happens for them until the details have loaded.
 */
package com.example.minemanager.ui.life.travel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.CustomDetailTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.ShareDialog;
import com.example.minemanager.ui.life.furniture.dialog.SingSureDialog;
import com.example.minemanager.ui.life.travel.fragment.RouteFragment;
import com.example.minemanager.ui.life.travel.fragment.SchemaFragment;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.SwiperFrameLayout;
import com.example.minemanager.vo.CustomTravelScenicList;

import java.util.HashMap;

public class CustomDetailActivity extends BaseActivity implements
		View.OnClickListener{
	private ImageView iv_detail;
	private TextView title,tv_subhead,tv_money,tv_schema,tv_route,iv_back,tv_back,tv_title,tv_right;
	private LinearLayout ll_schema,ll_route,yc,xs;
	private Button bt_detail;
	private FrameLayout custom_fl;
	/**
	 * Fragment currently shown in custom_fl. showFragment uses it to ignore a repeat selection and
	 * to know which fragment to hide.
	 */
	private Fragment mCustomFragment = null;
	private SchemaFragment schemaFragment;
	private RouteFragment routeFragment;
	/**
	 * Null until the detail reply arrives. The booking and share cases in onClick check it before
	 * use.
	 */
	CustomTravelScenicList ctslist;
	private String productclassid ,id,type,subhead,img;
	private SwiperFrameLayout swiperframe;
    private float startx,starty;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_customdetail);
		 Intent intent=getIntent();
		 id=intent.getStringExtra("id");
		 type=intent.getStringExtra("type");
		 subhead=intent.getStringExtra("subhead");
		 img=intent.getStringExtra("img");
		 // init must run before findViewById because the latter uses title-bar views bound there.
		 // getdetail comes last so the reply can only reach fully bound views.
		 init();
		 findViewById();
		 getdetail();
	}

    private void init(){
    	//设置标题栏
		 iv_back=(TextView)findViewById(R.id.iv_left);
		 tv_back=(TextView)findViewById(R.id.tv_left);
		 tv_title=(TextView)findViewById(R.id.tv_title);
		 tv_right=(TextView)findViewById(R.id.tv_right);
		 
		 title=(TextView)findViewById(R.id.title);
		 tv_money=(TextView)findViewById(R.id.tv_money);
		 iv_detail=(ImageView)findViewById(R.id.iv_detail);
		 tv_subhead=(TextView)findViewById(R.id.tv_subhead);
		 tv_schema=(TextView)findViewById(R.id.tv_schema);
		 tv_route=(TextView)findViewById(R.id.tv_route);
		 yc=(LinearLayout)findViewById(R.id.yc);
		 xs=(LinearLayout)findViewById(R.id.xs);
		 ll_schema=(LinearLayout)findViewById(R.id.ll_schema);
		 ll_route=(LinearLayout)findViewById(R.id.ll_route);
	     bt_detail=(Button)findViewById(R.id.bt_detail);
		 custom_fl=(FrameLayout)findViewById(R.id.custom_fl);
		 swiperframe=(SwiperFrameLayout)findViewById(R.id.customdetail_swiper);
		 // The right title-bar button becomes the share button. Its click is handled in the
		 // tv_right case of onClick.
		 tv_right.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_share));
		 tv_right.setText("分享");
		 tv_right.setOnClickListener(this);
		 iv_back.setOnClickListener(this);
		 bt_detail.setOnClickListener(this);
	 }
	 private void findViewById(){
		 
		// Shows the back icon, hides the text back button and sets a fixed title on the bar.
		iv_back.setVisibility(View.VISIBLE);
	 	tv_back.setVisibility(View.GONE);
	 	tv_title.setVisibility(View.VISIBLE);
	 	tv_right.setVisibility(View.VISIBLE);
	 	tv_title.setText("路线详情");
	 }
	 
	 /**
	  * A null fragment is ignored. This is the case before initFragment has run, so tab switches
	  * do nothing until details load. Otherwise one transaction adds the fragment on first use,
	  * hides the previous one and shows the new one.
	  */
	 public void showFragment(Fragment fragment) {
			if(fragment!=null){
			if (mCustomFragment == fragment)
				return;
			// If any step throws, the exception is swallowed and the assignment below is skipped,
			// so mCustomFragment keeps pointing at the old fragment.
			try{
				FragmentManager fm =getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Later switches only hide and show, so each fragment is added to custom_fl once
				// and keeps its state between tab changes.
				if (!fragment.isAdded()) {
					ft.add(R.id.custom_fl, fragment);
				}
				if (mCustomFragment != null) {
					ft.hide(mCustomFragment);
				}
				ft.show(fragment);
				ft.commit();
				mCustomFragment = fragment;
			}catch(Exception e){}
		}
		}
		private void showsSchema() {
			showFragment(schemaFragment);
		}
		private void showsRoute() {
			showFragment(routeFragment);
		}
		private void getdetail(){
			// The request carries only the route id received from the Intent.
			final HashMap<String, Object> map = new HashMap<String, Object>();  
	       	 map.put("id", id); 
	       		    		   
	   	 Thread thread=new Thread(new Runnable(){
	   		 @Override
	   	       public void run() {
	   	          
	   			// The task runs on this worker thread and hands its result to handler as a
	   			// Message.
	   			CustomDetailTask cdt=new CustomDetailTask(CustomDetailActivity.this, handler);
	   			cdt.getdetail(map, "UTF-8", URLS.GET_DETAIL);
	   	       }
	   	    }); 
	   	 thread.start();
	   	 
		}
		
		/**
		 * Created while the activity is constructed on the main thread, so handleMessage runs
		 * there and can touch views. what 0 is failure, 1 is success with a CustomTravelScenicList
		 * in obj; other codes only show obj as a toast.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler=new Handler() {
			public void handleMessage(Message msg) {
		         switch (msg.what) {
		            case 0:  
		               // 操作失败
		            	if(msg.obj!=null){
		    				showToast(msg.obj.toString());
		    			}
		               break;
		            case 1:     //获取到路线详情
		        	   ctslist=(CustomTravelScenicList)msg.obj;
		        	   // initFragment needs ctslist set first because both fragments are built
		        	   // from it.
		        	   initFragment();
		        	   showData();
		            	break;
		            default:
		               	if(msg.obj!=null){
							showToast(msg.obj.toString());
						}
		            	break;
		         }
		         super.handleMessage(msg);
		    };
		};
		private void initFragment() {
			// Both fragments share the same loaded object. Only the schema one is shown now; the
			// route one is added to the container on its first switch.
			schemaFragment = new SchemaFragment(ctslist);
			routeFragment = new RouteFragment(ctslist);
			showsSchema();
		}
		
		private void showData() {
			// The header takes type, subhead, price and title image from the loaded details, not
			// from the Intent extras.
			title.setText(ctslist.getType());
			tv_subhead.setText(ctslist.getSubhead());
			tv_money.setText(ctslist.getPrice());
			ImageOpera.getInstance(this).loadImage(ctslist.getTitleImage(), iv_detail);
		}
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.ll_schema:
				// xs and yc are the two tab indicators: xs is visible for the schema tab, yc for
				// the route tab. The tab colours are swapped to match.
				xs.setVisibility(View.VISIBLE);
				yc.setVisibility(View.INVISIBLE);
				tv_schema.setTextColor(getResources().getColor(R.color.travel_yellow));
				tv_route.setTextColor(getResources().getColor(R.color.travel_gray_white));
				showsSchema();
				break;
			case R.id.ll_route:
				yc.setVisibility(View.VISIBLE);
				xs.setVisibility(View.INVISIBLE);
				tv_schema.setTextColor(getResources().getColor(R.color.travel_gray_white));
				tv_route.setTextColor(getResources().getColor(R.color.travel_yellow));
				showsRoute();
				break;
			case R.id.bt_detail:
				// 详情尚未加载时不弹出预约框
				if(ctslist==null){
					break;
				}
				// The booking dialog gets the route id as position, type as order name, price as
				// amount and a fixed confirmation label.
				String position = id;
				String ordername = ctslist.getType();
				String cdetail="确认预约";
				String dmoeny = ctslist.getPrice();
				
				SingSureDialog dialog = new SingSureDialog(CustomDetailActivity.this,
						"",position,productclassid, ordername, cdetail, dmoeny
						,"");
				dialog.show();
				break;
			case R.id.iv_left:
				this.finish();
				break;
			case R.id.tv_right:
				if(ctslist!=null){
					  // Type, subhead and image come from the Intent extras. The link comes from
					  // the loaded details, so sharing needs ctslist.
					  ShareDialog dialogs=new ShareDialog(this,type,subhead,img,ctslist.getSchemaurl());
					  dialogs.show();
					  }
				break;
			default:
				break;
			}

		}
	
		
}
