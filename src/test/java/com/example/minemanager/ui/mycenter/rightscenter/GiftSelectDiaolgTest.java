/*
 * Tests the member-gift claim on the gift tab of PersonalDataActivity, reusing that test's open,
 * tab and shown helpers. claim() resets recorded toasts and dialogs, taps the claim button and
 * returns the choice dialog, or null when only a toast appeared. The right-hand choice books an
 * in-store pickup order on the backend and shows a tip dialog. The left-hand choice starts the
 * delivery form with the category id and name. A pickup refused by the server leaves the choice
 * dialog in place.
 */
package com.example.minemanager.ui.mycenter.rightscenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.ui.life.server.MyEquitGetActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GiftSelectDiaolgTest {
	@Rule
	public AppRule app = new AppRule();
	private PersonalDataActivity activity;

	private void openGiftTab(String phone, String password) throws Exception {
		activity = PersonalDataActivityTest.open(app, phone, password);
		PersonalDataActivityTest.tab(activity, R.id.ll_Vip_Gift, R.id.Personal_gift);
	}

	/** Taps the claim button; gives the choice dialog, or null when a toast came instead. */
	private GiftSelectDiaolg claim() throws Exception {
		// Both resets are needed so a toast or dialog from an earlier claim neither ends the wait
		// nor gets returned.
		ShadowToast.reset();
		ShadowDialog.reset();
		PersonalDataActivityTest.shown(activity, R.id.Personal_gift).performClick();
		AppRule.until(() -> ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null);
		// When a toast came instead, no dialog was recorded since the reset, so getLatestDialog is
		// null and the cast passes null through.
		return (GiftSelectDiaolg) ShadowDialog.getLatestDialog();
	}

	@Test
	public void pickUpInStoreMakesTheOrderAndUsesTheGiftUp() throws Exception {
		openGiftTab("13800000001", "123456");
		GiftSelectDiaolg choice = claim();
		choice.findViewById(R.id.ll_right).performClick();
		// The choice dialog closes at once; the tip dialog is polled for because it follows a
		// server round trip.
		assertFalse(choice.isShowing());
		AppRule.until(() -> ShadowDialog.getLatestDialog() instanceof ZiquTipDialog);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("选择成功，请到北京市朝阳区建国路88号自取礼物", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
		tip.findViewById(R.id.iv_ok).performClick();
		assertFalse(tip.isShowing());
		JsonArray orders = app.backend.state().list("orders");
		// The new order is the last entry in the backend's "orders" list, with category "3" for
		// pickup.
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("会员礼到店自取", order.get("ordername").getAsString());
		assertEquals("3", order.get("serviceproductclassid").getAsString());

		// Claiming again after this pickup shows no dialog, only the no-gift toast.
		assertNull(claim());
		assertEquals("您暂无可领取的会员礼", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeDeliveryOpensTheDeliveryForm() throws Exception {
		openGiftTab("13800000003", "111111");
		claim().findViewById(R.id.ll_left).performClick();
		Intent form = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyEquitGetActivity.class.getName(), form.getComponent().getClassName());
		// Home delivery passes category "4" and its name to MyEquitGetActivity instead of booking
		// an order here.
		assertEquals("4", form.getStringExtra("bigid"));
		assertEquals("会员礼送货上门", form.getStringExtra("bigname"));
	}

	@Test
	public void refusedPickUpIsNotShownAsASuccess() throws Exception {
		openGiftTab("13800000001", "123456");
		GiftSelectDiaolg choice = claim();
		// giftLeft is zeroed after the dialog is already shown, so only the pickup request itself
		// is refused.
		app.backend.state().member("1").addProperty("giftLeft", 0);
		choice.findViewById(R.id.ll_right).performClick();
		AppRule.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("您暂无可领取的会员礼", ShadowToast.getTextOfLatestToast());
		// The choice dialog is still the latest dialog, so no tip dialog was shown over it.
		assertEquals(choice, ShadowDialog.getLatestDialog());
	}
}
