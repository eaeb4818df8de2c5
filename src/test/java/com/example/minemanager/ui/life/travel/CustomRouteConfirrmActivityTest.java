package com.example.minemanager.ui.life.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CustomRouteConfirrmActivityTest {
	@Rule
	public AppRule app = new AppRule();
	private CustomRouteConfirrmActivity activity;

	@Test
	public void theFormIsCheckedInOrderAndAGoodOrderIsMade() throws Exception {
		app.login("13800000001", "123456");
		activity = Robolectric.buildActivity(CustomRouteConfirrmActivity.class).setup().get();
		assertEquals("wangming@example.com", text(R.id.custom_email));
		assertEquals("请填写出发日期", submit());

		activity.findViewById(R.id.custom_datatime).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.custom_datatime));
		assertEquals("请填写景点类别", submit());

		AppRule.until(() -> activity.list != null);
		activity.findViewById(R.id.custom_type).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(R.id.wheel_dialog_sure).performClick();
		assertEquals("海滨度假", text(R.id.custom_type));
		assertEquals("出游人数不能为0", submit());

		View people = activity.findViewById(R.id.custom_numbers), days = activity.findViewById(R.id.custom_days);
		people.findViewById(R.id.control_add).performClick();
		days.findViewById(R.id.control_sub).performClick();
		assertEquals("0", ((TextView) days.findViewById(R.id.control_input)).getText().toString());
		assertEquals("出游天数不能为0", submit());
		days.findViewById(R.id.control_add).performClick();
		days.findViewById(R.id.control_add).performClick();
		days.findViewById(R.id.control_sub).performClick();
		days.findViewById(R.id.control_add).performClick();
		assertEquals("定制旅游成功", submit());
		assertTrue(activity.isFinishing());

		JsonArray orders = app.backend.state().list("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		assertEquals("19", order.get("parentclassid").getAsString());
		assertEquals("定制路线(海滨度假)", order.get("ordername").getAsString());
		assertEquals("1", order.get("people").getAsString());
		assertEquals("2", order.get("day").getAsString());
		assertEquals("1", order.get("servicetypeids").getAsString());
		assertEquals("wangming@example.com", order.get("mailbox").getAsString());
	}

	/** Taps submit and gives the toast it leads to (after the server's answer, if one was asked for). */
	private String submit() throws Exception {
		ShadowToast.reset();
		activity.findViewById(R.id.custom).performClick();
		AppRule.until(() -> ShadowToast.getLatestToast() != null);
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
