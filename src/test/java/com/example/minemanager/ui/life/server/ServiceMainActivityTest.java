/*
 * Tests the service sub-type grid and its detail page. The main screen, opened with "BigTypeId"
 * and "type", shows four cells, each with a name and an asynchronously loaded photo. Tapping a
 * cell starts the detail page with that cell's "smallTypeId", and the test builds the page from
 * that same intent to check its title and HTML body. Two more tests cover an unknown id, whose
 * server message is toasted, and share doing nothing while the backend is down.
 */
package com.example.minemanager.ui.life.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.Screens;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceMainActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void subTypesShowTheirPhotosAndOpenTheirDetail() throws Exception {
		Intent start = new Intent().putExtra("BigTypeId", "1").putExtra("type", "家政服务");
		ServiceMainActivity activity = Robolectric.buildActivity(ServiceMainActivity.class, start).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// The child count rises only as cells are laid out, so waiting for 4 ensures the cells
		// exist before they are read.
		AppRule.until(() -> grid.getChildCount() == 4);
		assertEquals("家电清洗", ((TextView) grid.getChildAt(1).findViewById(R.id.content)).getText().toString());
		// Photos arrive after the text, so the test waits for the drawable separately.
		AppRule.until(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.view)).getDrawable() != null);

		// Tapping position 1 is expected to carry smallTypeId "2" in the started intent.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("2", detail.getStringExtra("smallTypeId"));
		// Building the page from the started intent shows that its extras alone are enough to load
		// the detail.
		PictureDetailsActivity page = Robolectric.buildActivity(PictureDetailsActivity.class, detail).setup().get();
		assertEquals("家电清洗", Screens.text(page, R.id.tv_title));
		assertTrue(Screens.html(page, R.id.rights_text).contains("空调、油烟机、洗衣机拆洗消毒"));
	}

	@Test
	public void unknownDetailShowsTheServerMessage() throws Exception {
		Intent start = new Intent().putExtra("tv_title", "旧服务").putExtra("smallTypeId", "99");
		// The toast is raised while setup runs, so the build goes inside toastAfter.
		assertEquals("该服务不存在", Screens.toastAfter(() -> Robolectric.buildActivity(PictureDetailsActivity.class, start).setup()));
	}

	@Test
	public void shareWaitsForTheDetail() {
		app.backend.stop();
		Intent start = new Intent().putExtra("tv_title", "日常保洁").putExtra("smallTypeId", "1");
		PictureDetailsActivity page = Robolectric.buildActivity(PictureDetailsActivity.class, start).setup().get();
		Screens.click(page, R.id.tv_right);
		// No dialog appears, because share does nothing while the detail has not loaded.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
