package com.example.minemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.tasks.LoginTask;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * For a test: starts the backend stand-in (URLS point at it) and a fresh chat stand-in, and stops
 * the backend after the test.
 */
public class AppRule extends ExternalResource {
	public Backend backend;

	@Override
	protected void before() throws Throwable {
		EMChatManager.reset();
		backend = Backend.launch();
	}

	@Override
	protected void after() {
		backend.stop();
	}

	/** Logs a seeded member in through LoginTask and makes it the app's member, as the login screen does. */
	public MemberPojo login(String phone, String password) {
		final Message[] reply = new Message[1];
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		new LoginTask(MobileApplication.mapp, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				reply[0] = Message.obtain(msg);
			}
		}).sendLogin(map, "UTF-8", URLS.LOGIN_ACTION);
		ShadowLooper.idleMainLooper();
		MobileApplication.mapp.setMemberInfo((MemberPojo) reply[0].obj);
		return (MemberPojo) reply[0].obj;
	}

	/**
	 * Runs the main looper until the condition holds, at most 30 s: screens post the results of
	 * their worker threads to it.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		ShadowLooper.idleMainLooper();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				Toast toast = ShadowToast.getLatestToast();
				throw new AssertionError("condition not met in 30 s; last toast: "
						+ (toast == null ? null : ((TextView) toast.getView()).getText()));
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
