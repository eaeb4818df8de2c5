/*
 * Checks the personal-centre screen for member "1". The header's name, points, level text, level
 * image and gender image are built from the logged-in member's data. Each of five entries starts
 * its own activity.
 */
package com.example.minemanager.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.mycenter.mysteward.StewardDetailActivity;
import com.example.minemanager.ui.mycenter.rightscenter.PersonalDataActivity;
import com.example.minemanager.ui.mycenter.servicerecord.ServerRecordActivity;
import com.example.minemanager.ui.mycenter.setting.SettingMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCenterActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void headerShowsTheMember() {
		// Logging in before the screen is built stores the member that the header reads.
		app.login("13800000001", "123456");
		MyCenterActivity activity = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		assertEquals("王明", Screens.text(activity, R.id.mycenter_name));
		assertEquals("5200", Screens.text(activity, R.id.mycenter_total));
		assertEquals("白金级", Screens.text(activity, R.id.mycenter_vip_name));
		// Screens.drawable yields a resource id, so the level and gender images are compared
		// against drawable ids.
		assertEquals(R.drawable.member_baijin, Screens.drawable(activity.findViewById(R.id.mycenter_vip_image)));
		assertEquals(R.drawable.vip_icon_man, Screens.drawable(activity.findViewById(R.id.mycenter_sex_image)));
	}

	@Test
	public void entriesOpenTheirScreens() {
		app.login("13800000001", "123456");
		MyCenterActivity activity = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		// entries and screens are parallel arrays. getNextStartedActivity pops each intent, so
		// each assertion sees only the activity started by its own click.
		int[] entries = {R.id.mycenter_data, R.id.mycenter_mysteward, R.id.mycenter_rightscent, R.id.mycenter_serve,
				R.id.mycenter_setting};
		Class<?>[] screens = {MycenterInfoActivity.class, StewardDetailActivity.class, PersonalDataActivity.class,
				ServerRecordActivity.class, SettingMainActivity.class};
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
