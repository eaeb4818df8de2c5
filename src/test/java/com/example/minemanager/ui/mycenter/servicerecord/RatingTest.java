/*
 * Tests for the four completed-order screens, where a member rates a finished order. Each test
 * opens a screen as the completed list would, passing the order id and its current rating as the
 * "status" extra, then drives the RatingBar, the opinion field and the confirm button. The backend
 * state is checked afterwards for the stored level and text. One test covers rating an unrated
 * order once, one covers the list's status refreshing after a rating, and one covers a rated order
 * opening read-only. The open and confirm helpers hide how each screen expects its extras and how
 * a real tap behaves.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.mycenter.servicerecord.details.SuperYwcDetailsActivity;
import com.example.minemanager.utils.XlistView.XListView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
	/** The four completed-order screens. */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] {ScoringDetailsActivity.class,
			TravelDetailsCompleteActivity.class, SuperYwcDetailsActivity.class, VipDetailsOverActivity.class};

	/**
	 * The rule supplies login, polling and app.backend, whose state the tests read after a rating
	 * to confirm what the server stored.
	 */
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void starsEnableConfirmWhichRatesOnceAndCloses() throws Exception {
		app.login("13800000001", "123456");
		// unrated[i] is an unrated order of the kind SCREENS[i] shows, so the two arrays must stay
		// index-aligned.
		String[] unrated = {"16", "18", "20", "22"};
		for (int i = 0; i < 4; i++) {
			// Two screens are opened on the same unrated order before either rates. The second
			// still shows it as unrated, so its confirm stays usable and the server, not the
			// screen, must reject the second rating.
			Activity first = open(SCREENS[i], unrated[i], 0), second = open(SCREENS[i], unrated[i], 0);
			AppRule.until(() -> "陈静".equals(Screens.text(first, R.id.tv_name)) && "陈静".equals(Screens.text(second, R.id.tv_name)));
			Button confirm = (Button) first.findViewById(R.id.btn_confirm);
			// Before any star is chosen the button is not usable; the test counts a button that is
			// only enabled, or only clickable, as usable.
			assertFalse(confirm.isEnabled() && confirm.isClickable());
			((RatingBar) first.findViewById(R.id.RatingBar)).setRating(3);
			// Setting a rating of 3 must turn the button on.
			assertTrue(confirm.isEnabled() && confirm.isClickable());
			((TextView) first.findViewById(R.id.et_opinion)).setText("服务周到");
			assertEquals("评分成功", confirm(first));
			assertTrue(first.isFinishing());
			JsonObject order = app.backend.state().find("orders", "id", unrated[i]);
			assertEquals(3, order.get("pingjialevel").getAsInt());
			assertEquals("服务周到", order.get("pingjia").getAsString());

			((RatingBar) second.findViewById(R.id.RatingBar)).setRating(1);
			// The first screen has already stored a rating for this order, so the second attempt,
			// with a rating of 1, must get the failure toast and leave the screen open.
			assertEquals("评分失败", confirm(second));
			assertFalse(second.isFinishing());
		}
	}

	@Test
	public void theCompletedListShowsTheRatingWhenShownAgain() throws Exception {
		app.login("13800000001", "123456");
		ActivityController<ServerRecordActivity> record = Robolectric.buildActivity(ServerRecordActivity.class).setup();
		record.get().findViewById(R.id.ll_server_ywc).performClick();
		// Completed row 7 is order 16, the only home service still unrated.
		XListView completed = ServerRecordActivityTest.list(record.get(), R.id.lv_server_ywc, 8);
		assertEquals("家政服务|订单号：16|姓名：王明|评分", ServerRecordActivityTest.row(completed, 7, ServerRecordActivityTest.YWC));
		// Pausing the list before opening the detail matches leaving it for another screen. The
		// resume() at 154 is what must make the list fetch again, because nothing else refreshes
		// it.
		record.pause();
		Activity scoring = open(ScoringDetailsActivity.class, "16", 0);
		AppRule.until(() -> "陈静".equals(Screens.text(scoring, R.id.tv_name)));
		((RatingBar) scoring.findViewById(R.id.RatingBar)).setRating(5);
		confirm(scoring);
		record.resume();
		AppRule.until(() -> ServerRecordActivityTest.row(completed, 7, ServerRecordActivityTest.YWC).endsWith("已评分"));
	}

	@Test
	public void aRatedOrderOpensReadOnly() throws Exception {
		// Each entry is the account, order id, stored level and opinion, aligned with SCREENS by
		// index. The third entry belongs to the second account, which owns that order.
		String[][] rated = {{"13800000001", "17", "4", "保洁很仔细"}, {"13800000001", "19", "5", "行程安排得很好"},
				{"13800000002", "25", "4", "设计方案很满意"}, {"13800000001", "23", "5", "礼品很精美"}};
		for (int i = 0; i < 4; i++) {
			app.login(rated[i][0], "123456");
			// The stored level is passed as "status", as the list would pass it for an order that
			// is already rated.
			Activity activity = open(SCREENS[i], rated[i][1], Integer.parseInt(rated[i][2]));
			// The button's text changes once the order's answer arrives, so this waits for the
			// load before reading the bar.
			AppRule.until(() -> "服务已评分".equals(Screens.text(activity, R.id.btn_confirm)));
			RatingBar bar = (RatingBar) activity.findViewById(R.id.RatingBar);
			assertEquals(Integer.parseInt(rated[i][2]), (int) bar.getRating());
			// isIndicator means the bar shows the stars but no longer takes touches.
			assertTrue(bar.isIndicator());
			assertEquals(rated[i][3], Screens.text(activity, R.id.et_opinion));
			assertFalse(activity.findViewById(R.id.et_opinion).isEnabled());
			assertFalse(activity.findViewById(R.id.btn_confirm).isEnabled());
		}
	}

	/** The completed-order screen as the list starts it (the rating as the extra "status"). */
	private static Activity open(Class<? extends Activity> screen, String id, int level) {
		// VipDetailsOverActivity reads "status" as a String and the other three screens read it as
		// an int. A level of 4 therefore goes out as "4" for the gift screen and as 4 for the
		// rest, matching what ServerRecordActivityTest sees the list send.
		Intent intent = new Intent().putExtra("orderserverId", id);
		if (screen == VipDetailsOverActivity.class) intent.putExtra("status", level + "");
		else intent.putExtra("status", level);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps confirm as a finger does (only when usable) and gives the toast that answers it. */
	private static String confirm(Activity activity) throws Exception {
		// The enabled-and-clickable check stands in for a finger: performClick would fire even on
		// a disabled view, which a real tap never does. When the button is unusable, the returned
		// toast is whatever toastAfter sees without a tap.
		View confirm = activity.findViewById(R.id.btn_confirm);
		return Screens.toastAfter(() -> {
			if (confirm.isEnabled() && confirm.isClickable()) confirm.performClick();
		});
	}
}
