/*
 * Tests the splash screen's choice of next screen. With no saved account it opens the login. With
 * a saved account that logs in, it opens the tabs and stores the member. With a refused account it
 * opens the login. The start helper saves the account, runs the splash until it starts a screen,
 * and returns that screen's class name.
 */
package com.example.minemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.ui.login.LoginActivity;
import com.example.minemanager.ui.login.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MJAPPActivityTest {
	@Rule
	public AppRule app = new AppRule();

	/** Starts the splash with that saved account (none if null), lets the animation end; gives the screen it opens. */
	private String start(String name, String pwd) throws Exception {
		// The account goes under "name" and "pwd" in the SETTING_Infos preferences. commit writes
		// it before the splash is created and reads it.
		if (name != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_Infos", 0).edit()
					.putString("name", name).putString("pwd", pwd).commit();
		}
		ActivityController<MJAPPActivity> splash = Robolectric.buildActivity(MJAPPActivity.class).create();
		final MJAPPActivity activity = splash.get();
		// The logo animation is attached in onCreate, and no screen may be started before the
		// splash is shown.
		assertNotNull(activity.findViewById(R.id.logopic).getAnimation());
		assertNull(shadowOf(activity).peekNextStartedActivity());
		// Shown, the splash plays its animation: Robolectric runs its frames up to its end.
		splash.start().resume().visible();
		// Waits until the splash starts its next screen.
		AppRule.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The splash finishes itself when it hands over.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void withoutSavedAccountTheLoginOpens() throws Exception {
		assertEquals(LoginActivity.class.getName(), start(null, null));
	}

	@Test
	public void savedAccountLogsInAndTheTabsOpen() throws Exception {
		assertEquals(MainActivity.class.getName(), start("13800000001", "123456"));
		// The saved login also stores the member's info in the application.
		assertEquals("王明", MobileApplication.mapp.getMemberInfo().getMembername());
	}

	@Test
	public void refusedSavedAccountOpensTheLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), start("13800000001", "000000"));
	}
}
