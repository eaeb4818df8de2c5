/*
 * Tests the service-booking screen, opened with "BigTypeId" and "type" extras. open() builds it
 * and waits for the service-type grid adapter, so grid taps land on loaded types. The confirm
 * checks run in order: time, then service type, then address. The resulting order's fields are
 * then compared with what was chosen. Other tests cover which address screen the row opens for
 * each account, confirm with the backend down, a chosen address outliving a reload, and the
 * current location filling the since-address.
 */
package com.example.minemanager.ui.life.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.example.minemanager.Screens;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ReserveDetailsActivityTest {
	@Rule
	public AppRule app = new AppRule();

	private ReserveDetailsActivity open() throws Exception {
		Intent start = new Intent().putExtra("BigTypeId", "1").putExtra("type", "家政服务");
		ReserveDetailsActivity activity = Robolectric.buildActivity(ReserveDetailsActivity.class, start).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Without this wait, the tests' grid clicks could happen before any adapter exists.
		AppRule.until(() -> grid.getAdapter() != null);
		return activity;
	}

	@Test
	public void checksComeInOrderThenTheOrderIsMade() throws Exception {
		app.login("13800000001", "123456");
		ReserveDetailsActivity activity = open();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// With nothing chosen, the time check answers first.
		Screens.click(activity, R.id.btn_sure);
		assertEquals("请输入时间", Screens.toast());
		Screens.pickTime(activity);
		grid.performItemClick(null, 0, 0);
		Screens.click(activity, R.id.btn_sure);
		assertEquals("请选择服务类型", Screens.toast());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		Screens.click(activity, R.id.btn_sure);
		assertEquals("请输入地址", Screens.toast());

		// The address row opens its screen only after saved addresses load, hence tapUntilStarted;
		// its intent then receives the picked address.
		shadowOf(activity).receiveResult(Screens.tapUntilStarted(activity, R.id.add_new_address).intent, Activity.RESULT_OK,
				new Intent().putExtra("address", "北京市朝阳区望京街10号"));
		Screens.click(activity, R.id.btn_sure);
		AppRule.until(activity::isFinishing);
		assertEquals("成功", Screens.toast());
		JsonArray orders = app.backend.state().list("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		// Selected type ids are each followed by a comma; with grid positions 0 and 2 chosen the
		// string is "1,3,".
		assertEquals("1,3,", order.get("servicetypeids").getAsString());
		assertEquals("北京市朝阳区望京街10号", order.get("handaddress").getAsString());
		// servicetime must equal exactly the text the time view shows.
		assertEquals(Screens.text(activity, R.id.tv_time), order.get("servicetime").getAsString());
		assertEquals("1", order.get("memberid").getAsString());
		assertEquals("家政服务", order.get("ordername").getAsString());
		// Regular service orders are expected to carry "0", unlike the "00" of gift orders.
		assertEquals("0", order.get("parentclassid").getAsString());
	}

	@Test
	public void addressRowOpensTheSavedListOrANewAddress() throws Exception {
		app.login("13800000001", "123456");
		// Account 13800000001 gets the saved-address list with request code 1, and account
		// 13800000002 gets the add-address screen with request code 5. Which screen opens
		// therefore depends on the logged-in account.
		ShadowActivity.IntentForResult list = Screens.tapUntilStarted(open(), R.id.add_new_address);
		assertEquals(MyAddressActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(1, list.requestCode);
		// Logging in again switches accounts within the same test before the second screen is
		// opened.
		app.login("13800000002", "123456");
		ShadowActivity.IntentForResult add = Screens.tapUntilStarted(open(), R.id.add_new_address);
		assertEquals(AddAddressActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(5, add.requestCode);
	}

	@Test
	public void confirmBeforeTheTypesAsksForTheTime() {
		app.login("13800000001", "123456");
		// With the backend down the grid never loads, yet confirm still answers with the time
		// check, so time is checked before service types.
		app.backend.stop();
		Intent start = new Intent().putExtra("BigTypeId", "1").putExtra("type", "家政服务");
		ReserveDetailsActivity activity = Robolectric.buildActivity(ReserveDetailsActivity.class, start).setup().get();
		Screens.click(activity, R.id.btn_sure);
		assertEquals("请输入时间", Screens.toast());
	}

	@Test
	public void chosenAddressOutlastsTheReload() throws Exception {
		app.login("13800000001", "123456");
		Intent start = new Intent().putExtra("BigTypeId", "1").putExtra("type", "家政服务").putExtra("address", "北京市东城区东单北大街1号");
		ActivityController<ReserveDetailsActivity> controller = Robolectric.buildActivity(ReserveDetailsActivity.class, start).setup();
		ReserveDetailsActivity activity = controller.get();
		Intent picker = Screens.tapUntilStarted(activity, R.id.add_new_address).intent;
		// The start extra fills the address view until a picker result replaces it.
		assertEquals("北京市东城区东单北大街1号", Screens.text(activity, R.id.add_address));
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("address", "北京市朝阳区望京街10号"));
		// Resuming until "addressList" reloads is the moment a reload could restore the start
		// extra over the picked address.
		Screens.resumeUntilReloaded(controller, "addressList");
		assertEquals("北京市朝阳区望京街10号", Screens.text(activity, R.id.add_address));
	}

	@Test
	public void currentLocationFillsTheSinceAddress() throws Exception {
		app.login("13800000002", "123456");
		// The location is set before open() so the since-address is filled during setup.
		Screens.locate(39.9088, 116.4612);
		ReserveDetailsActivity activity = open();
		assertEquals("39.9088,116.4612", Screens.text(activity, R.id.sinceaddress));
	}
}
