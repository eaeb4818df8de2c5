/*
 * Tests the route list for a region, opened with "travelRegionId" and "title" extras through
 * region(). The first test waits for a page of ten rows, then pulls up to load more. It then pulls
 * down to reload only the first page and checks that tapping a row carries its id, name and
 * subhead to the detail screen. The other tests cover a region with no routes and a load that
 * fails.
 */
package com.example.minemanager.ui.life.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.utils.XlistView.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomListActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void tenRoutesAPageMoreOnPullingUpAndRefreshOnPullingDown() throws Exception {
		CustomListActivity activity = region("1", "海南");
		XListView list = (XListView) activity.findViewById(R.id.custom_list);
		assertEquals("海南", Screens.text(activity, R.id.tv_title));
		// Ten rows make up the first page.
		AppRule.until(() -> Screens.rows(list) == 10);
		Screens.pull(list, -1500);
		// Pulling up 1500 pixels loads the next page; this region yields one more row, and
		// afterwards the footer is gone.
		AppRule.until(() -> Screens.rows(list) == 11);
		assertEquals(View.GONE, Screens.footer(list).getVisibility());

		Screens.pull(list, 1500);
		// Pulling down reloads from the first page, so the count returns to 10 instead of growing.
		AppRule.until(() -> Screens.rows(list) == 10);

		View row = list.getAdapter().getView(1, null, list);
		// The row shows the name in angle brackets before the subhead, while the intent carries
		// the two separately.
		assertEquals("<三亚湾五日游>椰林海滩，五星酒店", ((TextView) row.findViewById(R.id.tv_clist_name)).getText().toString());
		row.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1", intent.getStringExtra("id"));
		assertEquals("三亚湾五日游", intent.getStringExtra("type"));
		assertEquals("椰林海滩，五星酒店", intent.getStringExtra("subhead"));
	}

	@Test
	public void aRegionWithoutRoutesShowsTheNoDataHint() throws Exception {
		XListView list = (XListView) region("6", "美国").findViewById(R.id.custom_list);
		TextView hint = (TextView) Screens.footer(list).findViewById(R.id.xlistview_footer_hint_textview);
		// Loading ends asynchronously, so the test waits for the no-data hint text.
		AppRule.until(() -> "暂无数据".equals(hint.getText().toString()));
		assertEquals(View.VISIBLE, Screens.footer(list).getVisibility());
		assertEquals(0, Screens.rows(list));
	}

	@Test
	public void aFailedLoadShowsWhy() throws Exception {
		app.backend.stop();
		// The load fails during setup, so the build runs inside toastAfter to catch the error
		// toast.
		assertEquals("连接不到服务器，请稍后再试...", Screens.toastAfter(() -> region("1", "海南")));
	}

	private static CustomListActivity region(String id, String title) {
		Intent intent = new Intent().putExtra("travelRegionId", id).putExtra("title", title);
		return Robolectric.buildActivity(CustomListActivity.class, intent).setup().get();
	}
}
