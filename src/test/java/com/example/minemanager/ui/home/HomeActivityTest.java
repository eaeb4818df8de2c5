/*
 * Checks the home screen under Robolectric, with AppRule logging members in. It covers the title
 * and level drawable, the call button's dial intent, the toast when the phone is missing, the tip
 * dialog for the second member, and the unread badge that counts replies until the chat opens. The
 * last test puts CircleLinearLayout in a bare activity and watches the main looper's queue as the
 * view is detached and attached again.
 */
package com.example.minemanager.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.minemanager.AppRule;
import com.example.minemanager.Chat;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.utils.CircleLinearLayout;
import com.example.minemanager.ui.login.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Test
	public void showsTheStewardAndTheMember() {
		app.login("13800000001", "123456");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals("陈静", Screens.text(activity, R.id.tv_title));
		assertEquals(R.drawable.member_baijin, Screens.drawable(activity.findViewById(R.id.home_level)));
	}

	@Test
	public void callDialsTheStewardsPhoneOrSaysThereIsNone() throws Exception {
		app.login("13800000001", "123456");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The started intent must be a call to the steward's number, taken from the backend data
		// for this member.
		Intent call = Screens.tapUntilStarted(activity, R.id.home_tell).intent;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		// Removing the phone field from steward 1 in the backend state and building a fresh screen
		// reaches the branch with no number. The tap is repeated inside AppRule.until until some
		// toast has appeared, and only then is its text checked.
		app.backend.state().steward("1").remove("phone");
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppRule.until(() -> {
			Screens.click(again, R.id.home_tell);
			return ShadowToast.getLatestToast() != null;
		});
		assertEquals("该管家暂无电话号码", Screens.toast());
	}

	@Test
	public void lowLevelMemberGetsTheCallTip() {
		// The second member's call tap shows a CallTipDialog instead of dialing, and its cancel
		// icon dismisses it.
		app.login("13800000002", "123456");
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Screens.click(activity, R.id.home_tell);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof CallTipDialog);
		tip.findViewById(R.id.iv_cancel).performClick();
		assertFalse(tip.isShowing());
	}

	@Test
	public void replyWhileTheChatIsClosedIsCountedUntilTheChatOpens() throws Exception {
		String me = "m" + app.login("13800000001", "123456").getUuid();
		Chat.login(me);
		// Every data source gets default media info, so ShadowMediaPlayer accepts whatever source
		// the app hands it while messages arrive.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home tab's intent is taken from MainActivity's current tab spec, so HomeActivity is
		// built the way the tab host would start it.
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tab).setup();
		TextView badge = (TextView) home.get().findViewById(R.id.tv_unread);
		assertEquals(View.GONE, badge.getVisibility());

		// Two replies while the chat is closed make the badge visible with the count 2.
		Chat.stewardSays(me, "您好", "明天上午九点到");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		home.get().findViewById(R.id.home_message).performClick();
		// The home screen is paused while the chat is in front and resumed after the chat's back
		// icon; that resume is what hides the badge.
		home.pause();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
		chat.findViewById(R.id.iv_left).performClick();
		home.resume();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void theRingStopsOffTheScreenAndGoesOnWhenBack() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		CircleLinearLayout ring = new CircleLinearLayout(screen, null);
		screen.setContentView(ring);
		// The ring is set as the content of a plain Activity, and the looper is idled so that
		// start-up work runs.
		ShadowLooper.idleMainLooper();
		ViewGroup content = (ViewGroup) ring.getParent();
		content.removeView(ring);
		// After removal a second of looper time passes. A next scheduled time of zero means
		// nothing is left queued, so detaching stopped the ring's repeating work.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		content.addView(ring);
		// Attaching again puts a task back on the queue with a positive time.
		assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
	}
}
