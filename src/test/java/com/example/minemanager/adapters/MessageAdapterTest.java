/*
 * Tests the chat list's rows: when a row shows its time, how a failed send is shown and sent
 * again, and what a long press on a row offers. Before each test, logIn signs a member in through
 * AppRule and then into the chat service under that member's chat id. The tests then post messages
 * and build a ChatActivity through the Chat helpers, and read rows and views back through the same
 * helpers.
 */
package com.example.minemanager.adapters;

import static com.example.minemanager.Chat.list;
import static com.example.minemanager.Chat.message;
import static com.example.minemanager.Chat.open;
import static com.example.minemanager.Chat.row;
import static com.example.minemanager.Chat.shown;
import static com.example.minemanager.Chat.stewardSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.example.minemanager.AppRule;
import com.example.minemanager.Chat;
import com.example.minemanager.R;
import com.example.minemanager.ui.home.ChatActivity;
import com.example.minemanager.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The chat's rows. The chat service's clock is the device's, which the tests move on. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.easemob")
public class MessageAdapterTest {
	/**
	 * Gives the member login used in logIn and the until helper that the failed-send test waits
	 * on.
	 */
	@Rule
	public AppRule app = new AppRule();
	String me;

	@Before
	public void logIn() {
		// The chat id is "m" followed by the member's uuid, so a member with uuid 1 chats as "m1".
		me = "m" + app.login("13800000001", "123456").getUuid();
		Chat.login(me);
	}

	/**
	 * Long-clicks the view and returns the last popup window the application shadow recorded,
	 * which is the menu that long click opened.
	 */
	static PopupWindow longPress(View view) {
		view.performLongClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void timeShowsOnlyWhereMessagesAreFarApart() {
		// The first two messages are 10 seconds apart and the last comes 2 minutes later. So rows
		// 0 and 2 show a time and row 1, close to row 0, hides it.
		stewardSays(me, "早上好");
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		stewardSays(me, "今天有雨");
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		stewardSays(me, "记得带伞");
		ChatActivity chat = open();
		assertEquals(View.VISIBLE, shown(row(chat, 0), R.id.tv_time));
		assertEquals(View.GONE, shown(row(chat, 1), R.id.tv_time));
		assertEquals(View.VISIBLE, shown(row(chat, 2), R.id.tv_time));
	}

	@Test
	public void failedMessageShowsItsIconAndATapSendsItAgain() throws Exception {
		final ChatActivity chat = open();
		// Logging out of the chat service makes the send below fail, which gives the row its
		// failure icon.
		EMChatManager.getInstance().logout();
		Chat.type(chat, "在吗");
		Screens.click(chat, R.id.btn_send);
		// Waits for message 0 to reach FAIL before its row is read, since the status is not set
		// when the click returns.
		AppRule.until(() -> message(chat, 0).status == EMMessage.Status.FAIL);
		View failed = row(chat, 0);
		assertEquals(View.VISIBLE, shown(failed, R.id.iv_failure));

		// Logging back in first lets the resend started by the icon tap succeed.
		Chat.login(me);
		failed.findViewById(R.id.iv_failure).performClick();
		AppRule.until(() -> message(chat, 0).status == EMMessage.Status.SUCCESS);
		assertEquals(View.GONE, shown(row(chat, 0), R.id.iv_failure));
		// The resend updates the existing message, so the list still holds one row and not a
		// second copy.
		assertEquals(1, list(chat).getCount());
	}

	@Test
	public void longPressCopiesOrDeletesAMessage() {
		stewardSays(me, "明天见");
		// An image message from the steward, whose menu, unlike the text's, has no copy item.
		Chat.stewardSends(me, EMMessage.Type.IMAGE, new ImageMessageBody(new File("/sdcard/p.jpg")));
		ChatActivity chat = open();
		PopupWindow pop = longPress(list(chat).getChildAt(0).findViewById(R.id.tv_content));
		pop.getContentView().findViewById(R.id.copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("明天见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// Choosing copy closes the popup.
		assertFalse(pop.isShowing());

		pop = longPress(list(chat).getChildAt(1).findViewById(R.id.iv_content));
		assertNull(pop.getContentView().findViewById(R.id.copy));
		pop.getContentView().findViewById(R.id.delete).performClick();
		// Runs the main looper so the delete and the list refresh finish before the rows are
		// counted.
		ShadowLooper.idleMainLooper();
		assertEquals(1, list(chat).getChildCount());
		// The delete also removes the message from the stored conversation, leaving one of the two
		// there.
		assertEquals(1, EMChatManager.getInstance().getConversation("g1").getMsgCount());
	}

	@Test
	public void longPressDeletesFromAGroupsList() {
		EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
		m.addBody(new TextMessageBody("大家好"));
		ArrayList<EMMessage> group = new ArrayList<EMMessage>();
		group.add(m);
		ChatActivity chat = open();
		// An adapter over a plain list, with null as its third argument. Deleting through its menu
		// empties that list, so the count drops to 0.
		list(chat).setAdapter(new MessageAdapter(chat, group, null));
		ShadowLooper.idleMainLooper();
		longPress(list(chat).getChildAt(0).findViewById(R.id.tv_content)).getContentView().findViewById(R.id.delete).performClick();
		assertEquals(0, list(chat).getCount());
	}
}
