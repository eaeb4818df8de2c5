/*
 * Shows a splash logo animation and, once it ends, either opens the login screen or logs in
 * silently with the account saved in the "SETTING_Infos" preferences. The silent login runs
 * LoginTask on a worker thread and passes it the handler. The handler's message code decides the
 * next screen: 1 with a MemberPojo stores the member, sets the push alias and opens the main
 * screen, while 2 and 0 fall back to the login screen. Creating the activity also clears
 * notification id 0, and resume and pause are forwarded to JPush.
 */
package com.example.minemanager.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.LoginTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.login.LoginActivity;
import com.example.minemanager.ui.login.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MJAPPActivity extends BaseActivity {

	/**
	 * Log tag used only by the alias callback below.
	 */
	private final String TAG = "INFO";
	private ImageView logopic;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		logopic = (ImageView) this.findViewById(R.id.logopic);

		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				this, R.drawable.logo_show);
		logopic.startAnimation(hyperspaceJumpAnimation);
		hyperspaceJumpAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Waiting for the logo animation to end means the login decision never cuts the splash
			// short.
			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后自动登录或进入登录界面
				startBPSActivity();

			}
		});

		// Removes the notification posted with id 0. The null check covers a missing system
		// service.
		NotificationManager mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (mManager != null)
			mManager.cancel(0);
	}

	@Override
	protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

	@Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
	
	/**
	 * 根据保存的账号自动登录，没有账号时进入登录界面
	 */
	private void startBPSActivity() {
		//获取sharepreferences里面的登陆状态，如果没有（第一次启动）进入登陆界面
		SharedPreferences settings = getSharedPreferences("SETTING_Infos", MODE_PRIVATE);
		// The empty-string default makes a missing key and an empty saved name take the same path,
		// so no login request is sent without a name.
		final String name = settings.getString("name", "");
		final String pwd = settings.getString("pwd", "");
		
		 // finish() drops the splash from the back stack, so Back on the login screen does not
		 // return here.
		 if(name.equals("")){
			 	Intent intent = new Intent(MJAPPActivity.this, LoginActivity.class);
			 	startActivity(intent);			
				finish();
		 }else{
			 // The keys are the request fields for LOGIN_ACTION. The JPush registration ID goes
			 // along as devicetoken.
			 final Map<String, String> map = new HashMap<String, String>();
			 map.put("phone", name);
			 map.put("password", pwd);
			 map.put("devicetoken", JPushInterface.getRegistrationID(MJAPPActivity.this));
			 
			 // The network login stays off the main thread. The handler was built on the main
			 // thread, so its messages come back there.
			 Thread t = new Thread(new Runnable() {
					public void run() {
						LoginTask task = new LoginTask(MJAPPActivity.this, handler);
						task.sendLogin(map, "UTF-8",URLS.LOGIN_ACTION);
					}
			 });
					
			t.start();
		 }
	}

	/**
     * 极光修改登陆用户的 别名 (Alias)
     */
	public void setJPushAlias(String pushAlias) {
		// The result comes back asynchronously through mTagsCallback, not as a return value.
		JPushInterface.setAlias(MJAPPActivity.this, pushAlias, mTagsCallback);
    }
	
	// set alias callback
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
        	String logs;
			// 0 is logged as info and every other code except 6002 as an error. For the 6002
			// timeout the message is only built and never written.
			switch (code) {
            case 0:
                logs = "Set tag and alias success";
                Log.i(TAG, logs);
                break;

            case 6002:
                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e(TAG, logs);
            }
        }

    };
    
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// 登录成功设置msp数据，并进入主界面
				if (msg.obj != null) {
					MemberPojo beanAccount = new MemberPojo();
					if (msg.obj instanceof MemberPojo) {
						beanAccount = (MemberPojo) msg.obj;
						MobileApplication.mapp.setMemberInfo(beanAccount);//设置登陆信息
						// The alias is "M" plus the phone, for example phone 12345 gives alias
						// "M12345".
						setJPushAlias("M"+beanAccount.getPhone());
						startActivity(MainActivity.class);		
						finish();
					}
				}
				
				break;
			case 2:
				//登陆失败
				showToast("登录失败");
				startActivity(LoginActivity.class);		
				finish();
				break;
			case 0:
				startActivity(LoginActivity.class);		
				finish();
				
				break;
		  }
		super.handleMessage(msg);
		}
	};
}
