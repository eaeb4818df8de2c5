/*
 * Tests the custom-route home screen. It has a banner pager with one dot per page that wraps
 * around at both ends, a region grid that opens each region's route list, and a button that opens
 * the order form. drag() fakes a swipe on the pager and then advances time so the scroll settles.
 */
package com.example.minemanager.ui.life.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CustomRouteActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void bannersPageWithDotsAndWrapAround() throws Exception {
		CustomRouteActivity activity = Robolectric.buildActivity(CustomRouteActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_dots);
		AppRule.until(() -> pager.getAdapter() != null);
		// Three banners and three dots; the current page's dot uses custom_h and the others use
		// custom_n.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.custom_h, dot(dots, 0));

		// Passing false jumps without animation, so the dots update at once.
		pager.setCurrentItem(2, false);
		assertEquals(R.drawable.custom_n, dot(dots, 0));
		assertEquals(R.drawable.custom_h, dot(dots, 2));
		// Dragging left by 200 pixels from the last page wraps around to page 0.
		drag(pager, -200);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.custom_h, dot(dots, 0));
		// Dragging right from page 0 wraps around to page 2, the last one.
		drag(pager, 200);
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void regionGridOpensItsRoutesAndTheButtonTheOrderForm() throws Exception {
		CustomRouteActivity activity = Robolectric.buildActivity(CustomRouteActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_custom);
		AppRule.until(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getCount());
		// Grid position 1 is expected to open region id "2" and pass its name as the title.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("travelRegionId"));
		assertEquals("云南", intent.getStringExtra("title"));

		activity.findViewById(R.id.bt_custom).performClick();
		assertEquals(CustomRouteConfirrmActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Drags the pager by dx pixels, lets go, and runs a frame after the scroll animation. */
	private static void drag(ViewPager pager, float dx) {
		pager.beginFakeDrag();
		pager.fakeDragBy(dx);
		pager.endFakeDrag();
		// One second of idling lets the settle animation run; computeScroll then applies the final
		// scroll position.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pager.computeScroll();
	}

	private static int dot(LinearLayout dots, int i) {
		// Gives the drawable resource id shown by the dot at index i.
		return Screens.drawable(dots.getChildAt(i));
	}
}
