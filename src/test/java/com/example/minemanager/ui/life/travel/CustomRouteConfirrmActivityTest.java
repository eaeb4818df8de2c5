/*
 * Walks the custom-route order form through its checks in order: departure date, attraction type,
 * number of people, number of days. It then checks the order that a valid form creates. The email
 * field is prefilled for the logged-in account. Date and type are set through wheel dialogs whose
 * sure button accepts the default item.
 */
package com.example.minemanager.ui.life.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CustomRouteConfirrmActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void theFormIsCheckedInOrderAndAGoodOrderIsMade() throws Exception {
		app.login("13800000001", "123456");
		CustomRouteConfirrmActivity activity = Robolectric.buildActivity(CustomRouteConfirrmActivity.class).setup().get();
		assertEquals("wangming@example.com", Screens.text(activity, R.id.custom_email));
		// tapForToast taps the submit view and returns the toast it raises.
		assertEquals("请填写出发日期", Screens.tapForToast(activity, R.id.custom));

		activity.findViewById(R.id.custom_datatime).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();
		// The date dialog's default is today, shown as yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), Screens.text(activity, R.id.custom_datatime));
		assertEquals("请填写景点类别", Screens.tapForToast(activity, R.id.custom));

		// The type dialog needs the activity's type list loaded first, so the test waits on that
		// field.
		AppRule.until(() -> activity.list != null);
		activity.findViewById(R.id.custom_type).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(R.id.wheel_dialog_sure).performClick();
		// Accepting the default takes the first type from the loaded list.
		assertEquals("海滨度假", Screens.text(activity, R.id.custom_type));
		assertEquals("出游人数不能为0", Screens.tapForToast(activity, R.id.custom));

		View people = activity.findViewById(R.id.custom_numbers), days = activity.findViewById(R.id.custom_days);
		// People goes from 0 to 1, while days stays at 0 because subtracting at 0 does not go
		// below it.
		people.findViewById(R.id.control_add).performClick();
		days.findViewById(R.id.control_sub).performClick();
		assertEquals("0", ((TextView) days.findViewById(R.id.control_input)).getText().toString());
		assertEquals("出游天数不能为0", Screens.tapForToast(activity, R.id.custom));
		days.findViewById(R.id.control_add).performClick();
		days.findViewById(R.id.control_add).performClick();
		days.findViewById(R.id.control_sub).performClick();
		// From 0 days, add, add, subtract, add gives 0+1+1-1+1 = 2, which the order records as
		// "2".
		days.findViewById(R.id.control_add).performClick();
		assertEquals("定制旅游成功", Screens.tapForToast(activity, R.id.custom));
		assertTrue(activity.isFinishing());

		JsonArray orders = app.backend.state().list("orders");
		JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
		// Custom-route orders carry parentclassid "19", and the name wraps the chosen type in
		// parentheses.
		assertEquals("19", order.get("parentclassid").getAsString());
		assertEquals("定制路线(海滨度假)", order.get("ordername").getAsString());
		assertEquals("1", order.get("people").getAsString());
		assertEquals("2", order.get("day").getAsString());
		assertEquals("1", order.get("servicetypeids").getAsString());
		assertEquals("wangming@example.com", order.get("mailbox").getAsString());
	}
}
