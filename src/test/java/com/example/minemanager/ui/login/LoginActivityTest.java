/*
 * Drives the login screen against the backend held by AppRule. Each test builds a fresh
 * LoginActivity, fills the phone and password fields through login() and reads the toast that the
 * tap produces. The tests cover the order of the form checks, a refusal from the server that
 * leaves the screen open, and a successful login whose credentials and member JSON are saved to
 * the "SETTING_Infos" preferences before the next screen starts. A last test shows that one
 * account's login starts the password-change screen instead of MainActivity.
 */
package com.example.minemanager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.mycenter.setting.UpdateMainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public AppRule app = new AppRule();
	private LoginActivity activity;

	@Before
	public void open() {
		// setup() runs create, start and resume, so the form's views exist before any field is
		// filled.
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Fills the form and taps login (past the 1 s double-tap lock); gives the toast once there is one. */
	private String login(String phone, String password) throws Exception {
		// Clearing the lock first lets several login() calls in one test each reach the button
		// instead of being swallowed inside the one-second window.
		Screens.unlockTaps();
		((EditText) activity.findViewById(R.id.user_edit)).setText(phone);
		((EditText) activity.findViewById(R.id.password_edit)).setText(password);
		return Screens.tapForToast(activity, R.id.login_btn);
	}

	@Test
	public void checksInTheCodesOrder() throws Exception {
		// Each call fixes one more field, so the toast comes from the first check still failing:
		// an empty phone, then a 10-digit phone, then an 11-digit phone with an empty password.
		assertEquals("用户名不能为空!", login("", ""));
		assertEquals("用户名必须11位", login("1380000000", "123456"));
		assertEquals("密码不能为空!", login("13800000001", ""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		assertEquals("密码错误", login("13800000001", "654321"));
		// After a refused password the screen is not finishing, so the user can try again on it.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void goodLoginIsSavedAndOpensTheTabs() throws Exception {
		assertEquals("登录成功", login("13800000001", "123456"));
		SharedPreferences prefs = activity.getSharedPreferences("SETTING_Infos", 0);
		assertEquals("13800000001", prefs.getString("name", ""));
		assertEquals("123456", prefs.getString("pwd", ""));
		assertTrue(prefs.getString("memberinfo", "").contains("\"membername\":\"王明\""));
		// getNextStartedActivity pops the intent the screen started; together with isFinishing
		// this shows the login screen hands over and closes itself.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstLoginOpensThePasswordChange() throws Exception {
		assertEquals("登录成功", login("13800000003", "111111"));
		assertEquals(UpdateMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
