/*
 * Robolectric tests for the order-detail screens that the service record opens, each given its
 * order through the "orderserverId" extra. A test logs in through the rule, builds a screen, and
 * waits until a marker view shows text, since the fields stay empty until the order's load has
 * answered. Only then are the fields read and compared with the backend's seeded orders. The last
 * test passes an id with no order and expects each screen to report the failure in a toast rather
 * than fill its fields.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.mycenter.servicerecord.details.SuperDjsdetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
	/**
	 * The rule supplies login and the polling helper until; every test here logs in before it
	 * builds any screen.
	 */
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void aHomeServiceShowsItsServicesStewardAndAddress() throws Exception {
		app.login("13800000001", "123456");
		// Waiting on tv_time is what makes the later reads valid: right after setup the views may
		// still hold their layout defaults, so asserting at once could compare against empty text.
		Activity activity = open(ServerDetailsActivity.class, "2", R.id.tv_time);
		assertEquals("陈静", Screens.text(activity, R.id.tv_name));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info).getVisibility());
		assertEquals("北京市朝阳区望京街10号", Screens.text(activity, R.id.tv_address));
		GridView grid = (GridView) activity.findViewById(R.id.gv_service);
		// Order 2 carries two service entries. getView(1, null, grid) builds the second cell
		// straight from the adapter, so the check does not depend on the grid having been laid out
		// or scrolled.
		assertEquals(2, grid.getCount());
		assertEquals("衣物护理", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
	}

	@Test
	public void aLowLevelMemberDoesNotSeeTheStewardsName() throws Exception {
		app.login("13800000002", "123456");
		Activity activity = open(ServerDetailsActivity.class, "24", R.id.tv_time);
		// The check is on visibility rather than text, so a screen that only blanked the steward's
		// name for this member would still fail.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_name).getVisibility());
		assertEquals("北京市海淀区中关村大街1号", Screens.text(activity, R.id.tv_address));
	}

	@Test
	public void eachOtherKindOpensItsDetail() throws Exception {
		app.login("13800000001", "123456");
		Activity travel = open(TravelDetailsActivity.class, "4", R.id.travel_datail_datatime);
		// The four travel fields are joined with "|" into one string, so a single failed assertion
		// shows every field at once.
		assertEquals("海滨度假|2|5|wangming@example.com", Screens.text(travel, R.id.travel_datail_type) + "|"
				+ Screens.text(travel, R.id.travel_datail_person) + "|" + Screens.text(travel, R.id.travel_datail_days)
				+ "|" + Screens.text(travel, R.id.travel_datail_email));
		// This screen reads a "type" extra as well as the id, and open() passes only the id, so
		// the activity is built here directly.
		Intent fashion = new Intent().putExtra("orderserverId", "9").putExtra("type", "13");
		Activity superDjs = Robolectric.buildActivity(SuperDjsdetailsActivity.class, fashion).setup().get();
		// The wait is on superdetails_title rather than tv_time, because tv_time is not the view
		// this layout fills last.
		AppRule.until(() -> !Screens.text(superDjs, R.id.superdetails_title).isEmpty());
		assertEquals("时尚信息|春夏时装发布", Screens.text(superDjs, R.id.super_title) + "|" + Screens.text(superDjs, R.id.superdetails_title));
		Activity gift = open(VipMessageActivity.class, "11", R.id.tv_time);
		assertEquals("会员礼到店自取|北京市朝阳区建国路88号", Screens.text(gift, R.id.tv_address) + "|" + Screens.text(gift, R.id.tv_remarks));
		assertEquals("陈静", Screens.text(gift, R.id.tv_name));
	}

	@Test
	public void anUnknownOrderShowsTheFailure() throws Exception {
		app.login("13800000001", "123456");
		// Id "99" matches no order. Each of the three screens must show the same failure toast,
		// which toastAfter captures while the screen is built and set up.
		for (Class<? extends Activity> screen : new Class[] {ServerDetailsActivity.class, TravelDetailsActivity.class, VipMessageActivity.class}) {
			assertEquals("获取服务详情失败", Screens.toastAfter(() ->
					Robolectric.buildActivity(screen, new Intent().putExtra("orderserverId", "99")).setup()));
		}
	}

	/** The screen for the order, once the view shows text. */
	static Activity open(Class<? extends Activity> screen, String id, int view) throws Exception {
		// setup() runs the create, start and resume steps. until then polls until the chosen view
		// holds text, which marks the point where the order's answer has been shown.
		Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("orderserverId", id)).setup().get();
		AppRule.until(() -> !Screens.text(activity, view).isEmpty());
		return activity;
	}
}
