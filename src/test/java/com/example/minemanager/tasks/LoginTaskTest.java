/*
 * Tests LoginTask against the test backend from AppRule. A login is sent with phone and password,
 * and the reply handed to a main-looper Handler is read back. What 1 carries a MemberPojo, and
 * what 0 carries the text to show the user.
 */
package com.example.minemanager.tasks;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.minemanager.AppRule;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.MemberPojo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
	@Rule
	public AppRule app = new AppRule();
	/**
	 * Copy of the last message the handler received.
	 */
	private Message reply;

	/**
	 * Sends the login, then runs the main looper so the handler gets its reply before the method
	 * returns. Message.obtain(msg) copies the message, because the looper recycles the original
	 * once handleMessage returns.
	 */
	private Message login(String phone, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("password", password);
		new LoginTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				reply = Message.obtain(msg);
			}
		}).sendLogin(map, "UTF-8", URLS.LOGIN_ACTION);
		ShadowLooper.idleMainLooper();
		return reply;
	}

	@Test
	public void seededMemberLogsIn() {
		Message msg = login("13800000001", "123456");
		// A correct password gives what 1 with the seeded member: uuid 1, level 3, and a named
		// steward.
		assertEquals(1, msg.what);
		MemberPojo member = (MemberPojo) msg.obj;
		assertEquals(1, member.getUuid());
		assertEquals(3, member.getLevelId());
		assertEquals("陈静", member.getGjName());
	}

	@Test
	public void wrongPasswordGivesServerMessage() {
		Message msg = login("13800000001", "000000");
		// A rejected login gives what 0, with the server's own message as obj.
		assertEquals(0, msg.what);
		assertEquals("密码错误", msg.obj);
	}

	@Test
	public void unreachableServerGivesConnectionMessage() {
		// With the backend stopped the request cannot connect, so obj is the fixed connection
		// message and not a server reply.
		app.backend.stop();
		Message msg = login("13800000001", "123456");
		assertEquals(0, msg.what);
		assertEquals("连接不到服务器，请稍后再试...", msg.obj);
	}
}
