package com.example.minemanager.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void showsTheStewardAndTheMember() {
		app.login("13800000001", "123456");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("陈静", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ImageView level = (ImageView) activity.findViewById(R.id.home_level);
		assertEquals(R.drawable.member_baijin, shadowOf(level.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lowLevelMemberGetsTheCallTip() {
		app.login("13800000002", "123456");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (int id : new int[] {R.id.home_tell, R.id.home_message}) {
			activity.findViewById(id).performClick();
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(tip instanceof CallTipDialog);
			tip.findViewById(R.id.iv_cancel).performClick();
			assertFalse(tip.isShowing());
		}
	}
}
