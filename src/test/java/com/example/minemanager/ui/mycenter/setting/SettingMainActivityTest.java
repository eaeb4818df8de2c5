/*
 * Tests for the settings screen and the about page. They check the version label, that each
 * settings entry starts its page, and that logging out tells the server, clears the stored login,
 * closes the member hub, opens the login screen and ends the chat session. The logout test
 * prepares that state first: a chat login, a built hub activity and saved login values.
 */
package com.example.minemanager.ui.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.example.minemanager.AppRule;
import com.example.minemanager.Chat;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.home.ChatActivity;
import com.example.minemanager.ui.login.LoginActivity;
import com.example.minemanager.ui.mycenter.MyCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingMainActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void showsTheVersionAndOpensItsPages() {
		app.login("13800000001", "123456");
		SettingMainActivity activity = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		assertEquals("1.0", Screens.text(activity, R.id.setting_version));
		// links[i] must start pages[i], so the two arrays stay index-aligned.
		int[] links = {R.id.la_pwd, R.id.my_service, R.id.setting_help, R.id.setting_about};
		Class<?>[] pages = {UpdateMainActivity.class, MyServiceAddActivity.class, SettingHelpActivity.class, SettingAboutActivity.class};
		for (int i = 0; i < links.length; i++) {
			Screens.click(activity, links[i]);
			assertEquals(pages[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aboutShowsTheServersTextAndTheVersion() throws Exception {
		// The about page is built without a login, and its text arrives from the server, hence the
		// wait.
		SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
		AppRule.until(() -> Screens.text(about, R.id.about_us).startsWith("私人管家"));
		assertEquals("1.0", Screens.text(about, R.id.setting_versions));
	}

	@Test
	public void logoutTellsTheServerForgetsTheAccountAndOpensTheLogin() throws Exception {
		app.login("13800000001", "123456");
		Chat.login("m1");
		// The hub is built only so the test can see that logging out finishes it too.
		MyCenterActivity hub = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		SettingMainActivity activity = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("SETTING_Infos", 0);
		// commit() writes synchronously, so the values are stored before exit is tapped.
		prefs.edit().putString("name", "13800000001").putString("pwd", "123456").commit();

		Screens.click(activity, R.id.exit);
		AppRule.until(activity::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hub.isFinishing());
		// The values are overwritten with empty strings; a removed key would return the null
		// default instead and fail.
		assertEquals("", prefs.getString("name", null));
		assertEquals("", prefs.getString("pwd", null));
		assertEquals("", prefs.getString("memberinfo", null));
		// The backend keeps each logout request, and the first one must carry usertype "0".
		assertEquals("0", app.backend.state().list("logouts").get(0).getAsJsonObject().get("usertype").getAsString());
		// logged out of the chat too: what the member types there is not sent
		ChatActivity chat = Chat.open();
		Chat.type(chat, "在吗");
		Screens.click(chat, R.id.btn_send);
		// After logout, a message sent from chat must end with the failure icon on its row.
		AppRule.until(() -> Chat.shown(Chat.row(chat, 0), R.id.iv_failure) == View.VISIBLE);
	}
}
