/*
 * Tests the route detail screen and its slide bar. setUp logs in, opens the screen with id, title,
 * subhead and image extras, and waits for the price text, since every test reads loaded content.
 * touch() sends a down and an up event to the bar and then drains the main looper. A nearly still
 * touch switches between the schema and route tabs by its x position, while a vertical drag slides
 * the middle panel. Other tests cover rebuilding tabs after recreation, booking, and sharing.
 */
package com.example.minemanager.ui.life.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.common.ShareDialog;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CustomDetailActivityTest {
	@Rule
	public AppRule app = new AppRule();
	/**
	 * Kept so a test can recreate the activity; activity must then be refreshed from it.
	 */
	private ActivityController<CustomDetailActivity> controller;
	private CustomDetailActivity activity;

	@Before
	public void setUp() throws Exception {
		app.login("13800000001", "123456");
		Intent intent = new Intent().putExtra("id", "12").putExtra("type", "丽江古城漫步").putExtra("subhead", "古城").putExtra("img", "i.png");
		controller = Robolectric.buildActivity(CustomDetailActivity.class, intent).setup();
		activity = controller.get();
		// The price text "3580" serves as the loaded signal and is also the amount later expected
		// on the order.
		AppRule.until(() -> "3580".equals(Screens.text(activity, R.id.tv_money)));
	}

	@Test
	public void tappingTheBarHalvesSwitchesSchemaAndRoute() {
		assertEquals("丽江古城漫步", Screens.text(activity, R.id.title));
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.wb_schema)).getLastLoadData().data.contains("古城客栈"));
		// A touch at x=250 that moves only 5 pixels selects the route tab. The route view then
		// shows, the schema view hides, and the route label turns travel_yellow.
		touch(250, 100, 250, 105);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.yc).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.xs).getVisibility());
		assertEquals(activity.getResources().getColor(R.color.travel_yellow), ((TextView) activity.findViewById(R.id.tv_route)).getCurrentTextColor());
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.wb_Rhema)).getLastLoadData().data.contains("第二天"));
		// A nearly still touch at x=50 switches back to the schema view.
		touch(50, 100, 55, 100);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.xs).getVisibility());
	}

	@Test
	public void turningTheScreenRebuildsTheShownTabs() throws Exception {
		touch(250, 100, 250, 105);
		// recreate returns a new activity instance, so the field is replaced and loading is
		// awaited again.
		activity = controller.recreate().get();
		AppRule.until(() -> "3580".equals(Screens.text(activity, R.id.tv_money)));
		// The route tab was the one shown before recreation, so its web content must be loaded
		// again afterwards.
		assertTrue(shadowOf((WebView) activity.findViewById(R.id.wb_Rhema)).getLastLoadData().data.contains("第二天"));
	}

	@Test
	public void draggingTheBarSlidesThePanel() {
		View mid = activity.findViewById(R.id.travel_detail_mid);
		assertEquals(0, margin(mid));
		// Dragging down 100 pixels opens the panel, setting its top margin to the top section's
		// height.
		touch(100, 100, 100, 200);
		assertEquals(activity.findViewById(R.id.travel_detail_top).getLayoutParams().height, margin(mid));
		// Dragging up 60 pixels closes the panel back to a margin of 0.
		touch(100, 300, 100, 240);
		assertEquals(0, margin(mid));
	}

	@Test
	public void bookingMakesARouteOrderAndShareOpensTheSheet() throws Exception {
		activity.findViewById(R.id.bt_detail).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确认预约", ((TextView) sure.findViewById(R.id.text)).getText().toString());
		// Once the confirm dialog is accepted, the order is looked up in backend state by its
		// name.
		Screens.confirm(sure);
		JsonObject order = app.backend.state().find("orders", "ordername", "丽江古城漫步");
		assertEquals("18", order.get("parentclassid").getAsString());
		// "moeny" is the key as the backend state stores it.
		assertEquals("3580", order.get("moeny").getAsString());
		assertEquals("12", order.get("servicetypeids").getAsString());

		activity.findViewById(R.id.tv_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
	}

	/** A finger down at (x0, y0) on the slide bar and up at (x1, y1). */
	private void touch(float x0, float y0, float x1, float y1) {
		View bar = activity.findViewById(R.id.tarvel_detail_moveview);
		long t = SystemClock.uptimeMillis();
		// Both events share down time t, and the up event comes 100 ms after the down.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
		// Idling runs whatever the touch handling posted, so assertions see the result.
		ShadowLooper.idleMainLooper();
	}

	private static int margin(View view) {
		// Reads the top margin, which assumes the view sits in a FrameLayout.
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin;
	}
}
