/*
 * Tests for the saved-address screen reached from settings. open() logs in, builds the screen and
 * waits until the list has an adapter, which marks the loaded addresses. delete() taps a row's
 * delete area, and the tests check the row count, the backend's address state and the failure
 * toast when the backend is down.
 */
package com.example.minemanager.ui.mycenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.life.server.AddAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyServiceAddActivityTest {
	@Rule
	public AppRule app = new AppRule();
	private MyServiceAddActivity activity;
	private ListView list;

	/**
	 * Each test calls open() itself, so the login and load happen inside the test body.
	 */
	private void open() throws Exception {
		app.login("13800000001", "123456");
		activity = Robolectric.buildActivity(MyServiceAddActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.listview);
		// A non-null adapter is the sign that the first load has been bound.
		AppRule.until(() -> list.getAdapter() != null);
	}

	/** Taps the delete area of a row, as the list's adapter draws it. */
	private void delete(int position) {
		// A fresh row view is built for each tap, so the tap acts on the listener the adapter sets
		// for that position.
		list.getAdapter().getView(position, null, list).findViewById(R.id.ll_delete).performClick();
	}

	@Test
	public void deleteDropsTheRowAndTheServerForgetsItAndTheFooterAddsOne() throws Exception {
		open();
		assertEquals(3, list.getAdapter().getCount());
		delete(0);
		AppRule.until(() -> list.getAdapter().getCount() == 2);
		// Address uuid "1" was the first row, so after the delete the backend no longer finds it.
		assertNull(app.backend.state().find("addresses", "uuid", "1"));
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.address);
		assertEquals("北京市朝阳区望京街10号", row.getText().toString());

		Screens.click(activity, R.id.btn_addnew);
		assertEquals(AddAddressActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedDeleteKeepsTheRow() throws Exception {
		open();
		// With the backend stopped, the delete request fails.
		app.backend.stop();
		delete(0);
		// The delete shows a dialog while it runs. Waiting for that dialog to close marks the end
		// of the request before the toast is read.
		AppRule.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("删除失败", Screens.toast());
		// All three rows remain, so a failed delete removes nothing locally.
		assertEquals(3, list.getAdapter().getCount());
	}
}
