/*
 * Member "2" is given a signature on the backend after login. The info screen then loads the
 * member from the server, shows its fields and drawables, and copies the signature into the
 * app-wide member. The edit button passes that member to MycenterEditActivity as the "memberinfo"
 * extra.
 */
package com.example.minemanager.ui.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MycenterInfoActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void showsTheMemberAsTheServerHasItAndEditOpensTheForm() throws Exception {
		app.login("13800000002", "123456");
		// The signature is set after login, so it can only reach the screen through the screen's
		// own server fetch.
		app.backend.state().member("2").addProperty("sign", "爱读书");
		MycenterInfoActivity activity = Robolectric.buildActivity(MycenterInfoActivity.class).setup().get();
		// The signature is polled for first because it arrives asynchronously; the other fields
		// are checked once it is there.
		AppRule.until(() -> "爱读书".equals(Screens.text(activity, R.id.mycenter_signature)));
		assertEquals("李娜", Screens.text(activity, R.id.mycenter_info_name));
		assertEquals("300", Screens.text(activity, R.id.mycenter_info_total));
		assertEquals("积分级", Screens.text(activity, R.id.mycenter_info_vip_name));
		assertEquals(R.drawable.member_jifen, Screens.drawable(activity.findViewById(R.id.mycenter_info_vip_image)));
		assertEquals(R.drawable.vip_icon_wowam, Screens.drawable(activity.findViewById(R.id.mycenter_info_sex_image)));
		// With this member's data the background falls back to the bundled backheadimg drawable.
		assertEquals(R.drawable.backheadimg, Screens.drawable(activity.findViewById(R.id.mycenter_background_image)));
		assertEquals("13800000002", Screens.text(activity, R.id.mycenter_phone));
		assertEquals("爱读书", MobileApplication.mapp.getMemberInfo().getSign());

		Screens.click(activity, R.id.mycenter_edit);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(MycenterEditActivity.class.getName(), edit.getComponent().getClassName());
		// The extra is a Serializable MemberPojo that carries the freshly fetched signature, not
		// the one stored at login.
		assertEquals("爱读书", ((MemberPojo) edit.getSerializableExtra("memberinfo")).getSign());
	}
}
