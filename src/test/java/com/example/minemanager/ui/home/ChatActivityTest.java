/*
 * Drives the chat screen under Robolectric with AppRule logging the member in, and Chat logging in
 * to chat as "m" plus the member's UUID before each test. Each test opens the screen, acts on its
 * views, and checks the rows of its list and the messages behind them. The touch, write and
 * takePhoto helpers play the finger, the camera app and the camera request. MediaScanner is
 * registered for the "media" authority, and its call answers with a file URI for the path passed
 * in. Sending and receiving finish off the test thread, so several tests poll with AppRule.until
 * before asserting.
 */
package com.example.minemanager.ui.home;

import static com.example.minemanager.Chat.list;
import static com.example.minemanager.Chat.message;
import static com.example.minemanager.Chat.open;
import static com.example.minemanager.Chat.row;
import static com.example.minemanager.Chat.shown;
import static com.example.minemanager.Chat.stewardSays;
import static com.example.minemanager.Chat.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.example.minemanager.AppRule;
import com.example.minemanager.Chat;
import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.ui.common.ImageViewZoomActivity;
import com.example.minemanager.ui.common.MapActivity;
import com.example.minemanager.ui.common.MapLocationActivity;
import com.example.minemanager.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	@Rule
	public AppRule app = new AppRule();
	/** The member's chat account, logged in as MainActivity does. */
	String me;

	@Before
	public void logIn() {
		// The chat account name is "m" followed by the UUID the login returns; the tests pass this
		// same name to stewardSays and Chat.login, so the replies they fake belong to this member.
		me = "m" + app.login("13800000001", "123456").getUuid();
		Chat.login(me);
	}

	static void touch(View view, int action) {
		// Builds a bare event with zero times at 0,0 and passes it through dispatchTouchEvent, so
		// whatever touch listener the view has receives it as a real press or release.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** What the camera does with the photo it took. */
	static void write(String path) throws Exception {
		// Three arbitrary bytes are enough to make a non-empty file at the path the camera intent
		// asked for; the stream is closed before any result is delivered.
		FileOutputStream out = new FileOutputStream(path);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
	}

	@Test
	public void homeTabOpensTheStewardsConversationScrolledToItsEndAndToEachNewRow() {
		// Twenty numbered texts give a list whose last index, 19, the scroll check below expects
		// to be visible.
		String[] texts = new String[20];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = "第" + i + "条";
		}
		stewardSays(me, texts);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Tapping the message entry only queues an intent; the chat screen is built from that
		// intent, so it gets whatever extras the home screen put in it.
		Screens.click(home, R.id.home_message);
		Intent opened = shadowOf(home).getNextStartedActivity();
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened).setup().get();
		// Idling the main looper lets work posted during setup run before the list is read.
		ShadowLooper.idleMainLooper();
		assertEquals("陈静", Screens.text(chat, R.id.tv_title));
		assertEquals(20, list(chat).getCount());
		assertEquals("第0条", ((TextView) row(chat, 0).findViewById(R.id.tv_content)).getText().toString());
		// A last visible position of 19 with 20 rows means the list is scrolled to its last row.
		assertEquals(19, list(chat).getLastVisiblePosition());
		// Twenty messages were received before the screen existed, yet once it is open the g1
		// conversation reports none unread.
		assertEquals(0, EMChatManager.getInstance().getConversation("g1").getUnreadMsgCount());
		stewardSays(me, "好的，马上安排");
		// One incoming reply adds row 20, and the list follows it to the new end without any
		// idling.
		assertEquals(20, list(chat).getLastVisiblePosition());
		type(chat, "明天上午来一趟");
		Screens.click(chat, R.id.btn_send);
		ShadowLooper.idleMainLooper();
		// The sent text becomes row 21; the idle before this lets the scroll after sending run.
		assertEquals(21, list(chat).getLastVisiblePosition());
		Screens.click(chat, R.id.iv_left);
		assertTrue(chat.isFinishing());
	}

	@Test
	public void textIsShownAtOnceThenSentToTheSteward() throws Exception {
		final ChatActivity chat = open();
		// Until the input has text, the send button stays hidden and the right-hand icon takes its
		// place, as the checks after typing show.
		assertEquals(View.GONE, chat.findViewById(R.id.btn_send).getVisibility());
		type(chat, "明天上午来一趟");
		assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_send).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.iv_right).getVisibility());
		synchronized (EMChatManager.getInstance()) {
			// the chat service is held busy: the row is there while the message is on its way
			Screens.click(chat, R.id.btn_send);
			assertEquals(1, list(chat).getCount());
			assertEquals(View.VISIBLE, shown(row(chat, 0), R.id.pb_sending));
		}
		// After the send the input is empty again, so the right icon returns in place of the send
		// button.
		assertEquals("", Screens.text(chat, R.id.et_input));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_right).getVisibility());
		// The status changes off the test thread, so the test polls until SUCCESS; only then are
		// the spinner and the failure mark both expected gone.
		AppRule.until(() -> message(chat, 0).status == EMMessage.Status.SUCCESS);
		assertEquals(View.GONE, shown(row(chat, 0), R.id.pb_sending));
		assertEquals(View.GONE, shown(row(chat, 0), R.id.iv_failure));

		// Switching the chat login to g1 lets the test read the receiving side: the conversation
		// keyed by the member's account must hold exactly the one text sent.
		Chat.login("g1");
		final EMConversation steward = EMChatManager.getInstance().getConversation(me);
		AppRule.until(() -> steward.getMsgCount() == 1);
		assertEquals("明天上午来一趟", ((TextMessageBody) steward.getMessage(0).getBody()).getMessage());
	}

	@Test
	public void heldTalkButtonRecordsAVoiceMessageThatPlays() {
		ChatActivity chat = open();
		// The right icon switches the input bar to voice mode: the hold-to-talk button shows and
		// the text field hides.
		Screens.click(chat, R.id.iv_right);
		View talk = chat.findViewById(R.id.btn_press);
		assertEquals(View.VISIBLE, talk.getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.et_input).getVisibility());
		// Pressing down opens the recording dialog and relabels the button.
		touch(talk, MotionEvent.ACTION_DOWN);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("松开 结束", ((TextView) talk).getText().toString());
		// Advancing the looper clock by 3.2 seconds gives a recording that the row shows as 3".
		ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
		// Releasing closes the dialog and sends exactly one voice row.
		touch(talk, MotionEvent.ACTION_UP);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list(chat).getCount());
		View voice = row(chat, 0);
		assertEquals("3\"", ((TextView) voice.findViewById(R.id.tv_time_voice)).getText().toString());

		String path = ((VoiceMessageBody) message(chat, 0).getBody()).getLocalUrl();
		// ShadowMediaPlayer needs media info for the recorded file's path before it can play: here
		// a 3000 ms duration with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Tapping the bubble starts playback and an animated icon. Idling 4 seconds, past the
		// 3-second clip, lets completion run, and the icon is then no longer an animation.
		voice.findViewById(R.id.ll_content_voice).performClick();
		ImageView icon = (ImageView) voice.findViewById(R.id.iv_voice);
		assertTrue(((AnimationDrawable) icon.getDrawable()).isRunning());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertFalse(icon.getDrawable() instanceof AnimationDrawable);
	}

	@Test
	public void aTapTooShortSendsNothing() {
		ChatActivity chat = open();
		Screens.click(chat, R.id.iv_right);
		View talk = chat.findViewById(R.id.btn_press);
		// Down and up with no time between make a recording too short to send: a toast appears, no
		// row is added and the button's label is restored.
		touch(talk, MotionEvent.ACTION_DOWN);
		touch(talk, MotionEvent.ACTION_UP);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list(chat).getCount());
		assertEquals("按住说话", ((TextView) talk).getText().toString());
	}

	@Test
	public void photoFromTheGalleryOpensInTheZoomScreen() {
		// The picked image is accepted only with storage mounted, as the next test shows with the
		// removed state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		// Inserting into the shadow media store gives a content URI. Its DATA column is read back
		// so the zoom extra can be compared with the file path the screen resolves.
		Uri picked = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		Cursor row = media.query(picked, null, null, null, null);
		row.moveToFirst();
		String path = row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA));
		row.close();

		ChatActivity chat = open();
		Screens.click(chat, R.id.iv_function);
		// The function button opens the extra-actions panel; choosing photo closes it and starts
		// an ACTION_PICK for a result.
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_function).getVisibility());
		Screens.click(chat, R.id.ll_photo);
		assertEquals(View.GONE, chat.findViewById(R.id.ll_function).getVisibility());
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeding the picked URI back as an OK result makes the screen send an image row, which
		// shows the image view and hides the text view.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		View image = row(chat, 0);
		assertEquals(View.VISIBLE, shown(image, R.id.iv_content));
		assertEquals(View.GONE, shown(image, R.id.tv_content));
		image.findViewById(R.id.iv_content).performClick();
		Intent zoom = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageViewZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("file://" + path, zoom.getStringExtra("imgurl"));
		ImageViewZoomActivity screen = Robolectric.buildActivity(ImageViewZoomActivity.class, zoom).setup().get();
		// Tapping the zoomed image finishes that screen.
		Screens.click(screen, R.id.img_view_zoom);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void galleryPhotoIsRefusedWithoutAnSdCardOrAFilePath() {
		// With storage removed, the first result is refused with the SD-card toast. Once storage
		// is mounted, a URI under an authority with no registered provider gives no file path and
		// the missing-picture toast. Neither result adds a row.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ChatActivity chat = open();
		Screens.click(chat, R.id.iv_function);
		Screens.click(chat, R.id.ll_photo);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("请确认已经插入SD卡", Screens.toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos/7")));
		assertEquals("图片不存在", Screens.toast());
		assertEquals(0, list(chat).getCount());
	}

	/** The device's media scanner as a camera request meets it: the scanned file keeps its file URI. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every call, whatever the method name, with a bundle whose EXTRA_STREAM is the
		 * file URI of the path argument. The other provider methods return null or 0.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	/**
	 * Registers MediaScanner for the media authority, then taps through the function panel to the
	 * camera entry. It returns the IMAGE_CAPTURE intent that was started for a result, whose
	 * EXTRA_OUTPUT tells the test where the photo must be written. It is called again after each
	 * recreation, so the provider is registered anew each time.
	 */
	static Intent takePhoto(Activity chat) {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		Screens.click(chat, R.id.iv_function);
		Screens.click(chat, R.id.ll_camera);
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		return camera;
	}

	@Test
	public void photoFromTheCameraIsSent() throws Exception {
		ChatActivity chat = open();
		Intent camera = takePhoto(chat);
		// The camera is expected to write to the EXTRA_OUTPUT URI; write plays that part before an
		// OK result with no data intent is delivered.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(out.getPath());
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, shown(row(chat, 0), R.id.iv_content));
	}

	@Test
	public void cancelledCaptureSendsNothingWhenTheScreenIsRecreated() throws Exception {
		// The controller is kept so that the screen can be recreated, which takes it through
		// saving and restoring its instance state.
		ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class).setup();
		takePhoto(controller.get());
		// A capture still pending when the screen is recreated, with no result ever delivered,
		// must not produce a row.
		controller.recreate();
		assertEquals(0, list(controller.get()).getCount());
		Intent camera = takePhoto(controller.get());
		write(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A cancelled result, even with a file on disk at the output path, followed by a second
		// recreation, still leaves the list empty.
		shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_CANCELED, null);
		controller.recreate();
		assertEquals(0, list(controller.get()).getCount());
	}

	@Test
	public void locationPickedOnTheMapIsSentAndOpensTheLocationScreen() throws Exception {
		// Gives the device a current location before the chat and map screens are built.
		Screens.locate(39.9088, 116.4612);
		ChatActivity chat = open();
		Screens.click(chat, R.id.iv_function);
		Screens.click(chat, R.id.ll_location);
		Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
		MapActivity map = Robolectric.buildActivity(MapActivity.class, opened).setup().get();
		ShadowLooper.idleMainLooper();
		((MapView) map.findViewById(R.id.Maps)).getMap().clickMap(new LatLng(39.9075, 116.3972));
		AppRule.until(() -> ((ListView) map.findViewById(R.id.poilist)).getCount() == 2);
		// The title's right button sets the map screen's result. That result is handed back to the
		// chat screen as if the map screen had finished.
		Screens.click(map, R.id.tv_right);
		shadowOf(chat).receiveResult(opened, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		View place = row(chat, 0);
		assertEquals(View.VISIBLE, shown(place, R.id.ll_location));
		// The row carries the tapped point, 39.9075,116.3972, not the device location set at the
		// start.
		assertEquals("39.9075,116.3972", ((TextView) place.findViewById(R.id.tv_location)).getText().toString());
		place.findViewById(R.id.ll_location).performClick();
		Intent shown = shadowOf(chat).getNextStartedActivity();
		assertEquals(MapLocationActivity.class.getName(), shown.getComponent().getClassName());
		// The coordinates are compared with a 1e-9 tolerance because they travel as doubles.
		assertEquals(39.9075, shown.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(116.3972, shown.getDoubleExtra("longitude", 0), 1e-9);
	}

	@Test
	public void stewardsReplyAppearsInTheOpenChatAndIsNotCountedUnread() {
		ChatActivity chat = open();
		// A reply arriving while the screen is open shows at once, and with one message the list
		// has exactly one child view.
		stewardSays(me, "好的，马上安排");
		ListView list = list(chat);
		assertEquals(1, list.getChildCount());
		assertEquals("好的，马上安排", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
		// A home screen built afterwards shows no unread badge, so the open chat took the reply as
		// read.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.tv_unread).getVisibility());
	}

	@Test
	public void aMessageThatFailedIsSentAgainByThePool() throws Exception {
		// The application's message pool is given g1 as its receiver before the screen opens.
		MobileApplication.mapp.getNewEMMessagePool().setReceiver("g1");
		final ChatActivity chat = open();
		// Logging out of chat makes the send fail. The test waits for FAIL, logs in again, and
		// waits for the same message to reach SUCCESS without another tap on send.
		EMChatManager.getInstance().logout();
		type(chat, "在吗");
		Screens.click(chat, R.id.btn_send);
		AppRule.until(() -> message(chat, 0).status == EMMessage.Status.FAIL);
		Chat.login(me);
		AppRule.until(() -> message(chat, 0).status == EMMessage.Status.SUCCESS);
	}
}
