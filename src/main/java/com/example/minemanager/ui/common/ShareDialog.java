/*
 * A dialog pinned to the bottom of the screen at 90% of its width, offering three share targets
 * through ShareUtil plus a cancel button. Picking a target shows the owning activity's loading
 * dialog, starts the share and dismisses this dialog. The shared listener later closes the loading
 * dialog on the UI thread and shows a toast on failure. The context must be a BaseActivity,
 * because both the click handler and the listener cast it.
 */
package com.example.minemanager.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.minemanager.R;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ShareUtil;

public class ShareDialog extends Dialog implements View.OnClickListener{

	private Context mContext;
	private LinearLayout ll_friend,ll_wx,ll_sina;
	private ImageView iv_cancel;
	private String title;
	private String des;
	private String image;
	private String url;
	
	/**
	 * Title, description, image and link are stored as given and passed unchanged to every share
	 * call.
	 */
	public ShareDialog(Context context, String title, String des, String image, String url) {
		super(context, R.style.dialog_default);
		mContext=context;
		this.title=title;
		this.des=des;
		this.image=image;
		this.url=url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		Window window = getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		
		// The dialog is 90% of the screen width, for example 1080 pixels gives 972.
		lp.width = (int) (dm.widthPixels * 0.9);
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setAttributes(lp);
		
		ll_friend= (LinearLayout) findViewById(R.id.ll_friend);
		ll_wx= (LinearLayout) findViewById(R.id.ll_wx);
		ll_sina= (LinearLayout) findViewById(R.id.ll_sina);
		iv_cancel= (ImageView) findViewById(R.id.iv_cancel);
		
		setListener();
	}
	private void setListener(){
		ll_friend.setOnClickListener(this);
		ll_wx.setOnClickListener(this);
		ll_sina.setOnClickListener(this);
		iv_cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel://取消
			cancel();
			break;
		case R.id.ll_friend://微信好友
			((BaseActivity)mContext).showLoadDialog("请求中，请稍后");
			share2friend();
			break;
		case R.id.ll_wx://微信
			((BaseActivity)mContext).showLoadDialog("请求中，请稍后");
			share2wx();
			break;
		case R.id.ll_sina://新浪微博
			((BaseActivity)mContext).showLoadDialog("请求中，请稍后");
			share2sina();
			break;

		default:
			break;
		}
		// Runs for every click, cancel included. The loading dialog stays up on the activity until
		// the listener closes it.
		dismiss();
	}
	/**
	 * 分享到微信朋友圈
	 */
	private void share2wx(){
		ShareUtil.share2WX(mContext, title, des, url, image,listener);		
	}
	
	/**
	 * 分享到微信朋友
	 */
	private void share2friend(){
		ShareUtil.share2WXFriend(mContext, title, des, url, image,listener);
	}
	
	/**
	 * 分享给新浪微博
	 */
	private void share2sina(){
		// Sina takes the URL before title and description, unlike the two WeChat calls.
		ShareUtil.share2Sina(mContext,url,title,des,image, listener);
	}
	
	
	
	/**
	 * Shared by all three share targets. It moves onto the activity's UI thread before closing the
	 * loading dialog, and a false result adds a toast.
	 */
	private ShareListener listener=new ShareListener() {

		@Override
		public void onFinishShare(final boolean result) {
			((BaseActivity)mContext).runOnUiThread(new Runnable() {
				public void run() {
					((BaseActivity)mContext).closeLoadDialog();
					if (!result) {
						((BaseActivity)mContext).showToast("请求失败");					
					}
				}
			});
		}
	};
	
	/**
	 * Implementations get true when the share succeeded and false when it failed.
	 */
	public static interface ShareListener{
		public abstract void onFinishShare(boolean res);
	}
}
