/*
 * Lets the member edit profile fields and change the avatar. initData fills the fields from a
 * MemberPojo passed in the "memberinfo" extra. Submitting checks the email and phone, then sends
 * the field values from a background thread through MyCenterTask, which replies through handler.
 * Picking an album image stores its path as head_image's tag and loads it with this activity as
 * the loader listener. onLoadingComplete then writes a compressed copy under the ButlerImage
 * directory and uploads it, and onDestroy deletes that directory.
 */
package com.example.minemanager.ui.mycenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.MyCenterTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.wheeltime.OnOkSelectorListener;
import com.example.minemanager.utils.wheeltime.WheelMain;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * 编辑资料
 */
public class MycenterEditActivity extends BaseActivity implements OnClickListener, ImageLoadingListener {

	/**
	 * Header bar: iv_back closes the screen and tv_right is the submit button; tv_back is hidden
	 * in initData.
	 */
	private TextView iv_back, tv_back, tv_title, tv_right;

	private RoundImageView head_image;
	private TextView mycenter_edit_birthday, mycenter_edit_constellation;
	private EditText mycenter_edit_signature, mycenter_edit_phone, mycenter_edit_job, mycenter_edit_email;

	/**
	 * Supplies the uuid sent by both the profile submit and the avatar upload.
	 */
	private MemberPojo memberbean;

	private Context context;
	private ImageOpera imageopera;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_edit);
		findById();
		initData();
		setListener();
	}

	/**
	 * Must run before initData and setListener, because both dereference these fields.
	 */
	private void findById() {
		iv_back = (TextView) findViewById(R.id.iv_left);
		tv_back = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		head_image = (RoundImageView) findViewById(R.id.head_image);
		mycenter_edit_birthday = (TextView) findViewById(R.id.mycenter_edit_birthday);
		mycenter_edit_constellation = (TextView) findViewById(R.id.mycenter_edit_constellation);
		mycenter_edit_signature = (EditText) findViewById(R.id.mycenter_edit_signature);
		mycenter_edit_phone = (EditText) findViewById(R.id.mycenter_edit_phone);
		mycenter_edit_job = (EditText) findViewById(R.id.mycenter_edit_job);
		mycenter_edit_email = (EditText) findViewById(R.id.mycenter_edit_email);
	}

	/** 初始化数据 */
	private void initData() {
		iv_back.setVisibility(View.VISIBLE);
		tv_back.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("资料编辑");
		tv_right.setText("提交");
		context = this;
		imageopera = ImageOpera.getInstance(this);

		Intent intent = getIntent();
		// Without the memberinfo extra, every field stays blank and memberbean is the logged-in
		// member, whose uuid the submit and the avatar upload send.
		memberbean = MobileApplication.mapp.getMemberInfo();
		if (intent.getSerializableExtra("memberinfo") != null) {
			memberbean = (MemberPojo) intent.getSerializableExtra("memberinfo");

			// The avatar is loaded only when its URL is non-empty. No listener is passed here, so
			// this load never reaches onLoadingComplete.
			if (!Utils.isEmpty(memberbean.getAvatar())) {
				imageopera.loadImage(memberbean.getAvatar(), head_image);
			}
			mycenter_edit_birthday.setText(memberbean.getBirth());
			mycenter_edit_constellation.setText(memberbean.getConstellation());
			mycenter_edit_signature.setText(memberbean.getSign());
			mycenter_edit_phone.setText(memberbean.getPhone());
			mycenter_edit_job.setText(memberbean.getProfession());
			mycenter_edit_email.setText(memberbean.getEmail());
		}
	}

	/** 控件的点击事件监听 */
	private void setListener() {
		iv_back.setOnClickListener(this);
		head_image.setOnClickListener(this);
		mycenter_edit_birthday.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	/** 控件的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			saveData();
			break;
		case R.id.head_image:
			showPhoneDialog(1);
			break;
		case R.id.mycenter_edit_birthday:
			showTimeDialog();
			break;
		default:
			break;
		}
	}

	/** 保存修改数据 */
	private void saveData() {
		// An empty email is allowed; only a non-empty value that fails Utils.isMail blocks the
		// submit. For example, "" passes and "abc" shows the toast.
		if (!Utils.isMail(mycenter_edit_email.getText().toString()) && !Utils.isEmpty(mycenter_edit_email.getText().toString())) {
			showToast("邮箱格式不正确");
			return;
		}
		// Only the length is checked: exactly 11 characters passes, while a 10-digit number falls
		// to the else branch and its toast.
		if (mycenter_edit_phone.getText().toString().length() == 11) {
			showLoadDialog("正在更新资料，请稍后");
			// The field values are read here on the UI thread; the map is final so the anonymous
			// thread below can use it.
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("uuid", memberbean.getUuid() + "");
			map.put("birth", mycenter_edit_birthday.getText().toString());
			map.put("constellation", mycenter_edit_constellation.getText().toString());
			map.put("sign", mycenter_edit_signature.getText().toString());
			map.put("phone", mycenter_edit_phone.getText().toString());
			map.put("profession", mycenter_edit_job.getText().toString());
			map.put("email", mycenter_edit_email.getText().toString());

			// The request runs off the UI thread. Its result comes back as a Message to handler,
			// which closes the load dialog opened above.
			new Thread() {
				public void run() {
					new MyCenterTask(context, handler).updateMemberInfo(map, URLS.MYCENTERUPDATEMEMBERIFO);
				};
			}.start();
		} else {
			showToast("手机号码位数不正确");
		}
	}

	/** 弹出选择头像对话框 */
	private void showPhoneDialog(final int flag) {
		// onActivityResult acts only on requestCode 1, which is the flag onClick passes here.
		showDigLog("相册", "取消", new OnClickListener() {
			@Override
			public void onClick(View v) {// 打开系统相册
				Utils.openSysPhone(flag, MycenterEditActivity.this);
				closeDialog();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});
	}

	/** 弹出时间选择对话框 */
	private void showTimeDialog() {
		// Opens a year-month-day wheel; the chosen value is delivered to wheelListener.
		showWheelDiaLog("", this, WheelMain.TYPE_YYMMDD, null, Utils.getCurrentDate2(), null, wheelListener);
	}

	/** 时间控件的监听 */
	OnOkSelectorListener wheelListener = new OnOkSelectorListener() {
		@Override
		public void onOkSelector(WheelMain wheelMain) {
			// The birthday text is set before the constellation is computed. If parsing throws,
			// the new birthday stays but the old constellation remains.
			mycenter_edit_birthday.setText(wheelMain.getTime(WheelMain.TYPE_YYMMDD));
			try {
				// The month and day are parsed from the full date-time string and mapped to a
				// constellation name.
				String constellation = Utils.getConstellation(Utils.getDate_MM(wheelMain.getTime(WheelMain.TYPE_YYMMDDHHmmSS)),
						Utils.getDate_DD(wheelMain.getTime(WheelMain.TYPE_YYMMDDHHmmSS)));
				mycenter_edit_constellation.setText(constellation);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	};

	/** 处理相册返回的图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. The storage check comes first because the compressed copy
		// is later written under URLS.SDCARD_DIR.
		if (resultCode == RESULT_OK) {// 回显头像
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast("请确认已经插入SD卡");
			} else if (data.getData() == null) {
				showToast("返回路径为空");
			} else {
				Uri originalUri = data.getData();
				if (originalUri == null) {
					showToast("图片不存在");
				} else {
					// A null path means the content query found no row or threw.
					String path = getrealPath(originalUri);
					if (path == null) {
						showToast("图片不存在");
						return;
					}
					switch (requestCode) {
					case 1:
						// The tag marks this view as holding a fresh pick. onLoadingComplete
						// returns early for views whose tag is null.
						head_image.setTag(path);
						ImageOpera.getInstance(context).loadImage("file://" + path, head_image, this);
						break;
					}
				}
			}
		}
	}

	/**
	 * Queries the content resolver and reads the "_data" column of the first row. It returns null
	 * on an empty cursor or on any exception, including a null cursor.
	 */
	private String getrealPath(Uri mImageCaptureUri) {
		Cursor cursor = null;
		String path = null;
		try {
			cursor = getContentResolver().query(mImageCaptureUri, null, null, null, null);
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex("_data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
		// Only successful loads of a tagged view go on to compression and upload.
		if (bitmap == null) {
			return;
		}
		if (view.getTag() == null) {
			return;
		}
		// The directory is created on demand; onDestroy removes it again.
		File filePath = new File(URLS.SDCARD_DIR + "ButlerImage");
		if (!filePath.exists()) {
			filePath.mkdirs();
		}
		try {
			// The name is the current time in milliseconds, so repeated picks produce separate
			// files.
			String smallImagePath = filePath.getCanonicalPath() + "/" + new Date().getTime() + ".jpg";
			Bitmap smallBitmap = ImageOpera.getInstance(context).compressToFile(bitmap, smallImagePath, 200);// 压缩图片
			// Only the written file is used afterwards, so the returned bitmap is released at
			// once.
			smallBitmap.recycle();// 释放内存
			// The tag now holds the compressed file path, and that path is what gets uploaded.
			view.setTag(smallImagePath);
			if (view.getId() == R.id.head_image) {
				showLoadDialog("正在修改头像,请稍候");
				// This call runs directly inside the loader callback, not on a new thread as in
				// saveData. Success is shown by handler's case 4.
				new MyCenterTask(context, handler).updateAvatar(memberbean.getUuid() + "", view.getTag().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeLoadDialog();
			showToast("修改头像失败");
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

	/**
	 * Every message first closes the load dialog. A submit success (what 1) closes the screen, an
	 * avatar success (what 4) keeps it open, and any other message shows msg.obj as a toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeLoadDialog();
			switch (msg.what) {
			case 1:// 提交成功
				showToast("提交成功");
				finish();
				break;
			case 4:// 修改头像成功
				showToast("修改头像成功");
				break;
			default:
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				}
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {

		// Removes every compressed avatar copy written during this screen's lifetime.
		File filePath = new File(URLS.SDCARD_DIR + "ButlerImage");
		if (filePath.exists()) {
			deleteFile(filePath);
		}
		super.onDestroy();
	}

	/** 删除文件，可以是文件或文件夹 */
	public static void deleteFile(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File files[] = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
			}
			file.delete();
		}
	}
}
