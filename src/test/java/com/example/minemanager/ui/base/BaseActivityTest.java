/*
 * Tests BaseActivity's shared dialogs and its place in the application's activity list. The
 * loading dialog is reused and animated, and the two-button dialog calls its listener. Each
 * created screen joins MobileApplication.mActivitys, exit finishes the screens in it, and destroy
 * removes them.
 */
package com.example.minemanager.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void loadDialogIsReusedAndAnimated() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// Closing either dialog before one has been shown must not fail.
		activity.closeLoadDialog();
		activity.dismissProgressDialog();
		activity.showLoadDialog("正在登陆中...");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A second call shows the same dialog again and only replaces its message.
		activity.showLoadDialog("请稍候");
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		assertEquals("请稍候", ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).getText().toString());
		ImageView icon = (ImageView) dialog.findViewById(R.id.loadingImageView);
		// While shown, the loading icon's frame animation is running.
		assertTrue(((AnimationDrawable) icon.getBackground()).isRunning());
		activity.closeLoadDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twoButtonDialogRunsTheListeners() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		final boolean[] clicked = new boolean[1];
		activity.showDigLog("相册", "取消", new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = true;
			}
		}, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView first = (TextView) dialog.findViewById(R.id.dialog_firstbtn);
		assertEquals("相册", first.getText().toString());
		first.performClick();
		assertTrue(clicked[0]);
		activity.closeDialog();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void screensJoinTheStackThatExitCloses() {
		ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
		// Setting the activity up adds it to the application's activity list.
		assertTrue(MobileApplication.mActivitys.contains(controller.get()));
		MobileApplication.getInstance().exit();
		assertTrue(controller.get().isFinishing());
		// Only destroying the activity takes it out of the list; exit just finishes it.
		controller.destroy();
		assertFalse(MobileApplication.mActivitys.contains(controller.get()));
	}
}
