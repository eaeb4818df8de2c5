/*
 * A one-to-one chat screen with a single receiver, built from the current member's record. Text,
 * voice, picture and location messages are each handled the same way: the message is added to the
 * local EMConversation, the list is refreshed and scrolled to the end, and then it is sent on a
 * new background thread. When the send finishes, the callback posts an empty message to mHandler,
 * which refreshes the adapter on the main thread. The path of a pending camera capture is kept in
 * mPicture and saved across activity recreation. While the screen is between onResume and onStop,
 * its adapter is registered with NewEMMessagePool.
 */
package com.example.minemanager.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.example.minemanager.R;
import com.example.minemanager.adapters.MessageAdapter;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.MapActivity;
import com.example.minemanager.utils.DateUtils;
import com.example.minemanager.utils.RecordButton;
import com.example.minemanager.utils.Utils;
import com.example.minemanager.utils.emchat.NewEMMessagePool;

import java.io.File;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher, RecordButton.OnFinishedRecordListener {
	/**
	 * These request codes tell the three results apart in onActivityResult; the photo and camera
	 * cases need RESULT_OK, while the location case expects result code 10.
	 */
	public static final int REQUEST_PHOTO = 0;
	public static final int REQUEST_CAMERA = 1;
	public static final int REQUEST_LOCATION = 2;
	// title
	private TextView iv_back;
	private TextView tv_back;
	private TextView tv_title;
	private TextView tv_right;
	private ImageView iv_function;
	private ImageView iv_right;
	// input
	private EditText et_input;
	private RecordButton btn_press;

	private LinearLayout ll_function;

	// center
	private ListView lv_chat;
	private Button btn_send;
	// 照相
	private LinearLayout ll_camera;
	private LinearLayout ll_photo;
	private LinearLayout ll_location;

	// data
	private String receiver;
	private String receiveravator;
	/**
	 * Tracks whether ll_function is visible; only doShowFunction changes it.
	 */
	private boolean functionshown = false;
	/**
	 * When true, the voice record button replaces the text input.
	 */
	private boolean speakmode = false;

	// emchat
	private MessageAdapter mAdapter;
	private EMConversation mEMConversation;
	/**
	 * The Handler is created as a field of the activity, which is built on the main thread, so
	 * handleMessage runs there; background send callbacks use it to refresh the adapter safely.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mAdapter.notifyDataSetChanged();
		};
	};

	/**
	 * The directory for camera captures on external storage; startCamera creates it if it is
	 * missing.
	 */
	public String PICTURE_PATH = Environment.getExternalStorageDirectory()
			+ "/minemanager";
	public String PICTURE_NAME = "";
	/**
	 * The file the camera was asked to write to. It is non-null only while a capture is pending,
	 * and it is cleared once that capture is sent or cancelled.
	 */
	private File mPicture = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		findViewById();
		setListener();
		// init must run before loadChat, because loadChat uses receiver to fetch the conversation.
		init();
		loadChat();
		// A camera file path saved by onSaveInstanceState is sent as a picture when the activity is
		// recreated, if the camera wrote the file.
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("key");
			// File.length() returns 0 for a file that does not exist, so a capture the camera
			// never wrote is not sent.
			if (!Utils.isEmpty(path) && new File(path).length() > 0) {
				sendPictureMessage(path);
				savedInstanceState.putString("key", "");
			}
		}
	}

	private void findViewById() {
		this.iv_back = (TextView) this.findViewById(R.id.iv_left);
		this.tv_back = (TextView) this.findViewById(R.id.tv_left);
		this.tv_title = (TextView) this.findViewById(R.id.tv_title);
		this.tv_right = (TextView) this.findViewById(R.id.tv_right);
		this.iv_function = (ImageView) this.findViewById(R.id.iv_function);
		this.iv_right = (ImageView) this.findViewById(R.id.iv_right);

		this.et_input = (EditText) this.findViewById(R.id.et_input);
		this.btn_press = (RecordButton) this.findViewById(R.id.btn_press);

		this.ll_function = (LinearLayout) this.findViewById(R.id.ll_function);
		this.lv_chat = (ListView) this.findViewById(R.id.lv_chat);
		this.btn_send = (Button) this.findViewById(R.id.btn_send);

		this.ll_camera = (LinearLayout) this.findViewById(R.id.ll_camera);
		this.ll_photo = (LinearLayout) this.findViewById(R.id.ll_photo);
		this.ll_location = (LinearLayout) this.findViewById(R.id.ll_location);

	}

	private void setListener() {
		this.iv_back.setOnClickListener(this);
		this.iv_function.setOnClickListener(this);
		this.iv_right.setOnClickListener(this);
		this.et_input.addTextChangedListener(this);
		this.btn_send.setOnClickListener(this);
		this.ll_camera.setOnClickListener(this);
		this.ll_photo.setOnClickListener(this);
		this.ll_location.setOnClickListener(this);
		this.btn_press.setOnFinishedRecordListener(this);
	}

	private void init() {
		this.iv_back.setVisibility(View.VISIBLE);
		this.tv_back.setVisibility(View.GONE);
		this.tv_title.setVisibility(View.VISIBLE);
		this.tv_right.setVisibility(View.GONE);

		// The receiver id is "g" followed by the guanjia id; for example, id 42 gives "g42". The
		// same string is used as the conversation id and as every message's receipt.
		receiver = "g" + MobileApplication.mapp.getMemberInfo().getGuanjiaId();
		receiveravator = MobileApplication.mapp.getMemberInfo().getGjAvatar();
		String name = MobileApplication.mapp.getMemberInfo().getGjName();
		this.tv_title.setText(name);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The path is saved only while a capture is pending, so a recreated activity can still
		// send the picture once the camera returns.
		if (mPicture != null) {
			outState.putString("key", mPicture.getPath());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pool gets this adapter only while the screen is in the foreground; onStop sets it
		// back to null.
		NewEMMessagePool.getInstance().setAdapter(mAdapter);
		// Unread messages are cleared each time the screen comes back, because they are now
		// visible.
		mEMConversation.resetUnreadMsgCount();
	}

	@Override
	protected void onStop() {
		NewEMMessagePool.getInstance().setAdapter(null);
		super.onStop();
	}

	private void loadChat() {
		// The conversation is looked up by receiver, so receiver must already be set by init.
		mEMConversation = EMChatManager.getInstance().getConversation(receiver);
		mAdapter = new MessageAdapter(this, mEMConversation,
				MobileApplication.mapp.getMemberInfo().getAvatar(),
				receiveravator);
		this.lv_chat.setAdapter(mAdapter);
		// Opens the list at its newest message.
		this.lv_chat.setSelection(mAdapter.getCount());
		mEMConversation.resetUnreadMsgCount();
	}

	/**
	 * The argument is the current state and the method inverts it: passing functionshown toggles
	 * the panel, while passing true always hides it.
	 */
	private void doShowFunction(boolean shownfunction) {
		if (shownfunction) {
			functionshown = false;
			this.ll_function.setVisibility(View.GONE);
		} else {
			functionshown = true;
			this.ll_function.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps between text input and voice recording; the right icon then offers a switch back to
	 * the other mode.
	 */
	private void changeChatMode() {
		if (speakmode) {
			speakmode = false;
			this.et_input.setVisibility(View.VISIBLE);
			this.btn_press.setVisibility(View.GONE);
			this.iv_right
					.setImageResource(R.drawable.message_speek);
		} else {
			speakmode = true;
			this.et_input.setVisibility(View.GONE);
			this.btn_press.setVisibility(View.VISIBLE);
			this.iv_right
					.setImageResource(R.drawable.message_keyboard);
		}
	}

	/**
	 * The send button is visible only while the input is non-empty (see afterTextChanged), so this
	 * normally sends non-empty text.
	 */
	private void sendTxtMessage() {
		String txt = this.et_input.getText().toString();
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		TextMessageBody txtBody = new TextMessageBody(txt);
		message.addBody(txtBody);
		message.setReceipt(receiver);
		// The message is appended and shown before it is sent; the send callback then triggers a
		// redraw on both success and error, so its status shown in the list can change.
		mEMConversation.addMessage(message);
		this.et_input.setText("");
		mAdapter.notifyDataSetChanged();
		this.lv_chat.setSelection(mAdapter.getCount() - 1);
		// Sending runs off the UI thread, and its callbacks reach the adapter only through
		// mHandler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMChatManager.getInstance().sendMessage(message,
						new EMCallBack() {

							@Override
							public void onSuccess() {
								mHandler.obtainMessage().sendToTarget();
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {
								mHandler.obtainMessage().sendToTarget();
							}
						});
			}
		}).start();

	}

	/**
	 * length is the recording time passed on from RecordButton's onFinishedRecord.
	 */
	private void sendVoiceMessage(String path, int length) {
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		message.setChatType(EMMessage.ChatType.Chat);
		VoiceMessageBody body = new VoiceMessageBody(new File(path), length);
		message.addBody(body);
		message.setReceipt(receiver);
		mEMConversation.addMessage(message);
		mAdapter.notifyDataSetChanged();
		this.lv_chat.setSelection(mAdapter.getCount() - 1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMChatManager.getInstance().sendMessage(message,
						new EMCallBack() {

							@Override
							public void onSuccess() {
								mHandler.obtainMessage().sendToTarget();
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {
								mHandler.obtainMessage().sendToTarget();
							}
						});
			}
		}).start();
	}

	private void sendPictureMessage(String path) {
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.setChatType(EMMessage.ChatType.Chat);
		ImageMessageBody body = new ImageMessageBody(new File(path));
		// 设置成发送原图
		body.setSendOriginalImage(true);
		message.addBody(body);
		message.setReceipt(receiver);
		mEMConversation.addMessage(message);
		mAdapter.notifyDataSetChanged();
		this.lv_chat.setSelection(mAdapter.getCount() - 1);
		// Clearing the pending path stops onSaveInstanceState from saving it, so a recreated
		// activity does not send the picture again.
		mPicture = null;
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMChatManager.getInstance().sendMessage(message,
						new EMCallBack() {

							@Override
							public void onSuccess() {
								mHandler.obtainMessage().sendToTarget();
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {
								mHandler.obtainMessage().sendToTarget();
							}
						});
			}
		}).start();
	}

	/**
	 * lat and lon come from getDoubleExtra and are 0 when the extra is absent.
	 */
	private void sendLocation(String address, Double lat, Double lon) {
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		message.setChatType(EMMessage.ChatType.Chat);
		LocationMessageBody locBody = new LocationMessageBody(address,
				lat, lon);
		message.addBody(locBody);
		message.setReceipt(receiver);
		mEMConversation.addMessage(message);
		mAdapter.notifyDataSetChanged();
		this.lv_chat.setSelection(mAdapter.getCount() - 1);
		new Thread(new Runnable() {

			@Override
			public void run() {
				EMChatManager.getInstance().sendMessage(message,
						new EMCallBack() {

							@Override
							public void onSuccess() {
								mHandler.obtainMessage().sendToTarget();
							}

							@Override
							public void onProgress(int arg0, String arg1) {

							}

							@Override
							public void onError(int arg0, String arg1) {
								mHandler.obtainMessage().sendToTarget();
							}
						});
			}
		}).start();
	}

	private void doBack() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:// 左边按钮
			doBack();
			break;
		case R.id.iv_function:// 功能按钮
			// Passing the current state toggles the function panel.
			doShowFunction(functionshown);
			break;
		case R.id.iv_right: // 切换语音/文字输入
			changeChatMode();
			// Passing true always hides the panel when the input mode changes.
			doShowFunction(true);
			break;
		case R.id.btn_send:// 发送
			sendTxtMessage();
			break;
		case R.id.ll_photo:// 选择照片
			doShowFunction(functionshown);
			// The picked image comes back through onActivityResult with REQUEST_PHOTO.
			Utils.openSysPhone(REQUEST_PHOTO, this);
			break;
		case R.id.ll_location:// 发送位置
			doShowFunction(functionshown);
			Intent intent = new Intent();
			intent.setClass(ChatActivity.this, MapActivity.class);
			startActivityForResult(intent, REQUEST_LOCATION);
			break;
		case R.id.ll_camera:// 照相
			doShowFunction(functionshown);
			startCamera();
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinishedRecord(String audioPath, int time) {
		sendVoiceMessage(audioPath, time);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// While there is text, the send button takes the place of the voice/text switch.
		if (s != null && s.length() > 0) {
			this.btn_send.setVisibility(View.VISIBLE);
			this.iv_right.setVisibility(View.GONE);
		} else {
			this.btn_send.setVisibility(View.GONE);
			this.iv_right.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onNewMessage(EMMessage message) {
		// The adapter and list may only be touched on the UI thread, so the update is posted
		// there; the unread count is reset because the message is shown on the open screen.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mEMConversation.resetUnreadMsgCount();
				mAdapter.notifyDataSetChanged();
				ChatActivity.this.lv_chat.setSelection(mAdapter
						.getCount() - 1);
			}
		});
	}

	@Override
	protected void onSendSuccessMessage(EMMessage message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
				ChatActivity.this.lv_chat.setSelection(mAdapter
						.getCount() - 1);
			}
		});
		// The base handling runs after the refresh has been posted.
		super.onSendSuccessMessage(message);
	}

	/* 启动相机 */
	private void startCamera() {
		// The name is a 14-digit timestamp plus ".jpg", so two captures in the same second get the
		// same file.
		PICTURE_NAME = DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".jpg";
		mPicture = new File(PICTURE_PATH, PICTURE_NAME);
		File f = new File(PICTURE_PATH);
		if (!f.exists()) {
			// mkdir creates only this last directory level.
			f.mkdir();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to mPicture, so the result intent is
		// not used for this request.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPicture));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a picked photo, the code checks in turn that external storage is mounted, that a URI
		// came back and that it resolves to a file path; any failure shows a toast and sends
		// nothing.
		if (resultCode == RESULT_OK && requestCode == REQUEST_PHOTO) {
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				showToast("请确认已经插入SD卡");
				return;
			}
			if (data.getData() == null) {
				showToast("返回路径为空");
				return;
			}
			Uri originalUri = data.getData();
			if (originalUri == null) {
				showToast("图片不存在");
				return;
			}
			String path = getrealPath(originalUri);
			if (path == null) {
				showToast("图片不存在");
				return;
			}
			sendPictureMessage(path);
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
			// The camera result carries no path of its own, so the file chosen in startCamera is
			// sent.
			if (mPicture != null) {
				sendPictureMessage(mPicture.getPath());
			}
		} else if (requestCode == REQUEST_CAMERA) {
			// 取消拍照：不再保存这次的文件路径，重建界面时不会发出
			mPicture = null;
		} else if (resultCode == 10 && requestCode == REQUEST_LOCATION) {
			// MapActivity returns result code 10 with the extras cityCode, lat and lng; missing
			// coordinates default to 0.
			if(data!=null){
			String address = data.getStringExtra("cityCode");
			Double lat = data.getDoubleExtra("lat", 0);
			Double lng = data.getDoubleExtra("lng", 0);
			sendLocation(address, lat, lng);
			}
		} 
	}

	/**
	 * Looks up the DATA column of the content URI and returns the path from the first row. It
	 * returns null when there are no rows, and also when the query or the read throws, for example
	 * when the column is absent, getColumnIndex returns -1 and getString fails. The cursor is
	 * closed in every case.
	 */
	private String getrealPath(Uri mImageCaptureUri) {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(mImageCaptureUri, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				int column_index = cursor
						.getColumnIndex(MediaStore.Images.Media.DATA);
				return cursor.getString(column_index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
