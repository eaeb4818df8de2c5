/*
 * Shows one image, taken from the "imgurl" extra and loaded through ImageOpera, in a ScaleView. A
 * tap on the image closes the screen.
 */
package com.example.minemanager.ui.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.example.minemanager.R;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.scaleview.ScaleView;

/**
 * 查看大图片 （支持手势缩放）
 * 
 */
@SuppressLint("HandlerLeak")
public class ImageViewZoomActivity extends BaseActivity {
	private String srturl;
	private ScaleView img_view_zoom;//图片的缩放控件
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagview_zoom);

		init();
		initData();
		setListener();
	}
	/**
	 * 非空判断，UI初始化
	 */
	private void init() {
		srturl=getIntent().getStringExtra("imgurl");
		img_view_zoom=(ScaleView) findViewById(R.id.img_view_zoom);
		// finish() only schedules closing, so initData and setListener still run afterwards with
		// the empty or null URL.
		if (Utils.isEmpty(srturl)) {
			System.err.println("图片路径为空");
			finish();
		}
		
	}
	/**
	 * Activity Data Initialize
	 */
	private void initData() {
		//显示图片
		ImageOpera.getInstance(ImageViewZoomActivity.this).loadImage(srturl, img_view_zoom);
	}
	/**
	 * Set Control Listener
	 */
	private void setListener() {		
		// The whole zoom view is the close target, so any tap on the image ends the activity.
		img_view_zoom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});		
		
	}
	
}
