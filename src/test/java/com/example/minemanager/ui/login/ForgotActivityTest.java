/*
 * Tests the forgot-password screen. Requesting a code checks phone and then name, and rejects a
 * name that does not match the phone; a valid request sends an SMS and counts down on the button.
 * Submitting checks code, phone and name, rejects a wrong code, and on the right code sends a new
 * password by SMS that logs in. Real count-down timers are switched on before each build and off
 * after.
 */
package com.example.minemanager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ForgotActivityTest {
	private static final String PHONE = "13800000001";
	@Rule
	public AppRule app = new AppRule();
	private ForgotActivity activity;

	@Before
	public void open() {
		// Set before the activity is built so its count-down runs on the looper clock; cleared
		// after each test so other tests keep the default.
		System.setProperty("robolectric.useRealCountDownTimer", "true");
		activity = Robolectric.buildActivity(ForgotActivity.class).setup().get();
	}

	@After
	public void close() {
		System.clearProperty("robolectric.useRealCountDownTimer");
	}

	private String click(int id) throws Exception {
		// Returns the toast raised by tapping the view.
		return Screens.tapForToast(activity, id);
	}

	private void set(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Asks for a code with the given name; gives the toast the answer shows. */
	private String requestCode(String name) throws Exception {
		set(R.id.et_tel, PHONE);
		set(R.id.et_ename, name);
		// Both fields are filled before the tap, so only the backend's answer decides which toast
		// appears.
		return click(R.id.obtain_btn);
	}

	@Test
	public void codeRequestChecksAndCountsDown() throws Exception {
		assertEquals("电话不能为空!", click(R.id.obtain_btn));
		set(R.id.et_tel, PHONE);
		assertEquals("姓名不能为空!", click(R.id.obtain_btn));
		// The name is checked against the phone by the backend, so a name that does not match is
		// refused.
		assertEquals("姓名与手机号不符", requestCode("李娜"));
		assertEquals("获取验证码成功", requestCode("王明"));
		assertTrue(app.backend.lastSms(PHONE).startsWith("您的验证码为"));
		Button obtain = (Button) activity.findViewById(R.id.obtain_btn);
		// While counting, the button shows the remaining seconds and cannot be clicked.
		assertTrue(obtain.getText().toString().matches("\\d+秒"));
		assertFalse(obtain.isClickable());
		// Idling 60 seconds runs the count-down to its end, which restores the label and
		// clickability.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("获取", obtain.getText().toString());
		assertTrue(obtain.isClickable());
	}

	@Test
	public void rightCodeGetsANewPasswordThatLogsIn() throws Exception {
		// On submit the code is checked first, then the phone, then the name.
		assertEquals("验证码不能为空!", click(R.id.login_btns));
		set(R.id.et_yz, "abc");
		assertEquals("电话不能为空!", click(R.id.login_btns));
		set(R.id.et_tel, PHONE);
		assertEquals("姓名不能为空!", click(R.id.login_btns));
		requestCode("王明");
		// "abc" does not match the code just sent, so the submit is refused.
		assertEquals("验证码有误，请重新输入", click(R.id.login_btns));
		set(R.id.et_yz, app.backend.lastSms(PHONE).replaceAll("\\D", ""));
		// The code entered is the digits of the latest SMS.
		assertEquals("获取密码成功", click(R.id.login_btns));
		assertTrue(activity.isFinishing());
		// The new password arrives as the next SMS, and its digits are the password.
		String password = app.backend.lastSms(PHONE).replaceAll("\\D", "");
		assertNotNull(app.login(PHONE, password));
	}
}
