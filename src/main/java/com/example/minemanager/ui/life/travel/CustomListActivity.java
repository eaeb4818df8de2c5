/*
 * Shows a paged list of travel routes for one region and opens the detail screen for a tapped row.
 * onCreate reads the region id and title from the Intent and requests page 1. Pull-to-refresh
 * resets to page 1, and load-more asks for the next page, both through getcustomlist.
 * getcustomlist runs a CustomListTask on a worker thread whose reply reaches handler. handler
 * replaces or appends rows in mDataList according to Currentmode. The adapter reads that same
 * list, so notifyDataSetChanged redraws it.
 */
package com.example.minemanager.ui.life.travel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.CustomListTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.XlistView.XListView;
import com.example.minemanager.vo.CustomTravelScenicList;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	private XListView custom_list;
	private CustomListAdapter adapter;
	private TextView iv_back,tv_back,tv_title,tv_right;
	private String travelRegionId,title;
	/**
	 * Same list instance the adapter holds. It is only changed in handler, followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<CustomTravelScenicList> mDataList;
	private static final int STATUS_UPDATE=1;
	private static final int STATUS_LOADMORE=2;
	/**
	 * 1-based page number of the last page requested. onLoadMore increments it before the request,
	 * and a failed load-more decrements it again.
	 */
	private int mCurrentPage=1;
	private int mPageSize = 10;
	/**
	 * Mode of the most recent request. handler reads it when a reply arrives to choose between
	 * replacing and appending rows.
	 */
	private int Currentmode=STATUS_UPDATE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_custom_list);
		 Intent intent=getIntent();
		 travelRegionId=intent.getStringExtra("travelRegionId");
		 title=intent.getStringExtra("title");
		 init();
		 findViewById();
		 mCurrentPage=1;
		 getcustomlist(mCurrentPage,mPageSize,STATUS_UPDATE);
	}

    private void init(){
    	//设置标题栏
		 iv_back=(TextView)findViewById(R.id.iv_left);
		 tv_back=(TextView)findViewById(R.id.tv_left);
		 tv_title=(TextView)findViewById(R.id.tv_title);
		 tv_right=(TextView)findViewById(R.id.tv_right);
		 iv_back.setOnClickListener(this);
		 
		 custom_list=(XListView)findViewById(R.id.custom_list);
		 custom_list.setXListViewListener(this);
		 // Load-more stays off until a first page comes back full.
		 custom_list.setPullLoadEnable(false);
		 mDataList= new ArrayList<CustomTravelScenicList>();
		 adapter=new CustomListAdapter(this, mDataList);
		 custom_list.setAdapter(adapter);
	 }
	 private void findViewById(){
		 
		iv_back.setVisibility(View.VISIBLE);
	 	tv_back.setVisibility(View.GONE);
	 	tv_title.setVisibility(View.VISIBLE);
	 	tv_right.setVisibility(View.INVISIBLE);
	 	tv_title.setText(title);
	 }
	 
		/* 根据条件搜索路线信息
		 * 
		 */
		private void getcustomlist(int mCurrentPage, int mPageSize,int mode){
			
			    	 // Recorded before the thread starts so it is set by the time handler sees the
			    	 // reply.
			    	 Currentmode=mode;
			    	 
			    	 final HashMap<String, Object> map = new HashMap<String, Object>();  
		        	 map.put("travelRegionId", travelRegionId); 
		        	 map.put("currentPage", mCurrentPage); 
		        	 map.put("pageSize", mPageSize); 
		        		    		   
		    	 Thread thread=new Thread(new Runnable(){
		    		 @Override
		    	       public void run() {
		    	          
		    			// The worker thread posts the outcome to handler: what 0 for failure, 1
		    			// for a list of routes.
		    			CustomListTask cdt=new CustomListTask(CustomListActivity.this, handler);
		    			cdt.getlist(map, "UTF-8", URLS.GET_SCENILIST);
		    	       }
		    	    }); 
		    	 thread.start();
		    	 
		}
		
		/**
		 * Runs on the main thread because it was created while the activity was constructed there.
		 * Both refresh and load-more spinners are stopped on any success or failure reply.
		 */
		@SuppressLint("HandlerLeak")
		private Handler handler=new Handler() {
			public void handleMessage(Message msg) {
		         switch (msg.what) {
		            case 0:  
		            	custom_list.stopRefresh();
		            	custom_list.stopLoadMore();
		            	if(Currentmode==STATUS_UPDATE){
		    				showToast(msg.obj.toString());
		    			}
		            	else{
		            	// Undoes the increment from onLoadMore so the next attempt asks for the
		            	// same page. For example, a failed page 3 sets the counter back to 2, and
		            	// the next load-more requests 3 again.
		            	mCurrentPage-=1;
		            		showToast(msg.obj.toString());}
		               // 操作失败
		            	
		               break;
		            case 1:     //获取到路线列表
		            	
		            	custom_list.stopRefresh();
		            	custom_list.stopLoadMore();
		            	ArrayList<CustomTravelScenicList> smDataList=(ArrayList<CustomTravelScenicList>)msg.obj;
		            	if(Currentmode==STATUS_UPDATE){
		            		// An empty first page passes true to changehint; any rows pass false.
		            		if(smDataList.isEmpty()){
		            			custom_list.changehint(true);
		            		}else{
		            			custom_list.changehint(false);
		            		}
		            		
		            		// A page with fewer than 10 items is treated as the last one, for
		            		// example 7 items turns load-more off.
		            		if(smDataList.size()<mPageSize){
		    	            	custom_list.setPullLoadEnable(false);
		    		         }else{
		    		        	 custom_list.setPullLoadEnable(true);
		    		         }
		            		
		            		// A refresh replaces all rows with the new page.
		            		mDataList.clear();
			                mDataList.addAll(smDataList);
			                adapter.notifyDataSetChanged();
		            	}else{
		            		custom_list.stopRefresh();
		                	custom_list.stopLoadMore();
		            		if(smDataList.size()<mPageSize){
		    	            	custom_list.setPullLoadEnable(false);
		    		         }else{
		    		        	 custom_list.setPullLoadEnable(true);
		    		         }
		            		// Load-more appends the page after existing rows. Load-more turns off
		            		// once a page returns fewer than mPageSize rows.
		            		mDataList.addAll(smDataList);
			                adapter.notifyDataSetChanged();
		            	}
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

	
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.iv_left:
				this.finish();
				break;
			default:
				break;
			}

		}

		@Override
		public void onRefresh() {
			// Refresh always restarts from page 1 whatever was loaded before.
			mCurrentPage=1;
			getcustomlist(mCurrentPage, mPageSize, STATUS_UPDATE);
		}

		@Override
		public void onLoadMore() {
			mCurrentPage++;
			getcustomlist(mCurrentPage, mPageSize, STATUS_LOADMORE);
		}
		/**
		 * Row adapter over the shared route list. Rows are recycled through ViewHolder tags.
		 */
		private class CustomListAdapter extends BaseAdapter{

			private Context mContext;
			private ArrayList<CustomTravelScenicList> mData;
			/**
			 * A single holder field reused across getView calls. It is only valid during the
			 * current getView call.
			 */
			private ViewHolder holder = null;

			public CustomListAdapter(Context context,ArrayList<CustomTravelScenicList> mDataList){

				mContext = context;
				mData = mDataList;
			}

			@Override
			public int getCount() {
				return mData.size();
			}

			@Override
			public Object getItem(int position) {
				return mData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				if(convertView == null){
					// Inflating with the parent but attachToRoot false lets the row use the
					// parent's layout params without adding it twice.
					convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_custom_list_item, parent, false);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				// Row label is the type in angle brackets followed by the subhead. For example,
				// type "Hiking" and subhead "Two days" give "<Hiking>Two days".
				holder.tv_clist_name.setText("<"+mDataList.get(position).getType()+">"+mDataList.get(position).getSubhead());
				ImageOpera.getInstance(mContext).loadImage(mDataList.get(position).getTitleImage(), holder.iv_clist_img);
				// The listener is set again on every bind because recycled rows would otherwise
				// keep the previous position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						
						// These four extras are the ones CustomDetailActivity reads in onCreate:
						// id for the request, and type, subhead and image for sharing.
						Intent intent = new Intent(getApplicationContext(), CustomDetailActivity.class);
						intent.putExtra("id", mDataList.get(position).getId());
						intent.putExtra("type", mDataList.get(position).getType());
						intent.putExtra("subhead", mDataList.get(position).getSubhead());
						intent.putExtra("img",mDataList.get(position).getTitleImage());
						CustomListActivity.this.startActivity(intent);
					}
				});
				return convertView;
			}
		}
		/**
		 * Caches the image and name views of one row so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			public ImageView iv_clist_img;
			public TextView tv_clist_name;

			public ViewHolder(View view) {
				iv_clist_img = (ImageView) view.findViewById(R.id.iv_clist_img);
				tv_clist_name = (TextView)view.findViewById(R.id.tv_clist_name);
			}
		}
}
