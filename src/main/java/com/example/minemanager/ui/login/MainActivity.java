/*
 * Hosts the app's four main screens as tabs switched from a bottom radio group, and keeps the chat
 * SDK session running for the signed-in member. onCreate does the chat work first: it registers a
 * message listener and registers the member's chat account ("m" plus the member UUID) in the
 * background. Login follows on success or on error -1015. Failed registration and login are
 * retried after RETRY_DELAY through mHandler. findView then builds the tabs; checking a radio
 * button selects a tab by index, and the tab change repaints the bottom bar icons and text colors.
 * onDestroy cancels pending retries and removes both SDK listeners.
 */
package com.example.minemanager.ui.login;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.ui.home.HomeActivity;
import com.example.minemanager.ui.life.LifeMainActivity;
import com.example.minemanager.ui.mycenter.MyCenterActivity;
import com.example.minemanager.ui.nearby.NearByActivity;
import com.example.minemanager.utils.emchat.EMSDKHelper;

/**
 * Serves as both the radio group listener and the tab change listener, and each callback resets
 * the bar through viewBack before acting.
 */
@SuppressLint("NewApi")
public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private RadioGroup main_radio;
	private RadioButton tab_icon_main, tab_icon_life, tab_icon_nearby,
			tab_icon_mycenter;

	private ImageView mainimg, lifeimg,nearbyimg ,mycenterimg;
	private TextView maintext, lifetext,nearbytext,mycentertext;
	private TabWidget tabWidget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		EMChatPrepare();
		addConnectionListener();
		
		findView();
	}

	private void findView() {
		mTabHost = getTabHost();
		tabWidget = mTabHost.getTabWidget();
		tabWidget.setStripEnabled(false);
		// Tabs are added in the order main, life, nearby, mycenter, so their indexes 0 to 3 are
		// the numbers onCheckedChanged passes to setCurrentTab; a change in order here must be
		// matched there.
		mTabHost.addTab(mTabHost
				.newTabSpec("main")
				.setIndicator("0")
				.setContent(
						new Intent(MainActivity.this, HomeActivity.class))); // 主页面
		mTabHost.addTab(mTabHost
				.newTabSpec("life")
				.setIndicator("1")
				.setContent(
						new Intent(MainActivity.this, LifeMainActivity.class))); // 生活圈页面
		mTabHost.addTab(mTabHost
				.newTabSpec("nearby")
				.setIndicator("2")
				.setContent(
						new Intent(MainActivity.this, NearByActivity.class))); // 附近的人页面
		mTabHost.addTab(mTabHost
				.newTabSpec("mycenter")
				.setIndicator("3")
				.setContent(
						new Intent(MainActivity.this, MyCenterActivity.class))); // 我的中心
		main_radio = (RadioGroup) this.findViewById(R.id.main_radio);
		tab_icon_main = (RadioButton) findViewById(R.id.tab_icon_main);
		tab_icon_life = (RadioButton) findViewById(R.id.tab_icon_life);
		tab_icon_nearby = (RadioButton) findViewById(R.id.tab_icon_nearby);
		tab_icon_mycenter = (RadioButton) findViewById(R.id.tab_icon_mycenter);
		mainimg = (ImageView) findViewById(R.id.main_img_main);
		lifeimg = (ImageView) findViewById(R.id.main_img_life);
		nearbyimg = (ImageView) findViewById(R.id.main_img_nearby);
		mycenterimg = (ImageView) findViewById(R.id.main_img_mycenter);
		maintext = (TextView) findViewById(R.id.main_tv_main);
		lifetext = (TextView) findViewById(R.id.main_tv_life);
		nearbytext = (TextView) findViewById(R.id.main_tv_nearby);
		mycentertext = (TextView) findViewById(R.id.main_tv_mycenter);

		// The listener is set only after the tabs are added, so adding the first tab, which makes
		// it current, does not call onTabChanged.
		mTabHost.setOnTabChangedListener(this);
		main_radio.setOnCheckedChangeListener(this); // 设置监听
	}


	/** 设置默认界面 */
	private void viewBack() {
		mainimg.setImageResource(R.drawable.icon_home_normal);
		lifeimg.setImageResource(R.drawable.icon_server_normal);
		nearbyimg.setImageResource(R.drawable.icon_location_normal);
		mycenterimg.setImageResource(R.drawable.icon_center_normal);

		maintext.setTextColor(getResources().getColor(R.color.dark_white));
		lifetext.setTextColor(getResources().getColor(R.color.dark_white));
		nearbytext.setTextColor(getResources().getColor(R.color.dark_white));
		mycentertext.setTextColor(getResources().getColor(R.color.dark_white));

	}

	public TabHost getmTabHost() {
		return mTabHost;
	}

	/**
	 * Tab ids compared here must match the newTabSpec tags in findView; an unknown id leaves all
	 * four entries in the normal state.
	 */
	@Override
	public void onTabChanged(String tabId) {
		viewBack();

		/**
		 * 更换动泰图片
		 */
		if ("main".equals(tabId)) {
			mainimg.setImageResource(R.drawable.icon_home_pass);
			maintext.setTextColor(getResources().getColor(R.color.dark_yellow));
		} else if ("life".equals(tabId)) {
			lifeimg.setImageResource(R.drawable.icon_server_pass);
			lifetext.setTextColor(getResources().getColor(R.color.dark_yellow));
		} else if ("nearby".equals(tabId)) {
			nearbyimg.setImageResource(R.drawable.icon_location_pass);
			nearbytext.setTextColor(getResources().getColor(R.color.dark_yellow));
		} else if ("mycenter".equals(tabId)) {
			mycenterimg.setImageResource(R.drawable.icon_center_pass);
			mycentertext.setTextColor(getResources().getColor(R.color.dark_yellow));
		}
	}

	// 监听用来页面跳转的
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		viewBack();

		if (checkedId == tab_icon_main.getId()) {

			mTabHost.setCurrentTab(0);
		} else if (checkedId == tab_icon_life.getId()) {

			mTabHost.setCurrentTab(1);
		} else if (checkedId == tab_icon_nearby.getId()) {

			mTabHost.setCurrentTab(2);
		} else if (checkedId == tab_icon_mycenter.getId()) {

			mTabHost.setCurrentTab(3);
		}
	}

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	public long exitTime;

	/**
	 * 监听返回键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the toast shows and
		// exitTime becomes 10000; a second press at 11500 gives 1500, which exits the app. Back
		// key releases and repeats return true without reaching super, so they are consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
					return false;
				} else {
					MobileApplication.getInstance().exit();
					return true;
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
   //-------------------------------------环信部分----------------------------------
	/**
	 * 环信准备sdk
	 */
	private void EMChatPrepare() {
		registMessageListener();
		EMSDKHelper.getInstance().registInBackground(
				"m" + MobileApplication.mapp.getMemberInfo().getUuid(),
				new EMSDKHelper.EMRegistListener() {

					@Override
					public void onSuccess() {
						// Login is started on the UI thread, the same thread on which the retries
						// posted through mHandler run.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loginInback();
							}
						});

					}

					@Override
					public void onError(int errorId, String msg) {
						// Error -1001 and unlisted codes retry registration after RETRY_DELAY, and
						// -1015 goes straight to login. -1021 starts neither, so no login follows
						// from that branch.
						if (errorId == -1001) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Every retry runs EMChatPrepare again; registMessageListener
									// replaces the listener of the attempt before.
									EMChatPrepare();// 无网络连接，稍后再尝试一次
								}
							}, RETRY_DELAY);

						} else if (errorId == -1015) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loginInback();// 帐号已存在登录。
								}
							});

						} else if (errorId == -1021) {
							/**
							 * 通过SDK注册，不受限制
							 */
						} else {
							mHandler.postDelayed(new Runnable() {

								@Override
								public void run() {
									EMChatPrepare();// 其它异常，稍后再尝试一次
								}
							}, RETRY_DELAY);

						}
					}
				});
	}

	/**
	 * 注册消息监听（重试时先注销上一次注册的监听）
	 */
	private void registMessageListener() {
		EMChatManager.getInstance().unregisterEventListener(mEventListener);
		mEventListener = new EMEventListener() {

			@Override
			public void onEvent(EMNotifierEvent event) {
				// The data is cast to EMMessage for every event. Only EventNewMessage leads to a
				// sound and a notification.
				final EMMessage message = (EMMessage) event.getData();
				switch (event.getEvent()) {
				case EventNewMessage:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 构建并显示通知
							playSound();
							showNotificationt(message);
						}
					});
					break;
				default:
					break;
				}
			}
		};
		EMChatManager.getInstance().registerEventListener(mEventListener);
	}

	/**
	 * 显示通知栏
	 * 
	 * @param message
	 *            收到的消息
	 */
	private void showNotificationt(EMMessage message) {
		// Text messages show their body, while image, location and voice messages show a bracketed
		// tag; any other type gives empty text.
		String content = "";
		switch (message.getType()) {
		case IMAGE:
			content += "[图片]";
			break;
		case LOCATION:
			content += "[位置]";
			break;
		case TXT:
			content = ((TextMessageBody) message.getBody()).getMessage();
			break;
		case VOICE:
			content += "[语音]";
			break;
		default:
			break;
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(0);
		Notification notification = new Notification.Builder(this)
				.setContentTitle("您有新消息")
				.setContentText(content)
				.setSmallIcon(R.drawable.ic_launcher).build();
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Every notification uses the same id, R.string.app_name, so each new message replaces the
		// previous notification instead of adding another.
		notificationManager.notify(R.string.app_name, notification);
	}

	/**
	 * 播放声音
	 */
	private void playSound() {
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// A new player is created for each message and must be released on every path, which the
		// completion listener, the zero volume branch and the catch block do.
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(this, sound);
			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			// Sound plays only when the notification stream volume is above zero. The player is
			// released when the sound ends, at once when it does not play; any failure is printed.
			if (audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				mp.setLooping(false);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.prepare();
				mp.start();
			} else {
				mp.release();
			}
		} catch (Exception e) {
			mp.release();
			e.printStackTrace();
		}
	}

	/**
	 * 环信登入
	 */
	private void loginInback() {
		// A failed login retries after RETRY_DELAY with no limit on attempts, until the activity
		// is destroyed and onDestroy clears the handler.
		EMSDKHelper.getInstance().loginInBackground(
				"m" + MobileApplication.mapp.getMemberInfo().getUuid(),
				new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
							}
						});
					}

					@Override
					public void onProgress(int arg0, String arg1) {
					}

					@Override
					public void onError(int arg0, String arg1) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loginInback(); // 登录失败，稍后再尝试
							}
						}, RETRY_DELAY);
					}

				});
		// This runs right after the login is started, not in its callback, so the receiver "g"
		// plus getGuanjiaId() is set again on every attempt, retries included.
		MobileApplication.mapp
				.getNewEMMessagePool()
				.setReceiver(
						"g"
								+ MobileApplication.mapp.getMemberInfo()
										.getGuanjiaId());
	}


	private EMConnectionListener mConnectionListener;
	private EMEventListener mEventListener;
	// 注册或登录失败后重试的间隔
	private static final long RETRY_DELAY = 5000;
	/**
	 * The handler is created with the activity on the main thread, so every delayed retry runs
	 * there.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Error -1023 only shows a toast. Error -1014 first removes this listener so no later
	 * disconnect is handled, then logs out, opens LoginActivity and exits the app. Any other code
	 * only calls NetUtils.hasNetwork.
	 */
	private void addConnectionListener() {
		mConnectionListener = new EMConnectionListener() {
			@Override
			public void onDisconnected(final int error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (error == -1023) {
							Toast.makeText(MainActivity.this, "帐号已经被移除", Toast.LENGTH_SHORT)
									.show();
						} else if (error == -1014) {
							EMChatManager.getInstance()
									.removeConnectionListener(
											mConnectionListener);
							// 提示帐号在其他设备登陆
							Toast.makeText(MainActivity.this, "帐号在其他设备登陆", Toast.LENGTH_SHORT)
									.show();
							EMChatManager.getInstance().logout();
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									LoginActivity.class);
							MainActivity.this.startActivity(intent);
							MobileApplication.getInstance().exit();

						} else {
							NetUtils.hasNetwork(MainActivity.this);
						}
					}
				});
			}

			@Override
			public void onConnected() {
			}

		};
		// 注册连接监听
		EMChatManager.getInstance().addConnectionListener(mConnectionListener);
	}

	/**
	 * Removing callbacks with a null token clears every pending registration and login retry, so
	 * none of them calls EMChatPrepare or loginInback after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		// 停止重试，注销本界面的消息与连接监听
		mHandler.removeCallbacksAndMessages(null);
		EMChatManager.getInstance().unregisterEventListener(mEventListener);
		EMChatManager.getInstance().removeConnectionListener(mConnectionListener);
		super.onDestroy();
	}


}
