/*
 * Shows up to four images from the img1 to img4 extras as swipeable ViewPager pages, with an
 * "n/total" counter under them. Absent or empty extras produce no page, and the "index" extra
 * picks the starting page. getIntentValue must run before initView, because addPage reads the URLs
 * it stores and updataViewPage reads the index. Tapping any image or pressing any key closes the
 * screen.
 */
package com.example.minemanager.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.ViewPageAdapter;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.Utils;

import java.util.ArrayList;

public class IntroductionActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	
	private ViewGroup main;	//页面的根布局
	private ViewPager viewPager;  
    private TextView tv_right,numberSize;
    private TextView tv_back,iv_back;
    private TextView tv_title;
    /**
     * Holds only the pages that were actually built, so its size is the counter's total.
     */
    private ArrayList<View> pageViews;
	
	
	private String firstimgurl;
	private String secondimgurl;
	private String threeimgurl;
	private String fourthimgurl;
	 
	private int selectindex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectindex=0;
		getIntentValue();
		initView();
	}
	
	/**
	 * An absent or empty extra leaves its URL field null, which makes addPage skip that page.
	 */
	private void getIntentValue(){
		Intent getintent=getIntent();
		if (!Utils.isEmpty(getintent.getStringExtra("img1"))) {
			firstimgurl=getintent.getStringExtra("img1");
		}
		if (!Utils.isEmpty(getintent.getStringExtra("img2"))) {
			secondimgurl=getintent.getStringExtra("img2");
		}
		if (!Utils.isEmpty(getintent.getStringExtra("img3"))) {
			threeimgurl=getintent.getStringExtra("img3");
		}
		if (!Utils.isEmpty(getintent.getStringExtra("img4"))) {
			fourthimgurl=getintent.getStringExtra("img4");
		}
		// "index" is 1-based. The pager uses index-1, and the counter shows index as is. It
		// defaults to 1, the first page, when absent.
		selectindex=getintent.getIntExtra("index", 1);
	}
	
	/**
     * 加载界面
     */
	private void initView() {
		//获取布局文件的加载类
		LayoutInflater inflater = getLayoutInflater();
		// The root is inflated first so the counter and pager can be looked up from it before it
		// becomes the content view.
		main = (ViewGroup) inflater.inflate(R.layout.mycenter_photo, null);
		numberSize=(TextView) main.findViewById(R.id.mycenter_phone_bottom_size);
		//获得重要组件
		viewPager = (ViewPager)main.findViewById(R.id.guidePages);  
		setContentView(main);   
		addPage(inflater);//将自定义组件信息添加到数组中
        updataViewPage();  //更新展示数据
	}
	
	/**
	 * 添加页面，将信息添加到数组里面
	 * @param inflater 布局文件的加载类 
	 */
	private void addPage(LayoutInflater inflater) {
		// Pages keep the img1 to img4 order with gaps closed up. For example, with only img1 and
		// img3 set, there are two pages and index 2 opens img3.
		pageViews = new ArrayList<View>();
		ImageView viwe;
		if (!Utils.isEmpty(firstimgurl)) {
			View page1 = inflater.inflate(R.layout.mycenter_photo_item, null);
			viwe=(ImageView) page1.findViewById(R.id.img_view_zoom);
			ImageOpera.getInstance(IntroductionActivity.this).loadImage(firstimgurl, viwe);
			pageViews.add(page1);
			// The activity is every image's click listener, so a tap on any page closes the
			// gallery.
			viwe.setOnClickListener(this);
		}
	        
		if (!Utils.isEmpty(secondimgurl)) {
			View page2 = inflater.inflate(R.layout.mycenter_photo_item, null);  
			viwe=(ImageView) page2.findViewById(R.id.img_view_zoom);
			ImageOpera.getInstance(IntroductionActivity.this).loadImage(secondimgurl, viwe);
			pageViews.add(page2);
			viwe.setOnClickListener(this);
		}
		if (!Utils.isEmpty(threeimgurl)) {
			View page3 = inflater.inflate(R.layout.mycenter_photo_item, null);  
			viwe=(ImageView) page3.findViewById(R.id.img_view_zoom);
			ImageOpera.getInstance(IntroductionActivity.this).loadImage(threeimgurl, viwe);
			pageViews.add(page3);
			viwe.setOnClickListener(this);
		}
		if (!Utils.isEmpty(fourthimgurl)) {
			View page4 = inflater.inflate(R.layout.mycenter_photo_item, null);  
			viwe=(ImageView) page4.findViewById(R.id.img_view_zoom);
			ImageOpera.getInstance(IntroductionActivity.this).loadImage(fourthimgurl, viwe);
			pageViews.add(page4);
			viwe.setOnClickListener(this);
		}
	}
	
	/**
	 * 更新页面
	 */
	private void updataViewPage() {
		 viewPager.setAdapter(new ViewPageAdapter(pageViews));  
         viewPager.setOnPageChangeListener(this);  				
         // An index past the page count is clamped to the last page. For example, 2 pages with
         // index 4 gives item 1 and counter "2/2". With no pages at all the else branch shows
         // "0/0".
         if (pageViews.size()>=selectindex) {
        	 viewPager.setCurrentItem(selectindex-1);
        	 numberSize.setText(selectindex+"/"+pageViews.size());				
		}else {
			viewPager.setCurrentItem(pageViews.size()-1);
			numberSize.setText(pageViews.size()+"/"+pageViews.size());
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The pager position is zero-based, so 1 is added, for example position 2 of 3 shows
		// "3/3".
		numberSize.setText((arg0+1)+"/"+pageViews.size());
	}
	
	/**
	 * 按任意键关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Every key closes the screen, Back included. Returning false leaves the event marked as
		// not handled.
		finish();
		return false;
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	

}
