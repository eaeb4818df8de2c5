/*
 * Shows the logged-in member's steward profile. On every resume it fetches the steward record on a
 * background thread through StewardDetailTask, which reports back through the handler. A success
 * message fills the avatar, name, gender, level badge, up to four album thumbnails and the text
 * fields. Image loads report back to this activity; each successful load stores the image URI as
 * the view's tag. Those tags are the state the thumbnail clicks read to decide whether to open
 * IntroductionActivity and which URIs to pass. Call and message actions branch on the level id:
 * above 2 they reach the steward directly, otherwise they use a fixed number or CallTipDialog.
 */
package com.example.minemanager.ui.mycenter.mysteward;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.PhotoPojo;
import com.example.minemanager.pojo.StewardPojo;
import com.example.minemanager.tasks.StewardDetailTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.IntroductionActivity;
import com.example.minemanager.ui.home.CallTipDialog;
import com.example.minemanager.ui.home.ChatActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.SquareImageView;
import com.example.minemanager.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 说明:管家信息
 */
public class StewardDetailActivity extends BaseActivity implements View.OnClickListener, ImageLoadingListener {
	/**
	 * 头部
	 */
	private TextView iv_back, tv_back, tv_title, tv_right;
	private ImageView avator, gender, level;
	private TextView name;
	/**
	 * Thumbnail slots are filled in photo order; a slot's tag holds its image URI only after that
	 * image has loaded.
	 */
	private SquareImageView firstimg, secondimg, threeimg, fourthimg;
	private EditText age, constellation, signature, phone;
	private TextView storename;
	private LinearLayout call, message;
	/**
	 * 数据
	 */
	private StewardPojo infobean;
	/**
	 * Built in initData with the handler, so every result it produces is delivered through
	 * handleMessage.
	 */
	private StewardDetailTask stewardTask;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steward);
		findViewById();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		// Refetches each time the screen returns to the foreground, so the profile is refreshed,
		// not just loaded once.
		requestData();
		super.onResume();
	}

	private void findViewById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		avator = (ImageView) findViewById(R.id.iv_avator);
		name = (TextView) findViewById(R.id.tv_name);
		gender = (ImageView) findViewById(R.id.iv_gender);
		level = (ImageView) findViewById(R.id.img_level);
		firstimg = (SquareImageView) findViewById(R.id.img_first);
		secondimg = (SquareImageView) findViewById(R.id.img_second);
		threeimg = (SquareImageView) findViewById(R.id.img_three);
		fourthimg = (SquareImageView) findViewById(R.id.img_fourth);

		age = (EditText) findViewById(R.id.et_age);
		constellation = (EditText) findViewById(R.id.et_constellation);
		signature = (EditText) findViewById(R.id.et_signature);
		phone = (EditText) findViewById(R.id.et_phone);
		storename = (TextView) findViewById(R.id.tv_storename);

		call = (LinearLayout) findViewById(R.id.ll_call);
		message = (LinearLayout) findViewById(R.id.ll_message);
	}

	private void initData() {
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		tv_back.setVisibility(View.GONE);
		tv_title.setText("管家主页");
		tv_right.setText("");

		// The handler field is initialized at declaration, before onCreate runs, so the task
		// receives a non-null handler here.
		stewardTask = new StewardDetailTask(this, handler);
	}

	private void setListener() {
		tv_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		firstimg.setOnClickListener(this);
		secondimg.setOnClickListener(this);
		threeimg.setOnClickListener(this);
		fourthimg.setOnClickListener(this);
		call.setOnClickListener(this);
		message.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 */
	private void requestData() {
		new Thread() {
			public void run() {
				// Runs off the main thread because the task's request would otherwise block the
				// UI; the current member's steward id selects the record.
				stewardTask.getInfo(MobileApplication.mapp.getMemberInfo().getGuanjiaId(), "UTF-8", URLS.MYCENTERINFO);
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.img_first:
			Intent intent1 = new Intent();
			intent1.setClass(this, IntroductionActivity.class);
			// The intent is filled before the empty check, so it carries every loaded URI plus the
			// tapped slot; for example, tapping slot 2 with slots 1 and 2 loaded passes img1, img2
			// and index 2.
			putExtra(intent1, 1);
			// Tags are set only by a successful load, so until any thumbnail finishes loading, the
			// album counts as empty.
			if (isTagAllEmpti()) {
				showToast("相册中暂时没有图片");
			} else {
				startActivity(intent1);
			}

			break;

		case R.id.img_second:
			Intent intent2 = new Intent();
			intent2.setClass(this, IntroductionActivity.class);
			putExtra(intent2, 2);
			if (isTagAllEmpti()) {
				showToast("相册中暂时没有图片");
			} else {
				startActivity(intent2);
			}

			break;
		case R.id.img_three:
			Intent intent3 = new Intent();
			intent3.setClass(this, IntroductionActivity.class);
			putExtra(intent3, 3);
			if (isTagAllEmpti()) {
				showToast("相册中暂时没有图片");
			} else {
				startActivity(intent3);
			}

			break;
		case R.id.img_fourth:
			Intent intent4 = new Intent();
			intent4.setClass(this, IntroductionActivity.class);
			putExtra(intent4, 4);
			if (isTagAllEmpti()) {
				showToast("相册中暂时没有图片");
			} else {
				startActivity(intent4);
			}
			break;
		case R.id.ll_call:
			// Taps before the steward data arrives do nothing.
			if (null != infobean) {
				// Level ids above 2 dial the steward's own phone, or show a toast when it is null;
				// lower levels dial a fixed number. ACTION_CALL places the call directly rather
				// than opening the dialer.
				if ((infobean.getLevelid()) > 2) {
					if (infobean.getPhone() == null) {
						showToast("该管家暂无电话号码");
					} else {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + infobean.getPhone()));
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400"));
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_message:
			// Follows the same level rule as calling: above 2 opens chat, otherwise a tip dialog;
			// nothing happens while infobean is null.
			if (null != infobean && infobean.getLevelid() > 2) {
				Intent intent6 = new Intent(this, ChatActivity.class);
				startActivity(intent6);
			} else if (null != infobean) {
				CallTipDialog dialog = new CallTipDialog(this);
				dialog.show();
			}
			break;
		}
	}



	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * 图像加载完成的回调
	 *  
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		//设置成功以后，就把uri当成tag存到控件中
		if (loadedImage != null) {
			// The stored URI marks this view as holding a real image; isTagAllEmpti and putExtra
			// rely on it.
			view.setTag(imageUri);
		} else {
			// A completed load without a bitmap gets the same fallback images as a failed load:
			// the avatar and the thumbnails use different placeholders.
			if (view instanceof ImageView) {
				ImageView img = (ImageView) view;
				if (img.getId() == R.id.iv_avator) {
					img.setImageResource(R.drawable.defult_avator);
				} else {
					img.setImageResource(R.drawable.defult_failimage);
				}
			}
		}
	}

	/**
	 * 图像加载失败的回调
	 *  
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view instanceof ImageView) {
			ImageView img = (ImageView) view;
			if (img.getId() == R.id.iv_avator) {
				img.setImageResource(R.drawable.defult_avator);
			} else {
				img.setImageResource(R.drawable.defult_failimage);
			}
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A what of 1 is the success case; if obj is not a StewardPojo, infobean keeps its
			// previous value but setViewData still runs.
			case 1:
				if (msg.obj != null) {
					if (msg.obj instanceof StewardPojo)
						infobean = (StewardPojo) msg.obj;
					setViewData();
				} else {
					showToast("数据为空");
				}
				break;
			default:
				// Any other code is treated as an error whose text, if present, is shown as a
				// toast.
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		}
	};

	private void setViewData() {
		if (null != infobean) {//内容

			ImageOpera.getInstance(this).loadImage(infobean.getAvatar(), avator, this);//头像
			name.setText("" + infobean.getName());//名称
			if (null != infobean.getSex()) {
				if ("男".equals(infobean.getSex())) {
					gender.setImageResource(R.drawable.vip_icon_man);
				} else {
					gender.setImageResource(R.drawable.vip_icon_wowam);
				}
			}
			// Only levels 5 to 7 have a badge; any other level leaves the level image as it was.
			switch (infobean.getLevelid()) {
			case 5:
				level.setImageResource(R.drawable.icon_5xing);
				break;

			case 6:
				level.setImageResource(R.drawable.icon_6xing);
				break;

			case 7:
				level.setImageResource(R.drawable.icon_7xing);
				break;

			}

			// The counter maps photos to slots in order; photos past the fourth are ignored, and
			// slots without a photo keep their layout visibility.
			int i = 1;
			for (PhotoPojo bean : infobean.getPhotodata()) {
				switch (i) {
				case 1:
					ImageOpera.getInstance(this).loadImage(bean.getPhoto(), firstimg, this);
					firstimg.setVisibility(View.VISIBLE);
					break;
				case 2:
					ImageOpera.getInstance(this).loadImage(bean.getPhoto(), secondimg, this);
					secondimg.setVisibility(View.VISIBLE);
					break;
				case 3:
					ImageOpera.getInstance(this).loadImage(bean.getPhoto(), threeimg, this);
					threeimg.setVisibility(View.VISIBLE);
					break;
				case 4:
					ImageOpera.getInstance(this).loadImage(bean.getPhoto(), fourthimg, this);
					fourthimg.setVisibility(View.VISIBLE);
					break;
				}
				i++;
			}

			// Concatenating with an empty string turns the age value into text for the field.
			age.setText("" + infobean.getAge());
			constellation.setText(infobean.getConstellation());
			signature.setText(infobean.getSign());
			phone.setText(infobean.getPhone());
			storename.setText(Utils.isEmpty(infobean.getStoreName()) ? "" : infobean.getStoreName());

			// Stores the avatar URI on the shared member info object held by the application.
			MobileApplication.mapp.getMemberInfo().setGjAvatar(infobean.getAvatar());
		}
	}

	private boolean isTagAllEmpti() {
		// True only when none of the four slots has loaded an image.
		if (firstimg.getTag() == null && secondimg.getTag() == null && threeimg.getTag() == null && fourthimg.getTag() == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keys img1 to img4 are added only for loaded slots, so gaps can occur; for example, if only
	 * slot 3 has loaded, the intent carries img3 and index alone.
	 */
	private void putExtra(Intent intent, int index) {
		if (firstimg.getTag() != null) {
			intent.putExtra("img1", firstimg.getTag().toString());
		}
		if (secondimg.getTag() != null) {
			intent.putExtra("img2", secondimg.getTag().toString());
		}
		if (threeimg.getTag() != null) {
			intent.putExtra("img3", threeimg.getTag().toString());
		}
		if (fourthimg.getTag() != null) {
			intent.putExtra("img4", fourthimg.getTag().toString());
		}
		intent.putExtra("index", index);
	}
}
