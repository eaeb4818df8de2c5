/*
 * Covers the fashion screens. The tab screen lists shows and personal items in a grid per tab, and
 * a grid item opens the details with position, type and photo extras. The detail screen shows
 * HTML, opens the share dialog, and books an order that the test finds in the backend state. A tab
 * tapped before the screen starts stays chosen after the first list loads. The grid helper reads
 * the grid from whichever fragment is shown in Fashion_Context.
 */
package com.example.minemanager.ui.life.fashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.common.ShareDialog;
import com.example.minemanager.ui.life.fashion.fragment.FashionPersonalFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FashionActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void tabsListTheShowsAndAnItemOpensItsDetails() throws Exception {
		FashionActivity activity = Robolectric.buildActivity(FashionActivity.class).setup().get();
		// the second tab's list loads on its own: the tab is tapped once it has
		AppRule.until(() -> grid(activity) != null && grid(activity).getCount() == 2 && FashionActivity.fashionPersonalList.size() == 1);
		assertEquals("时尚", Screens.text(activity, R.id.tv_title));
		// The second show, at index 1, opens the details with id 132, its type, and a photo URL
		// ending in the backend's file path.
		grid(activity).performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FashionShowDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("132", intent.getStringExtra("position"));
		assertEquals("珠宝鉴赏会", intent.getStringExtra("type"));
		assertTrue(intent.getStringExtra("photo").endsWith("/files/fashion_2.png"));

		// Tapping the personal tab swaps the shown fragment; its grid has one item, which opens id
		// 141.
		activity.findViewById(R.id.ll_Fashion_Personal).performClick();
		AppRule.until(() -> grid(activity).getCount() == 1);
		grid(activity).performItemClick(null, 0, 0);
		assertEquals("141", shadowOf(activity).getNextStartedActivity().getStringExtra("position"));
	}

	@Test
	public void detailShowsHtmlSharesAndBooksAFashionOrder() throws Exception {
		app.login("13800000001", "123456");
		// The detail screen reads position, type and photo from its intent; id 131 is the show
		// whose HTML is checked.
		Intent intent = new Intent().putExtra("position", "131").putExtra("type", "春夏时装发布").putExtra("photo", "p.png");
		FashionShowDetailsActivity activity = Robolectric.buildActivity(FashionShowDetailsActivity.class, intent).setup().get();
		assertTrue(Screens.html(activity, R.id.webview).contains("新季成衣首发"));
		activity.findViewById(R.id.tv_right).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		activity.findViewById(R.id.btn_yuyue).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确认预约", ((TextView) sure.findViewById(R.id.text)).getText().toString());
		// Confirming the booking dialog gives the success text. The backend then holds an order,
		// found by its name, with parent class 13, service id 131 and member 1.
		assertEquals("成功", Screens.confirm(sure));
		JsonObject order = app.backend.state().find("orders", "ordername", "时尚预约");
		assertEquals("13", order.get("parentclassid").getAsString());
		assertEquals("131", order.get("servicetypeids").getAsString());
		assertEquals("1", order.get("memberid").getAsString());
	}

	@Test
	public void theFirstAnswerKeepsASecondTabTappedBeforeIt() throws Exception {
		// Only create runs before the personal tab is tapped; start, resume and visible come
		// after.
		ActivityController<FashionActivity> screen = Robolectric.buildActivity(FashionActivity.class).create();
		FashionActivity activity = screen.get();
		activity.findViewById(R.id.ll_Fashion_Personal).performClick();
		screen.start().resume().visible();
		// Once the show list has loaded, the personal fragment must still be the one in
		// Fashion_Context.
		AppRule.until(() -> FashionActivity.fashionShowList.size() == 2);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.Fashion_Context) instanceof FashionPersonalFragment);
	}

	/** The grid of the fragment shown in the content area (hidden fragments' views are gone). */
	private static GridView grid(FashionActivity activity) {
		return (GridView) Screens.shown(activity, R.id.Fashion_Context, R.id.gridview);
	}
}
