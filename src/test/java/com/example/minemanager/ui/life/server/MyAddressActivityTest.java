/*
 * Checks the saved-address picker for a logged-in account. Once three addresses load, the first is
 * preselected and the add-new button starts the add screen. Choosing another row and confirming
 * then returns it with RESULT_OK and finishes the activity. The second test stops the backend
 * before the activity is built, so the list never loads and confirm must leave the screen open.
 */
package com.example.minemanager.ui.life.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.example.minemanager.Screens;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.pojo.GridViewBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void confirmReturnsTheChosenAddressAndTheFooterAddsOne() throws Exception {
		app.login("13800000001", "123456");
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Waiting on both the adapter and its count keeps the test from reading a list that is set
		// but not yet filled.
		AppRule.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(((GridViewBean) list.getItemAtPosition(0)).isIsselect());

		Screens.click(activity, R.id.btn_addnew);
		assertEquals(AddAddressActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Selects the second of the three rows; the address expected back below is that row's.
		list.performItemClick(null, 1, 1);
		Screens.click(activity, R.id.tv_right);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("北京市朝阳区望京街10号", shadowOf(activity).getResultIntent().getStringExtra("address"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmWithoutTheListStaysOpen() {
		app.login("13800000001", "123456");
		// Stopping the backend after login but before setup makes the address request fail, so no
		// adapter is ever set.
		app.backend.stop();
		MyAddressActivity activity = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		Screens.click(activity, R.id.tv_right);
		// With no list there is no chosen address, so confirm must not finish the activity.
		assertFalse(activity.isFinishing());
	}
}
