/*
 * Exercises the tabbed main screen; AppRule logs a member in before every test. The tests cover
 * tab switching and highlighting, and the two-press back exit that also finishes another open
 * screen. They also cover chat-driven work: a queued steward message becomes a notification and a
 * sound, a disconnect code ends the session, and a chat login that fails offline or is refused is
 * retried later rather than at once. sounds() counts players through a ShadowMediaPlayer create
 * listener. Asynchronous work is pushed along with Thread.sleep, main-looper idling and
 * AppRule.until polling.
 */
package com.example.minemanager.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.minemanager.AppRule;
import com.example.minemanager.Chat;
import com.example.minemanager.R;
import com.example.minemanager.Screens;
import com.example.minemanager.ui.home.HomeActivity;
import com.example.minemanager.ui.life.LifeMainActivity;
import com.example.minemanager.ui.mycenter.MyCenterActivity;
import com.example.minemanager.ui.nearby.NearByActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public AppRule app = new AppRule();

	@Before
	public void login() {
		// Runs before each test so every MainActivity built below finds a logged-in member.
		app.login("13800000001", "123456");
	}

	@Test
	public void fourTabsSwitchWithTheirHighlight() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabs = activity.getTabHost();
		// The five arrays are parallel: index i holds one tab's radio button, label, icon,
		// selected drawable and content activity.
		int[] radios = {R.id.tab_icon_main, R.id.tab_icon_life, R.id.tab_icon_nearby, R.id.tab_icon_mycenter};
		int[] texts = {R.id.main_tv_main, R.id.main_tv_life, R.id.main_tv_nearby, R.id.main_tv_mycenter};
		int[] images = {R.id.main_img_main, R.id.main_img_life, R.id.main_img_nearby, R.id.main_img_mycenter};
		int[] pass = {R.drawable.icon_home_pass, R.drawable.icon_server_pass, R.drawable.icon_location_pass, R.drawable.icon_center_pass};
		Class<?>[] screens = {HomeActivity.class, LifeMainActivity.class, NearByActivity.class, MyCenterActivity.class};
		int yellow = activity.getResources().getColor(R.color.dark_yellow);
		// Before any click the first tab's label already carries the highlight colour.
		assertEquals(yellow, ((TextView) activity.findViewById(R.id.main_tv_main)).getCurrentTextColor());
		// Walking from the last tab back to the first makes every click a change of tab, and tab 0
		// is clicked last after being left.
		for (int i = 3; i >= 0; i--) {
			((RadioButton) activity.findViewById(radios[i])).performClick();
			assertEquals(screens[i].getName(), shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
			assertEquals(pass[i], Screens.drawable(activity.findViewById(images[i])));
			for (int j = 0; j < 4; j++) {
				// For every label, being highlighted must equal being the clicked tab, so exactly
				// one of the four is yellow after each click.
				assertEquals(i == j, ((TextView) activity.findViewById(texts[j])).getCurrentTextColor() == yellow);
			}
		}
	}

	@Test
	public void backTwiceClosesTheApp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second, separate screen is built so the test can see that the second back press
		// finishes screens other than MainActivity.
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only shows the warning toast; nothing is finishing yet.
		activity.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		activity.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void stewardsMessageIsNotifiedAndALoginElsewhereEndsTheSession() throws Exception {
		// The message is queued and the chat client logged out before MainActivity is built, so
		// the notification polled for below comes only after the screen has started.
		Chat.send("g1", "m1", EMMessage.Type.TXT, new TextMessageBody("您好，我是陈静"));
		EMChatManager chat = EMChatManager.getInstance();
		chat.logout();
		// Every data source gets an empty MediaInfo so the shadow player can prepare the
		// notification sound instead of failing on unknown media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Delivery is asynchronous, so the test polls until the notification manager holds at
		// least one notification.
		AppRule.until(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有新消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("您好，我是陈静", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// This code is passed to the chat disconnection listeners; the result is the toast and the
		// start of LoginActivity asserted next.
		chat.notifyDisconnected(-1014);
		assertEquals("帐号在其他设备登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The notification sounds' players, as each message makes one. */
	static List<MediaPlayer> sounds() {
		// The list is final so the create listener lambda can append to it; its size then counts
		// the players created, one per sound.
		final List<MediaPlayer> sounds = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
		return sounds;
	}

	@Test
	public void offlineChatRegistrationIsRetriedLaterAndAMessageIsNotifiedOnce() throws Exception {
		Chat.send("g1", "m1", EMMessage.Type.TXT, new TextMessageBody("您好"));
		EMChatManager.getInstance().logout();
		List<MediaPlayer> sounds = sounds();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// Clearing the active network makes the device look offline while MainActivity starts; the
		// original NetworkInfo is kept to be restored.
		shadowOf(network).setActiveNetworkInfo(null);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Each sleep lets background threads run, and idling the main looper then runs what they
		// posted.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		shadowOf(network).setActiveNetworkInfo(online);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// Coming back online alone has not produced a sound, so the registration was not retried
		// the moment the network returned.
		assertTrue(sounds.isEmpty());
		// Advancing the main looper clock by five seconds runs the delayed retry, after which the
		// queued message arrives.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		AppRule.until(() -> !sounds.isEmpty());
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// The extra sleep and idle give a second delivery time to appear; exactly one player shows
		// the message was notified once.
		assertEquals(1, sounds.size());
	}

	@Test
	public void aRefusedChatLoginIsRetriedLaterNotAtOnce() throws Exception {
		// The chat account "m1" is created on the server with another password, so the screen's
		// chat login is refused.
		EMChatManager.getInstance().createAccountOnServer("m1", "另一个密码");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(300);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Five simulated seconds pass, long enough for a scheduled retry, and the screen still has
		// not finished.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void eachSoundIsReleasedAndAClosedMainScreenNotifiesNoMore() throws Exception {
		Chat.send("g1", "m1", EMMessage.Type.TXT, new TextMessageBody("一"));
		EMChatManager.getInstance().logout();
		List<MediaPlayer> sounds = sounds();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Polls until the first message's sound player has been created.
		AppRule.until(() -> sounds.size() == 1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Two simulated seconds after playing, the first player is in END, so it was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(0)).getState());
		((AudioManager) main.get().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		// With the notification stream at volume zero, a second message still creates a player,
		// and that player is already released when stewardSays returns.
		Chat.stewardSays("m1", "二");
		assertEquals(2, sounds.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(1)).getState());
		// After pause, stop and destroy, a third message creates no player, so the closed screen
		// plays no more sounds.
		main.pause().stop().destroy();
		Chat.stewardSays("m1", "三");
		assertEquals(2, sounds.size());
	}
}
