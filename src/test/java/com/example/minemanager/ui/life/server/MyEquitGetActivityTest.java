/*
 * Tests the gift-order screen, opened with "bigid" and "bigname" extras as open() sets them.
 * chooseAddress answers the address row's picker as if it returned a choice. The first test walks
 * the confirm checks in order: address, then time. It then reads the created order back from the
 * backend state. The other tests cover a missing gift name, a chosen address surviving a reload of
 * saved addresses, and a map-picked place surviving a stop and restart.
 */
package com.example.minemanager.ui.life.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.minemanager.Screens;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.ui.common.MapActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyEquitGetActivityTest {
	@Rule
	public AppRule app = new AppRule();

	/** Opened as the gift dialog opens it. */
	private static ActivityController<MyEquitGetActivity> open(String bigname) {
		// The "5" given as bigid is what the first test later finds as the order's
		// serviceproductclassid.
		Intent start = new Intent().putExtra("bigid", "5").putExtra("bigname", bigname);
		return Robolectric.buildActivity(MyEquitGetActivity.class, start).setup();
	}

	/** Answers the address row's screen (once the saved addresses have loaded) with an address. */
	private static void chooseAddress(MyEquitGetActivity activity, String address) throws Exception {
		// The row only opens its screen once saved addresses have loaded, so tapUntilStarted keeps
		// tapping until an activity is started for result. That started intent is the one
		// receiveResult must be given.
		Intent picker = Screens.tapUntilStarted(activity, R.id.add_new_address).intent;
		// Delivering the result against the picker's own intent routes it to the activity's result
		// handling as if the picker had returned.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", address));
	}

	@Test
	public void checksThenTheGiftOrderIsMade() throws Exception {
		app.login("13800000001", "123456");
		MyEquitGetActivity activity = open("会员礼送货上门").get();
		// With nothing filled, confirm stops at the address check first.
		Screens.click(activity, R.id.btn_sure);
		assertEquals("请输入地址", Screens.toast());
		chooseAddress(activity, "北京市朝阳区建国路88号");
		Screens.click(activity, R.id.btn_sure);
		assertEquals("请输入时间", Screens.toast());
		// Once a time is picked as well, every check passes and confirm places the order.
		Screens.pickTime(activity);
		Screens.click(activity, R.id.btn_sure);
		AppRule.until(activity::isFinishing);
		assertEquals("成功", Screens.toast());
		// The test's order is the last entry in the backend's "orders" list because this confirm
		// appended it.
		JsonArray orders = app.backend.state().list("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("会员礼送货上门", order.get("ordername").getAsString());
		assertEquals("北京市朝阳区建国路88号", order.get("handaddress").getAsString());
		assertEquals("5", order.get("serviceproductclassid").getAsString());
		// Gift orders are expected to carry "00" here, while the service-booking test expects "0".
		assertEquals("00", order.get("parentclassid").getAsString());
	}

	@Test
	public void noGiftIsRefused() throws Exception {
		app.login("13800000001", "123456");
		// A null bigname leaves no gift, so even with address and time set, confirm answers with
		// the no-gift toast instead of ordering.
		MyEquitGetActivity activity = open(null).get();
		chooseAddress(activity, "北京市朝阳区建国路88号");
		Screens.pickTime(activity);
		Screens.click(activity, R.id.btn_sure);
		assertEquals("您暂时还没有会员礼", Screens.toast());
	}

	@Test
	public void chosenAddressOutlastsTheReload() throws Exception {
		app.login("13800000001", "123456");
		// The "address" extra supplies a starting address, which the chosen address must replace.
		Intent start = new Intent().putExtra("bigid", "5").putExtra("bigname", "会员礼送货上门").putExtra("address", "北京市东城区东单北大街1号");
		ActivityController<MyEquitGetActivity> controller = Robolectric.buildActivity(MyEquitGetActivity.class, start).setup();
		MyEquitGetActivity activity = controller.get();
		chooseAddress(activity, "北京市朝阳区建国路88号");
		// The activity is resumed until the "addressList" request runs again, which is the point
		// where a reload could overwrite the choice.
		Screens.resumeUntilReloaded(controller, "addressList");
		assertEquals("北京市朝阳区建国路88号", Screens.text(activity, R.id.add_address));
	}

	@Test
	public void placePickedOnTheMapStaysAfterTheReturn() throws Exception {
		app.login("13800000001", "123456");
		// The fake location is set before the activity opens, so the first fix is available during
		// setup.
		Screens.locate(39.9088, 116.4612);
		ActivityController<MyEquitGetActivity> controller = open("会员礼送货上门");
		MyEquitGetActivity activity = controller.get();
		// Idling lets the location result post its text, shown as "lat,lng".
		ShadowLooper.idleMainLooper();
		assertEquals("39.9088,116.4612", Screens.text(activity, R.id.sinceaddress));
		Screens.click(activity, R.id.dingwei);
		Intent map = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		// Pausing and stopping before the result arrives mimics the map screen covering this one;
		// 10 is the result code the map answer uses here.
		controller.pause().stop();
		shadowOf(activity).receiveResult(map, 10, new Intent().putExtra("address", "北京市东城区东长安街1号"));
		// Restart and resume run the lifecycle steps that could reset the since-address, and the
		// map result must still be shown afterwards.
		controller.restart().resume();
		ShadowLooper.idleMainLooper();
		assertEquals("北京市东城区东长安街1号", Screens.text(activity, R.id.sinceaddress));
	}
}
