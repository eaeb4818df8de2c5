/*
 * Tests the furniture screens. Three tabs (information, single items and designers) each have a
 * grid whose items open their own detail screen. The detail pages show HTML, redeem points, and
 * reserve items or designers, and each outcome is checked against the backend state. Share does
 * nothing when a detail id is unknown. The single helper logs a member in, opens an item detail
 * with a given id and points price, and hands the member to the screen before waiting for its
 * buttons.
 */
package com.example.minemanager.ui.life.furniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.pojo.MemberPojo;
import com.example.minemanager.ui.life.furniture.details.DesignerDetailsActivity;
import com.example.minemanager.ui.life.furniture.details.InforDetailsActivity;
import com.example.minemanager.ui.life.furniture.details.SingleDeatilsActivity;
import com.example.minemanager.ui.life.furniture.fragment.SingleFragment;
import com.example.minemanager.ui.mycenter.MyCenterActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FurnitureMainActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void threeTabsListTheirItemsThatOpenTheirDetails() throws Exception {
		FurnitureMainActivity activity = Robolectric.buildActivity(FurnitureMainActivity.class).setup().get();
		// The first tab must show two items, while the other tabs' static lists fill to three and
		// two before any tab switch.
		AppRule.until(() -> grid(activity) != null && grid(activity).getCount() == 2
				&& FurnitureMainActivity.singleList.size() == 3 && FurnitureMainActivity.designerList.size() == 2);
		grid(activity).performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InforDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// The information item at index 0 opens with id 101 in the position extra.
		assertEquals("101", intent.getStringExtra("position"));

		activity.findViewById(R.id.ll_server_yjs).performClick();
		AppRule.until(() -> grid(activity).getCount() == 3);
		grid(activity).performItemClick(null, 1, 1);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleDeatilsActivity.class.getName(), intent.getComponent().getClassName());
		// The single item at index 1 passes its points price as the redeemnum extra, 8000.
		assertEquals("8000", intent.getStringExtra("redeemnum"));

		activity.findViewById(R.id.ll_server_ywc).performClick();
		AppRule.until(() -> grid(activity).getCount() == 2);
		grid(activity).performItemClick(null, 0, 0);
		assertEquals(DesignerDetailsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFirstAnswerKeepsAnotherTabTappedBeforeIt() throws Exception {
		// The screen is created but not started when the second tab is tapped.
		ActivityController<FurnitureMainActivity> screen = Robolectric.buildActivity(FurnitureMainActivity.class).create();
		FurnitureMainActivity activity = screen.get();
		activity.findViewById(R.id.ll_server_yjs).performClick();
		screen.start().resume().visible();
		// After start and resume and the information list load, the fragment in R.id.fragment must
		// still be a SingleFragment.
		AppRule.until(() -> FurnitureMainActivity.informationList.size() == 2);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof SingleFragment);
	}

	@Test
	public void informationShowsItsHtml() throws Exception {
		InforDetailsActivity activity = Robolectric.buildActivity(InforDetailsActivity.class,
				new Intent().putExtra("position", "102")).setup().get();
		assertTrue(Screens.html(activity, R.id.webview).contains("收纳的十个妙招"));
	}

	@Test
	public void redeemingDeductsThePoints() throws Exception {
		// Member 13800000001 redeems item 111 for 3000 points, and this item shows its reserve
		// row.
		SingleDeatilsActivity activity = single("13800000001", "111", "3000");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_yuyue).getVisibility());
		activity.findViewById(R.id.jifen).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		// The confirm dialog repeats the price, 3000.
		assertEquals("3000", ((TextView) sure.findViewById(R.id.tv_jifens)).getText().toString());
		assertEquals("尊敬的会员，您已兑换成功", Screens.confirm(sure));
		// After confirming, backend member 1 has 2200 points, and MyCenterActivity built
		// afterwards shows the same total.
		assertEquals(2200, app.backend.state().member("1").get("accpoint").getAsInt());
		MyCenterActivity hub = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
		assertEquals("2200", Screens.text(hub, R.id.mycenter_total));
		// The redemption also records an order with parent class 11.
		assertEquals("11", app.backend.state().find("orders", "ordername", "超奢单品兑换").get("parentclassid").getAsString());
	}

	@Test
	public void tooFewPointsShowTheServersMessage() throws Exception {
		// Member 13800000002 asks for 8000 points on item 112. This item hides the reserve row,
		// and the confirm result is the server's refusal text.
		SingleDeatilsActivity activity = single("13800000002", "112", "8000");
		assertEquals(View.GONE, activity.findViewById(R.id.linear_yuyue).getVisibility());
		activity.findViewById(R.id.jifen).performClick();
		assertEquals("您的积分不足，无法兑换", Screens.confirm(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void reservingALuxuryItemMakesAnOrder() throws Exception {
		// Item 113 with a price of 0 hides the points row. Reserving it records an order with
		// parent class 11 and the item's id.
		SingleDeatilsActivity activity = single("13800000001", "113", "0");
		assertEquals(View.GONE, activity.findViewById(R.id.linear_jifen).getVisibility());
		activity.findViewById(R.id.yuyue).performClick();
		Screens.confirm(ShadowDialog.getLatestDialog());
		JsonObject order = app.backend.state().find("orders", "ordername", "超奢单品预约");
		assertEquals("11", order.get("parentclassid").getAsString());
		assertEquals("113", order.get("servicetypeids").getAsString());
	}

	@Test
	public void aDesignerCanBeReserved() throws Exception {
		// Designer 121, booked by member 13800000001, produces an order with parent class 12.
		app.login("13800000001", "123456");
		DesignerDetailsActivity activity = Robolectric.buildActivity(DesignerDetailsActivity.class,
				new Intent().putExtra("position", "121")).setup().get();
		activity.findViewById(R.id.btn_yuyue).performClick();
		Screens.confirm(ShadowDialog.getLatestDialog());
		assertEquals("12", app.backend.state().find("orders", "ordername", "设计师预约").get("parentclassid").getAsString());
	}

	@Test
	public void shareDoesNothingWhileNoDetailIsLoaded() throws Exception {
		// Each detail screen gets id 999, which the backend does not have; the test waits for the
		// not-found toast, taps share, and expects no dialog.
		for (Class<? extends Activity> page : Arrays.asList(InforDetailsActivity.class, SingleDeatilsActivity.class, DesignerDetailsActivity.class)) {
			// The toasts are reset on each pass, so the wait only sees the toast from this screen.
			ShadowToast.reset();
			Activity activity = Robolectric.buildActivity(page, new Intent().putExtra("position", "999")).setup().get();
			AppRule.until(() -> "该服务不存在".equals(Screens.toast()));
			Screens.click(activity, R.id.tv_right);
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	/** A luxury item's detail, for a member logged in with the saved account, once its buttons are set. */
	private SingleDeatilsActivity single(String phone, String id, String redeemnum) throws Exception {
		MemberPojo member = app.login(phone, "123456");
		Intent intent = new Intent().putExtra("position", id).putExtra("redeemnum", redeemnum);
		SingleDeatilsActivity activity = Robolectric.buildActivity(SingleDeatilsActivity.class, intent).setup().get();
		// UpdateApplicationData is called after setup with the logged-in member, and the helper
		// returns only once linear_two is visible.
		activity.UpdateApplicationData(member);
		AppRule.until(() -> activity.findViewById(R.id.linear_two).getVisibility() == View.VISIBLE);
		return activity;
	}

	/** The grid of the fragment shown (hidden fragments' views are gone). */
	private static GridView grid(FurnitureMainActivity activity) {
		return (GridView) Screens.shown(activity, R.id.fragment, R.id.gridview);
	}
}
