/*
 * Tests for the change-password screen. Before each test the third account logs in and the screen
 * is built. change() fills the three fields and taps OK, returning the toast that answers. The
 * tests pin the order in which the screen checks its input, and what a successful change leads to.
 */
package com.example.minemanager.ui.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateMainActivityTest {
	@Rule
	public AppRule app = new AppRule();
	private UpdateMainActivity activity;

	@Before
	public void open() {
		app.login("13800000003", "111111");
		activity = Robolectric.buildActivity(UpdateMainActivity.class).setup().get();
	}

	/** Fills the form and taps OK (past the 1 s double-tap lock); gives the toast once there is one. */
	private String change(String old, String pwd, String again) throws Exception {
		// Without this, a tap within a second of the previous one would be ignored and no toast
		// would come.
		Screens.unlockTaps();
		((EditText) activity.findViewById(R.id.et_pwd)).setText(old);
		((EditText) activity.findViewById(R.id.et_newpwd)).setText(pwd);
		((EditText) activity.findViewById(R.id.et_newpwds)).setText(again);
		return Screens.tapForToast(activity, R.id.bt_ok);
	}

	@Test
	public void checksInTheCodesOrder() throws Exception {
		// The new password is empty here, yet the mismatch message wins, so the mismatch is
		// checked before emptiness.
		assertEquals("两次输入不一致", change("111111", "", "654321"));
		// With both new fields empty they match, so the empty check is reached next.
		assertEquals("新密码不能为空", change("111111", "", ""));
		// Five characters pass the empty check but fail the minimum of six.
		assertEquals("新密码不能小于6位数", change("111111", "65432", "65432"));
		// Only once the new password passes every local check is the old one compared, and 000000
		// is wrong for this account.
		assertEquals("原密码错误", change("000000", "654321", "654321"));
	}

	@Test
	public void goodChangeOpensTheLoginAndTheNewPasswordLogsIn() throws Exception {
		assertEquals("修改密码成功", change("111111", "654321", "654321"));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Logging in again with 654321 works, so the server stored the new password.
		assertEquals(0, app.login("13800000003", "654321").getIsFrist());
	}
}
