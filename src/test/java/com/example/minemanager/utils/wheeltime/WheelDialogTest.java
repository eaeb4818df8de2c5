/*
 * Opens the activity's wheel dialogs and checks what OK hands back. For the time picker, that is
 * the result in two formats and the clamping to a minimum date. For the spot picker, it is the
 * chosen name and id after an index is set or a drag, and no callback at all for an empty list.
 * The callbacks store their argument in picked or selected for the asserts.
 */
package com.example.minemanager.utils.wheeltime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.pojo.ViewSpotPojo;
import com.example.minemanager.ui.base.BaseActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {
	private BaseActivity activity;
	private WheelMain picked;
	private WheelView selected;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	@Test
	public void okHandsTheTimeOfTheWheels() {
		Dialog dialog = showWheel(null);
		Screens.pick(dialog, R.id.year, "2020");
		Screens.pick(dialog, R.id.month, "02");
		// 2020 is a leap year, so February has a day 29.
		Screens.pick(dialog, R.id.date, "29");
		Screens.pick(dialog, R.id.hours, "08");
		Screens.pick(dialog, R.id.minite, "05");
		dialog.findViewById(R.id.wheel_dialog_sure).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("2020-02-29 08:05", picked.getTime(WheelMain.TYPE_YYMMDDHHmm));
		// No seconds were chosen, so the longer format ends in :00.
		assertEquals("2020-02-29 08:05:00", picked.getTime(WheelMain.TYPE_YYMMDDHHmmSS));
	}

	@Test
	public void minDateBoundsTheWheels() {
		Dialog dialog = showWheel("2030-06-15 10:30");
		// The year wheel begins at the minimum date's year.
		assertEquals("2030", ((WheelView) dialog.findViewById(R.id.year)).getAdapter().getItem(0));
		Screens.pick(dialog, R.id.month, "01");
		dialog.findViewById(R.id.wheel_dialog_sure).performClick();
		// January would fall before the 2030-06-15 minimum, so OK still hands back the minimum
		// time.
		assertEquals("2030-06-15 10:30", picked.getTime(WheelMain.TYPE_YYMMDDHHmm));
	}

	@Test
	public void okHandsTheChosenSpot() {
		List<ViewSpotPojo> list = new ArrayList<ViewSpotPojo>();
		list.add(spot(3, "海滨"));
		list.add(spot(7, "古镇"));
		activity.showSelectDiaLog(activity, list, wheel -> selected = wheel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.select_item)).setCurrentItem(1);
		dialog.findViewById(R.id.wheel_dialog_sure).performClick();
		SelectAdapter adapter = (SelectAdapter) selected.getAdapter();
		assertEquals("古镇", adapter.getItem(selected.getCurrentItem()));
		// Index 1 gives the second spot, whose id is 7, so the adapter returns the spot's own id,
		// not its index.
		assertEquals(7, adapter.getItemid(selected.getCurrentItem()));
	}

	@Test
	public void dragSettlesOnAnItem() {
		List<ViewSpotPojo> list = new ArrayList<ViewSpotPojo>();
		for (int i = 0; i < 5; i++) {
			list.add(spot(i, "景点" + i));
		}
		activity.showSelectDiaLog(activity, list, wheel -> selected = wheel);
		// Runs pending layout so the dialog's wheel has a real height before it is measured.
		shadowOf(Looper.getMainLooper()).idle();
		WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.select_item);
		// One row's height, with the wheel's height taken as five rows.
		float itemHeight = wheel.getHeight() / 5f;
		long time = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 300, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 0.23 rows each drag the finger up 2.3 rows over one second.
			wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, MotionEvent.ACTION_MOVE, 50, 300 - i * itemHeight * 0.23f, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1200, MotionEvent.ACTION_UP, 50, 300 - itemHeight * 2.3f, 0));
		// Lets the settling scroll finish; a drag of 2.3 rows from item 0 settles on item 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2, wheel.getCurrentItem());
	}

	@Test
	public void emptyListJustCloses() {
		activity.showSelectDiaLog(activity, new ArrayList<ViewSpotPojo>(), wheel -> selected = wheel);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.wheel_dialog_sure).performClick();
		assertFalse(dialog.isShowing());
		// With nothing to choose, OK closes the dialog without calling back.
		assertNull(selected);
	}

	private Dialog showWheel(String minDate) {
		// Shows the time dialog in the minute format with the given lower bound; the callback
		// keeps the WheelMain for the asserts.
		activity.showWheelDiaLog("", activity, WheelMain.TYPE_YYMMDDHHmm, minDate, null, null, wheelMain -> picked = wheelMain);
		return ShadowDialog.getLatestDialog();
	}

	private static ViewSpotPojo spot(int id, String name) {
		ViewSpotPojo spot = new ViewSpotPojo();
		spot.setId(id);
		spot.setName(name);
		return spot;
	}
}
