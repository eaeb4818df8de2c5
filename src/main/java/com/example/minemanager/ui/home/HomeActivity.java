/*
 * Home screen. onCreate fetches the steward's details on a background thread, and the handler
 * keeps the StewardPojo or shows the error text. Each onResume redraws the steward name, both
 * avatars, the level badge and the unread count from the member info held in MobileApplication.
 * New chat messages refresh the unread badge. The call and message buttons are gated by member
 * level.
 */
package com.example.minemanager.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.pojo.StewardPojo;
import com.example.minemanager.tasks.StewardDetailTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;

/**
 * 主页：会员的专属管家（管家头像、姓名），会员自己的头像和等级，呼叫和消息按钮（与管家会话的未读数）
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	private TextView iv_left, tv_left, tv_title, tv_right, home_tell, home_message, tv_unread;
	private ImageView home_person_headimg, home_person_mineimg, home_level;
	private StewardPojo steward;  //管家信息，呼叫时用其电话

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		iv_left = (TextView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		home_person_headimg = (ImageView) findViewById(R.id.home_person_headimg);
		home_person_mineimg = (ImageView) findViewById(R.id.home_person_mineimg);
		home_level = (ImageView) findViewById(R.id.home_level);
		home_tell = (TextView) findViewById(R.id.home_tell);
		home_message = (TextView) findViewById(R.id.home_message);
		tv_unread = (TextView) findViewById(R.id.tv_unread);
		iv_left.setVisibility(View.INVISIBLE);
		tv_left.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		home_tell.setOnClickListener(this);
		home_message.setOnClickListener(this);
		// getInfo blocks on the network, so it runs on its own thread and reports back through
		// handler.
		new Thread() {
			public void run() {
				new StewardDetailTask(HomeActivity.this, handler).getInfo(
						MobileApplication.mapp.getMemberInfo().getGuanjiaId(), "UTF-8", URLS.MYCENTERINFO);
			}
		}.start();
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs on
	 * the UI thread and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// obj can be null on what 1 when there is no data; steward then stays null, and
				// the call button does nothing.
				steward = (StewardPojo) msg.obj;
			} else if (msg.obj != null) {
				showToast(msg.obj.toString());
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 会员信息可能在其他界面更新（头像、管家头像），每次回到主页重新显示
		MemberPojo member = MobileApplication.mapp.getMemberInfo();
		tv_title.setText(member.getGjName());
		ImageOpera.getInstance(this).loadImage(member.getGjAvatar(), home_person_headimg);
		ImageOpera.getInstance(this).loadImage(member.getAvatar(), home_person_mineimg);
		// Levels 1 to 4 each get a badge; any other value leaves the image as it was.
		switch (member.getLevelId()) {
		case 1:
			home_level.setImageResource(R.drawable.member_jifen);
			break;
		case 2:
			home_level.setImageResource(R.drawable.member_feicui);
			break;
		case 3:
			home_level.setImageResource(R.drawable.member_baijin);
			break;
		case 4:
			home_level.setImageResource(R.drawable.member_zuanshi);
			break;
		}
		showUnread();
	}

	@Override
	protected void onNewMessage(EMMessage message) {
		// Chat events are handed over through the base class's onEvent, so the view update is
		// posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showUnread();
			}
		});
	}

	/** 与管家会话的未读消息数，没有时不显示 */
	private void showUnread() {
		// The steward's conversation id is "g" followed by the steward id; for example, steward id
		// 25 gives "g25".
		int count = EMChatManager.getInstance()
				.getConversation("g" + MobileApplication.mapp.getMemberInfo().getGuanjiaId()).getUnreadMsgCount();
		tv_unread.setText(String.valueOf(count));
		tv_unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_tell:
		case R.id.home_message:
			// 白金级以下的会员没有管家专属服务，与管家主页一样提示
			if (MobileApplication.mapp.getMemberInfo().getLevelId() <= 2) {
				new CallTipDialog(this).show();
			} else if (v.getId() == R.id.home_message) {
				startActivity(ChatActivity.class);
			} else if (v.getId() == R.id.home_tell && steward != null) {
				// 与管家主页一样：管家没有电话时提示
				if (steward.getPhone() == null) {
					showToast("该管家暂无电话号码");
				} else {
					// ACTION_CALL dials immediately instead of opening the dialer, so the app
					// needs the CALL_PHONE permission.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + steward.getPhone())));
				}
			}
			break;
		}
	}
}
