/*
 * Covers the steward detail screen for member "1": its fields, four photo slots that open a photo
 * pager at the tapped photo, and the call and message entries. It also covers the fallbacks when
 * the steward has no phone, when a photo fails to load, and when the member's steward id finds no
 * data. Each test edits the backend state before open(), which logs in, builds the screen and
 * waits for either a toast or the steward's name.
 */
package com.example.minemanager.ui.mycenter.mysteward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.ui.common.IntroductionActivity;
import com.example.minemanager.ui.home.ChatActivity;
import com.example.minemanager.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StewardDetailActivityTest {
	@Rule
	public AppRule app = new AppRule();

	private StewardDetailActivity open() throws Exception {
		app.login("13800000001", "123456");
		StewardDetailActivity activity = Robolectric.buildActivity(StewardDetailActivity.class).setup().get();
		// Waiting for either outcome lets open() return both when the load succeeds and when it
		// ends in a toast.
		AppRule.until(() -> ShadowToast.getLatestToast() != null || "陈静".equals(Screens.text(activity, R.id.tv_name)));
		return activity;
	}

	@Test
	public void showsTheStewardAndTheirPhotosCallsAndMessages() throws Exception {
		StewardDetailActivity activity = open();
		assertEquals(R.drawable.vip_icon_wowam, Screens.drawable(activity.findViewById(R.id.iv_gender)));
		assertEquals(R.drawable.icon_7xing, Screens.drawable(activity.findViewById(R.id.img_level)));
		assertEquals("朝阳旗舰店", Screens.text(activity, R.id.tv_storename));
		assertEquals("30", Screens.text(activity, R.id.et_age));
		// Loading the steward also stores the steward's avatar URL on the app-wide member.
		assertEquals(app.backend.fileUrl("gj_1.png"), MobileApplication.mapp.getMemberInfo().getGjAvatar());

		int[] slots = {R.id.img_first, R.id.img_second, R.id.img_three, R.id.img_fourth};
		for (int slot : slots) {
			// A slot counts as filled once its tag is set; all four are waited for before any is
			// tapped.
			AppRule.until(() -> activity.findViewById(slot).getTag() != null);
		}
		Screens.click(activity, R.id.img_second);
		Intent pager = shadowOf(activity).getNextStartedActivity();
		assertEquals(IntroductionActivity.class.getName(), pager.getComponent().getClassName());
		// The pager intent carries photo URLs under keys such as "img3"; tapping the second slot
		// makes the pager's counter read "2/4".
		assertEquals(app.backend.fileUrl("photo_3.png"), pager.getStringExtra("img3"));
		IntroductionActivity photos = Robolectric.buildActivity(IntroductionActivity.class, pager).setup().get();
		assertEquals("2/4", Screens.text(photos, R.id.mycenter_phone_bottom_size));

		Screens.click(activity, R.id.ll_call);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call is an ACTION_CALL intent whose tel: Uri is built from the steward's phone.
		assertEquals("tel:13900000001", call.getDataString());
		Screens.click(activity, R.id.ll_message);
		assertEquals(ChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutPhoneOrLoadedPhotosItSaysSo() throws Exception {
		// The steward loses its phone, and its photo list becomes a single entry naming
		// "missing.png".
		JsonObject steward = app.backend.state().steward("1");
		steward.remove("phone");
		JsonArray photos = new JsonArray();
		photos.add(new JsonObject());
		photos.get(0).getAsJsonObject().addProperty("photo", "missing.png");
		steward.add("photodata", photos);
		StewardDetailActivity activity = open();
		Screens.click(activity, R.id.ll_call);
		assertEquals("该管家暂无电话号码", Screens.toast());
		// The first slot ends on the failure drawable, and tapping it gives a toast instead of
		// opening the pager.
		AppRule.until(() -> Screens.drawable(activity.findViewById(R.id.img_first)) == R.drawable.defult_failimage);
		Screens.click(activity, R.id.img_first);
		assertEquals("相册中暂时没有图片", Screens.toast());
	}

	@Test
	public void memberWithoutAStewardGetsNoData() throws Exception {
		// Pointing member "1" at steward id 9 makes the screen's load end in the empty-data toast.
		app.backend.state().member("1").addProperty("guanjiaId", 9);
		open();
		assertEquals("数据为空", Screens.toast());
	}
}
