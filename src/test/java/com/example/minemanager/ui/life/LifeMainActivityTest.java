/*
 * Logs in, opens the life main screen, and waits for its grid to get an adapter. It then checks
 * that the grid holds the four big types in order and that clicking each one starts the matching
 * screen.
 */
package com.example.minemanager.ui.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeMainBean;
import com.example.minemanager.ui.life.fashion.FashionActivity;
import com.example.minemanager.ui.life.furniture.FurnitureMainActivity;
import com.example.minemanager.ui.life.server.ServiceMainActivity;
import com.example.minemanager.ui.life.travel.CustomRouteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LifeMainActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void eachBigTypeOpensItsScreen() throws Exception {
		app.login("13800000001", "123456");
		LifeMainActivity activity = Robolectric.buildActivity(LifeMainActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// Items cannot be read until the grid has an adapter, so the test polls with AppRule.until
		// first.
		AppRule.until(() -> grid.getAdapter() != null);
		String[] types = {"家政服务", "时尚", "定制家居", "旅游"};
		Class<?>[] screens = {ServiceMainActivity.class, FashionActivity.class, FurnitureMainActivity.class, CustomRouteActivity.class};
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], ((LifeMainBean) grid.getAdapter().getItem(i)).getType());
			// The intent is read right after each click; reading it also takes it off the started
			// queue, so each loop pass sees only its own click.
			grid.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}
}
