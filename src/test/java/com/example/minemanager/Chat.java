package com.example.minemanager;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.example.minemanager.ui.home.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The chat stand-in's accounts and the chat screen as the tests use them. */
public class Chat {
	/** A callback that ignores the answer. */
	public static final EMCallBack NONE = new EMCallBack() {
		public void onSuccess() {
		}

		public void onProgress(int progress, String status) {
		}

		public void onError(int code, String message) {
		}
	};

	/** Logs the account in (made first if new), with its name as password. */
	public static void login(String name) {
		try {
			EMChatManager.getInstance().createAccountOnServer(name, name);
		} catch (EaseMobException e) {
			// made before
		}
		EMChatManager.getInstance().login(name, name, NONE);
	}

	/** Logs the account from in and sends these to the account to (delivered on the main looper). */
	public static void send(String from, String to, EMMessage.Type type, MessageBody... bodies) {
		login(from);
		for (MessageBody body : bodies) {
			EMMessage m = EMMessage.createSendMessage(type);
			m.addBody(body);
			m.setReceipt(to);
			EMChatManager.getInstance().sendMessage(m, NONE);
		}
	}

	/** The member's steward (account "g1") sends these to the member's account, then the member is logged in again. */
	public static void stewardSends(String me, EMMessage.Type type, MessageBody... bodies) {
		send("g1", me, type, bodies);
		login(me);
		ShadowLooper.idleMainLooper();
	}

	/** The steward sends these texts (see stewardSends). */
	public static void stewardSays(String me, String... texts) {
		MessageBody[] bodies = new MessageBody[texts.length];
		for (int i = 0; i < texts.length; i++) {
			bodies[i] = new TextMessageBody(texts[i]);
		}
		stewardSends(me, EMMessage.Type.TXT, bodies);
	}

	/** The chat screen, opened and idle. */
	public static ChatActivity open() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return chat;
	}

	/** The chat's message list. */
	public static ListView list(Activity chat) {
		return (ListView) chat.findViewById(R.id.lv_chat);
	}

	/** Row p as the adapter draws it now. */
	public static View row(Activity chat, int p) {
		return list(chat).getAdapter().getView(p, null, list(chat));
	}

	/** The visibility of the view's child. */
	public static int shown(View view, int id) {
		return view.findViewById(id).getVisibility();
	}

	/** The message of row p. */
	public static EMMessage message(Activity chat, int p) {
		return (EMMessage) list(chat).getAdapter().getItem(p);
	}

	/** Types into the input box. */
	public static void type(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.et_input)).setText(text);
	}
}
