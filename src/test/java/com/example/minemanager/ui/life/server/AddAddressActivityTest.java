/*
 * Drives the add-address screen under Robolectric as a logged-in user, checking three things. An
 * empty save is refused with a toast. A filled save finishes the screen with result code 5 and the
 * text in the "address" extra. A freshly built saved-address list then shows that address in its
 * first row. The login must come before the activity is built, and the list check depends on the
 * save having reached the backend.
 */
package com.example.minemanager.ui.life.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.example.minemanager.Screens;
import com.example.minemanager.AppRule;
import com.example.minemanager.R;
import com.example.minemanager.pojo.MyAddressBean;
import com.example.minemanager.ui.mycenter.setting.MyServiceAddActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void savedAddressIsReturnedAndListedFromThenOn() throws Exception {
		app.login("13800000002", "123456");
		AddAddressActivity activity = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		Screens.click(activity, R.id.tv_right);
		// The first tap comes before any text is entered, so the empty-address check is the one
		// that answers.
		assertEquals("请输入详细地址", Screens.toast());

		((EditText) activity.findViewById(R.id.addres)).setText("北京市海淀区中关村大街1号");
		Screens.click(activity, R.id.tv_right);
		// Saving does not finish at once, so the result code and intent are read only after the
		// activity begins finishing.
		AppRule.until(activity::isFinishing);
		assertEquals(5, shadowOf(activity).getResultCode());
		assertEquals("北京市海淀区中关村大街1号", shadowOf(activity).getResultIntent().getStringExtra("address"));

		MyServiceAddActivity saved = Robolectric.buildActivity(MyServiceAddActivity.class).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.listview);
		AppRule.until(() -> list.getAdapter() != null);
		// Both the count of 2 and the new address sitting at position 0 depend on this account's
		// backend data after the save.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("北京市海淀区中关村大街1号", ((MyAddressBean) list.getItemAtPosition(0)).getAddress());
	}
}
