/*
 * Tests for the service-record screen, whose three tabs list pending, confirmed and completed
 * orders from the backend in pages of ten. The tests switch tabs by clicking the tab layouts, wait
 * for each XListView to reach a row count, and then read rows or tap them to see which detail
 * screen and extras they start. They also cover pulling down to refresh, pulling up to load the
 * next page, the empty-list hint, and keeping the tab and paging across pause, resume and
 * recreate. The static helpers list, pullUpUntil, row and open are package-visible because
 * RatingTest reuses them.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.OnsubmitTask;
import com.example.minemanager.ui.mycenter.servicerecord.details.SuperDjsdetailsActivity;
import com.example.minemanager.ui.mycenter.servicerecord.details.SuperYwcDetailsActivity;
import com.example.minemanager.utils.XlistView.XListView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerRecordActivityTest {
	/** Each list's row name and status views. */
	static final int[] DJS = {R.id.tv_server_djs_item_name, R.id.tvbtn_server_djs_item},
			YJS = {R.id.tv_server_yjs_item_name, R.id.tvbtn_server_yjs_item_accept},
			YWC = {R.id.tv_server_ywc_item_name, R.id.tvbtn_server_ywc_item_accept};

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void threeTabsListTheOrdersOfEachStatusTenAPage() throws Exception {
		app.login("13800000001", "123456");
		ServerRecordActivity activity = Robolectric.buildActivity(ServerRecordActivity.class).setup().get();
		// On start, the tv_confirmed and iv_confirmed pair shows as selected while the pending
		// list loads, so these views mark the first tab whatever their names say.
		assertEquals(activity.getResources().getColor(R.color.vip_tabcolor_on),
				((TextView) activity.findViewById(R.id.tv_confirmed)).getCurrentTextColor());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_confirmed).getVisibility());
		XListView pending = list(activity, R.id.lv_server_djs, 10);
		assertEquals("会员礼到店自取|订单号：11|姓名：王明|等待确认", row(pending, 0, DJS));
		// The account has 11 pending orders. The first page shows 10, and a pull-up adds the
		// eleventh, after which the footer hides because nothing is left to load.
		pullUpUntil(pending, 11);
		assertEquals(View.GONE, Screens.footer(pending).getVisibility());

		activity.findViewById(R.id.ll_server_yjs).performClick();
		XListView confirmed = list(activity, R.id.lv_server_yjs, 4);
		// Switching to the confirmed tab moves the marker off the first tab.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_confirmed).getVisibility());
		assertEquals("珠宝鉴赏会|订单号：14|姓名：王明|已确认", row(confirmed, 1, YJS));

		activity.findViewById(R.id.ll_server_ywc).performClick();
		XListView completed = list(activity, R.id.lv_server_ywc, 8);
		assertEquals("会员礼到店自取|订单号：23|姓名：王明|已评分", row(completed, 0, YWC));
		// Order 22 is unrated, so its status button offers rating instead of showing it as done.
		assertEquals("会员礼到店自取|订单号：22|姓名：王明|评分", row(completed, 1, YWC));
	}

	@Test
	public void anOrderBookedInTheAppShowsUnderPendingOnPullingDown() throws Exception {
		app.login("13800000001", "123456");
		ServerRecordActivity activity = Robolectric.buildActivity(ServerRecordActivity.class).setup().get();
		XListView pending = list(activity, R.id.lv_server_djs, 10);
		// These are the fields of an in-app booking, sent through the same task the booking screen
		// uses. The test expects the backend to number the new order 26 and put it first among the
		// pending orders.
		Map<String, String> form = new HashMap<String, String>();
		form.put("memberid", "1");
		form.put("guanjiaid", "1");
		form.put("ordername", "家政服务");
		form.put("servicetypeids", "2,4,");
		form.put("servicetime", "2025-08-01 10:00");
		new OnsubmitTask(MobileApplication.mapp, new Handler(Looper.getMainLooper())).sendLife(form, "UTF-8", URLS.LIFE_ONSUBMIT);
		// A positive distance pulls down to refresh; pullUpUntil uses a negative one to load more.
		Screens.pull(pending, 1500);
		AppRule.until(() -> row(pending, 0, DJS).contains("订单号：26"));
		assertEquals("家政服务|订单号：26|姓名：王明|等待确认", row(pending, 0, DJS));
	}

	@Test
	public void anEmptyListShowsTheNoDataHint() throws Exception {
		// The second account has no pending orders.
		app.login("13800000002", "123456");
		ServerRecordActivity activity = Robolectric.buildActivity(ServerRecordActivity.class).setup().get();
		XListView pending = list(activity, R.id.lv_server_djs, 0);
		TextView hint = (TextView) Screens.footer(pending).findViewById(R.id.xlistview_footer_hint_textview);
		// The hint text is polled because it is set only once the empty answer arrives.
		AppRule.until(() -> "暂无数据".equals(hint.getText().toString()));
		assertEquals(0, Screens.rows(pending));
	}

	@Test
	public void rowsOpenTheScreenOfTheirKind() throws Exception {
		app.login("13800000001", "123456");
		ServerRecordActivity activity = Robolectric.buildActivity(ServerRecordActivity.class).setup().get();
		XListView pending = list(activity, R.id.lv_server_djs, 10);
		// newest first: 11 gift, 10 fashion, 9 fashion, 8 designer, 7 luxury, 6 and 5 routes, 4 custom trip, 3 and 2 home services
		assertEquals(VipMessageActivity.class.getName(), open(pending, 0).getComponent().getClassName());
		// Index 2 is fashion order 9, which opens the screen that needs both its id and type "13".
		Intent superDjs = open(pending, 2);
		assertEquals("9", superDjs.getStringExtra("orderserverId"));
		assertEquals("13", superDjs.getStringExtra("type"));
		assertEquals(TravelDetailsActivity.class.getName(), open(pending, 7).getComponent().getClassName());
		assertEquals(ServerDetailsActivity.class.getName(), open(pending, 8).getComponent().getClassName());

		activity.findViewById(R.id.ll_server_yjs).performClick();
		XListView confirmed = list(activity, R.id.lv_server_yjs, 4);
		assertEquals(SuperDjsdetailsActivity.class.getName(), open(confirmed, 1).getComponent().getClassName());
		assertEquals("13", open(confirmed, 1).getStringExtra("type"));

		activity.findViewById(R.id.ll_server_ywc).performClick();
		XListView completed = list(activity, R.id.lv_server_ywc, 8);
		// 23 and 22 gifts, 21 route (rated 3), 20 luxury, 19 and 18 custom trips, 17 (rated 4) and 16 home services
		assertEquals("5", open(completed, 0).getStringExtra("status"));
		assertEquals(VipDetailsOverActivity.class.getName(), open(completed, 1).getComponent().getClassName());
		assertEquals(3, open(completed, 2).getIntExtra("status", 0));
		assertEquals(SuperYwcDetailsActivity.class.getName(), open(completed, 3).getComponent().getClassName());
		assertEquals(TravelDetailsCompleteActivity.class.getName(), open(completed, 5).getComponent().getClassName());
		assertEquals(4, open(completed, 6).getIntExtra("status", 0));
		// getView(8, …) is the row at list index 7, order 16. This taps its status button rather
		// than the row itself, and that button must open the rating screen.
		completed.getAdapter().getView(8, null, completed).findViewById(R.id.tvbtn_server_ywc_item_accept).performClick();
		assertEquals(ScoringDetailsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void afterADetailVisitTheCompletedListStillReachesItsSecondPage() throws Exception {
		app.login("13800000001", "123456");
		for (int id = 26; id <= 30; id++) {
			// deepCopy keeps the stored order 16 unchanged while each copy is given a new id from
			// 26 to 30. That makes 13 completed orders: a full page of 10 and a second page of 3.
			JsonObject order = app.backend.state().find("orders", "id", "16").deepCopy();
			order.addProperty("id", String.valueOf(id));
			app.backend.state().add("orders", order);
		}
		ActivityController<ServerRecordActivity> record = Robolectric.buildActivity(ServerRecordActivity.class).setup();
		record.get().findViewById(R.id.ll_server_ywc).performClick();
		XListView completed = list(record.get(), R.id.lv_server_ywc, 10);
		pullUpUntil(completed, 13);
		// After the pause and resume the list reloads its first page. The second pull-up shows
		// that paging starts again from page one rather than staying past the end.
		record.pause().resume();
		list(record.get(), R.id.lv_server_ywc, 10);
		pullUpUntil(completed, 13);
	}

	@Test
	public void theConfirmedTabIsBackAfterTheScreenIsRecreated() throws Exception {
		app.login("13800000001", "123456");
		ActivityController<ServerRecordActivity> record = Robolectric.buildActivity(ServerRecordActivity.class).setup();
		record.get().findViewById(R.id.ll_server_yjs).performClick();
		list(record.get(), R.id.lv_server_yjs, 4);
		// recreate() destroys and rebuilds the activity. The confirmed list reaching 4 rows
		// afterwards means the selected tab was kept.
		record.recreate();
		list(record.get(), R.id.lv_server_yjs, 4);
	}

	/** The tab's list once it shows that many orders. */
	static XListView list(ServerRecordActivity activity, int id, int rows) throws Exception {
		// The null check lets the wait begin before the tab's list view can be found.
		AppRule.until(() -> activity.findViewById(id) != null && Screens.rows((XListView) activity.findViewById(id)) == rows);
		return (XListView) activity.findViewById(id);
	}

	/** Pulls the list up until it shows that many orders (a pull that only scrolls to the end loads nothing). */
	static void pullUpUntil(XListView list, int rows) throws Exception {
		AppRule.until(() -> {
			// The pull is inside the polled condition, so every poll pulls once more until the
			// count matches. If it never matches, the wait never succeeds.
			Screens.pull(list, -1500);
			return Screens.rows(list) == rows;
		});
	}

	/** The row's name, order number, member name and status, joined by "|". */
	static String row(XListView list, int i, int[] views) {
		// The first order sits at adapter position 1, so index i maps to i + 1. Passing null as
		// the convert view builds a fresh row from the current data.
		View row = list.getAdapter().getView(i + 1, null, list);
		StringBuilder texts = new StringBuilder();
		for (int id : new int[] {views[0], R.id.orderno, R.id.name, views[1]}) {
			texts.append(texts.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		}
		return texts.toString();
	}

	/** Taps the row and gives the screen it starts. */
	static Intent open(XListView list, int i) {
		list.getAdapter().getView(i + 1, null, list).performClick();
		// getNextStartedActivity takes the oldest start still queued and removes it, so each call
		// consumes one start.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}
}
