/*
 * Tests the rights-centre screen, whose tabs swap fragments inside the Personal_Context container;
 * its static open, tab and shown helpers are also used by GiftSelectDiaolgTest. open() logs in,
 * builds the screen and waits until the "jifen" level grid has rows, because rights come from the
 * server. Tests read grid cells directly from the adapters and follow clicks into detail pages
 * whose web-view HTML is checked. They compare the coupon hint for two members without coupons,
 * and check that tabs and data come back after a rights message arrives while the screen is
 * stopped and after a recreate.
 */
package com.example.minemanager.ui.mycenter.rightscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.pojo.CouponPojo;
import com.example.minemanager.pojo.MemberGiftPojo;
import com.example.minemanager.pojo.RightsPojo;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.CouponsInterestsActivity;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.RightsInterestsActivity;
import com.example.minemanager.ui.mycenter.rightscenter.fragment.RightsInterestsItemActivity;
import com.example.minemanager.vo.RightsCenterVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {
	@Rule
	public AppRule app = new AppRule();

	static PersonalDataActivity open(AppRule app, String phone, String password) throws Exception {
		app.login(phone, password);
		PersonalDataActivity activity = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		// list() is null until the fragment's view exists, so null is checked before getCount.
		AppRule.until(() -> list(activity, R.id.Personal_RightsCenter_List_jifen) != null && list(activity, R.id.Personal_RightsCenter_List_jifen).getCount() > 0);
		return activity;
	}

	/** The view id of the tab shown now (the placeholder's and the other tabs' are hidden), null if none. */
	static View shown(Activity activity, int id) {
		// The search is confined to the fragment container, so same-id views belonging to hidden
		// tabs are not returned.
		return Screens.shown(activity, R.id.Personal_Context, id);
	}

	/** Opens a tab, once its fragment's view is there. */
	static void tab(Activity activity, int tab, int view) throws Exception {
		Screens.click(activity, tab);
		AppRule.until(() -> shown(activity, view) != null);
	}

	private static AbsListView list(Activity activity, int id) {
		return (AbsListView) shown(activity, id);
	}

	private static View cell(Activity activity, int grid, int position) {
		// getView with a null convertView builds a fresh cell from the adapter, so any position
		// can be checked whether or not the grid has laid it out.
		return list(activity, grid).getAdapter().getView(position, null, list(activity, grid));
	}

	private static String name(View cell) {
		return ((TextView) cell.findViewById(R.id.Personal_left_Name)).getText().toString();
	}

	/** The HTML the started page's web view was given, once it was. */
	@SuppressWarnings("unchecked")
	private static String page(Intent intent, Class<?> screen) throws Exception {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The cast is unchecked because screen is a plain Class<?>; the page is set up fully
		// before Screens.html reads its rights_text view.
		return Screens.html(Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup().get(), R.id.rights_text);
	}

	@Test
	public void levelGridsAndTheirDetailPages() throws Exception {
		PersonalDataActivity activity = open(app, "13800000001", "123456");
		assertEquals("5200", Screens.text(activity, R.id.Personal_sum));
		assertEquals("白金级", Screens.text(activity, R.id.Personal_Vip_Name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.line_RightsCenter).getVisibility());
		// The four level grids hold 3, 6, 9 and 15 rights in this data, each level listing more
		// than the one before.
		assertEquals(3, list(activity, R.id.Personal_RightsCenter_List_jifen).getCount());
		assertEquals(6, list(activity, R.id.Personal_RightsCenter_List_feicui).getCount());
		assertEquals(9, list(activity, R.id.Personal_RightsCenter_List_baijin).getCount());
		assertEquals(15, list(activity, R.id.Personal_RightsCenter_List_zuanshi).getCount());
		View first = cell(activity, R.id.Personal_RightsCenter_List_jifen, 0);
		assertEquals("积分兑换", name(first));
		assertEquals(R.drawable.rights1, Screens.drawable(first.findViewById(R.id.Personal_left_image)));
		// The ninth platinum cell has an empty name, and clicking it starts no activity.
		assertEquals("", name(cell(activity, R.id.Personal_RightsCenter_List_baijin, 8)));

		cell(activity, R.id.Personal_RightsCenter_List_baijin, 8).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// For this data, diamond position 13 carries smallTypeId "14", and its page shows that
		// right's HTML.
		cell(activity, R.id.Personal_RightsCenter_List_zuanshi, 13).performClick();
		Intent item = shadowOf(activity).getNextStartedActivity();
		assertEquals("14", item.getStringExtra("smallTypeId"));
		assertEquals("<p>游艇出海：每年一次游艇出海体验</p>", page(item, RightsInterestsItemActivity.class));

		// The "go" view opens RightsInterestsActivity, whose HTML contains rights from both the
		// first and the last level.
		shown(activity, R.id.Personal_go).performClick();
		String all = page(shadowOf(activity).getNextStartedActivity(), RightsInterestsActivity.class);
		assertTrue(all.contains("积分兑换") && all.contains("游艇出海"));
	}

	@Test
	public void myRightsAndCoupons() throws Exception {
		PersonalDataActivity activity = open(app, "13800000001", "123456");
		tab(activity, R.id.ll_MeRights, R.id.personal_me_right_list);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.line_MeRights).getVisibility());
		assertEquals(8, list(activity, R.id.personal_me_right_list).getCount());
		assertEquals("专属管家", name(cell(activity, R.id.personal_me_right_list, 4)));

		tab(activity, R.id.ll_Honour_Enjoy_Volume, R.id.Personal_enjoy_volume_list);
		assertEquals(2, list(activity, R.id.Personal_enjoy_volume_list).getCount());
		View coupon = cell(activity, R.id.Personal_enjoy_volume_list, 0);
		assertEquals("ZX20260001", ((TextView) coupon.findViewById(R.id.coupon_number)).getText().toString());
		shown(activity, R.id.coupons_useinstructions).performClick();
		// The coupons' usage-instructions view opens a page whose HTML states which levels get
		// coupons.
		assertTrue(page(shadowOf(activity).getNextStartedActivity(), CouponsInterestsActivity.class).contains("尊享券为白金级、钻石级会员专享"));
	}

	@Test
	public void withoutCouponsTheRowSaysWhatTheLevelGets() throws Exception {
		// Each row holds a phone, a password and the hint expected for that member; both members
		// have no coupons but get different hints.
		String[][] members = {{"13800000003", "111111", "暂无尊享券"}, {"13800000002", "123456", "升级为白金级会员或者钻石级会员可享受尊享券功能"}};
		for (String[] m : members) {
			PersonalDataActivity activity = open(app, m[0], m[1]);
			tab(activity, R.id.ll_Honour_Enjoy_Volume, R.id.Personal_enjoy_volume_list);
			View row = cell(activity, R.id.Personal_enjoy_volume_list, 0);
			assertEquals(m[2], ((TextView) row.findViewById(R.id.coupons_hint)).getText().toString());
			// the tab's view built again
			FragmentManager fm = activity.getSupportFragmentManager();
			Fragment coupons = fm.findFragmentById(R.id.Personal_Context);
			fm.beginTransaction().detach(coupons).commit();
			fm.beginTransaction().attach(coupons).commit();
			ShadowLooper.idleMainLooper();
			row = cell(activity, R.id.Personal_enjoy_volume_list, 0);
			assertEquals(m[2], ((TextView) row.findViewById(R.id.coupons_hint)).getText().toString());
		}
	}

	@Test
	public void rightsArrivingWhileTheScreenIsAwayLeaveOneTabShown() throws Exception {
		app.login("13800000001", "123456");
		ActivityController<PersonalDataActivity> screen = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		PersonalDataActivity activity = screen.get();
		AppRule.until(() -> list(activity, R.id.Personal_RightsCenter_List_jifen).getCount() > 0);
		// Saving state and then stopping puts the screen past onSaveInstanceState before the
		// rights message is handled.
		screen.pause().saveInstanceState(new Bundle()).stop();
		List<RightsPojo> none = new ArrayList<RightsPojo>();
		// A what-1 message with empty right lists, an empty gift and no coupons is handled while
		// stopped; tab() after restart and resume passes only if the rights tab can still be shown
		// in the container.
		activity.handler.handleMessage(Message.obtain(activity.handler, 1,
				new RightsCenterVo(null, none, none, none, none, none, new MemberGiftPojo(), new ArrayList<CouponPojo>())));
		screen.restart().resume();
		tab(activity, R.id.ll_MeRights, R.id.personal_me_right_list);
	}

	@Test
	public void theScreenRecreatedLoadsItsRightsAgain() throws Exception {
		app.login("13800000001", "123456");
		ActivityController<PersonalDataActivity> screen = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		AppRule.until(() -> list(screen.get(), R.id.Personal_RightsCenter_List_jifen).getCount() > 0);
		tab(screen.get(), R.id.ll_Honour_Enjoy_Volume, R.id.Personal_enjoy_volume_list);
		// recreate() destroys the activity and builds a new one; polling for the points total
		// shows the new instance fetched its rights again.
		screen.recreate();
		AppRule.until(() -> "5200".equals(Screens.text(screen.get(), R.id.Personal_sum)));
	}

	@Test
	public void rightPageWithoutAGoodIdSaysSo() throws Exception {
		// Without a smallTypeId extra the item page shows its error toast and finishes; with id
		// "99" it shows the not-found toast instead.
		Activity page = Robolectric.buildActivity(RightsInterestsItemActivity.class).setup().get();
		assertEquals("权益类型异常，无法查看权益类型", Screens.toast());
		assertTrue(page.isFinishing());
		assertEquals("权益不存在", Screens.toastAfter(() ->
				Robolectric.buildActivity(RightsInterestsItemActivity.class, new Intent().putExtra("smallTypeId", "99")).setup()));
	}
}
