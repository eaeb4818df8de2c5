/*
 * Drives an XListView that has a two-item adapter through drags and footer taps. This test is its
 * listener, and the two fields count the refresh and load-more callbacks it receives.
 */
package com.example.minemanager.utils.XlistView;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.example.minemanager.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The list's rules the screens' lists don't reach: pulls too short, load-more off, the footer tapped. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest implements XListView.IXListViewListener {
	private XListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"甲", "乙"}));
		list.setXListViewListener(this);
		activity.setContentView(list);
		// Runs pending main-thread work so the list is laid out before the tests drag it.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aShortPullDownDoesNotRefresh() {
		Screens.pull(list, 60);
		assertEquals(0, refreshes);
		// Child 0 is the header; a height of 0 means it closed again after the short pull.
		assertEquals(0, list.getChildAt(0).getHeight());
	}

	@Test
	public void theFooterLoadsMoreOnlyWhenEnabledAndNotLoading() {
		Screens.pull(list, -300);
		// The list starts with load-more off, so even a long upward pull gives no callback and the
		// footer stays hidden.
		assertEquals(0, loads);
		assertEquals(View.GONE, Screens.footer(list).getVisibility());
		list.setPullLoadEnable(true);
		Screens.footer(list).performClick();
		assertEquals(1, loads);
		Screens.footer(list).performClick();
		// While a load is running, a second tap is ignored; stopLoadMore ends the load and lets
		// the next tap load again.
		assertEquals(1, loads);
		list.stopLoadMore();
		Screens.footer(list).performClick();
		assertEquals(2, loads);
	}

	@Override
	public void onRefresh() {
		refreshes++;
	}

	@Override
	public void onLoadMore() {
		loads++;
	}
}
