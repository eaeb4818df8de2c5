// Stand-in for the EaseMob chat SDK (com.easemob.chat): a chat service kept in this process's memory.
// Accounts, one logged-in account at a time (a login replaces it), one conversation per
// (account, peer). A sent message is copied into the receiver's conversation with the sender on the
// main looper; the event listeners hear of it then if the receiver is logged in, else when it logs in,
// and the sender, if still logged in, gets a delivery ack. Making an account needs the device's network (-1001 without).
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();

	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Map<String, List<EMMessage>> unheard = new HashMap<String, List<EMMessage>>();
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private EMChatOptions options = new EMChatOptions();
	private String user;

	public static synchronized EMChatManager getInstance() {
		return instance;
	}

	// Stand-in's test hook: forgets all accounts, messages and listeners (Robolectric keeps statics).
	public static synchronized void reset() {
		instance = new EMChatManager();
	}

	synchronized String currentUser() {
		return user;
	}

	public synchronized void createAccountOnServer(String name, String password) throws EaseMobException {
		Context context = EMChat.getInstance().appContext;
		if (context != null && !NetUtils.hasNetwork(context)) {
			throw new EaseMobException(-1001, "网络异常");
		}
		if (passwords.containsKey(name)) {
			throw new EaseMobException(-1015, "用户已存在");
		}
		passwords.put(name, password);
	}

	public void login(final String name, String password, EMCallBack callback) {
		boolean ok;
		synchronized (this) {
			ok = password != null && password.equals(passwords.get(name));
			if (ok) {
				user = name;
			}
		}
		if (!ok) {
			callback.onError(-1005, "用户名或密码错误");
			return;
		}
		callback.onSuccess();
		post(new Runnable() {
			@Override
			public void run() {
				List<EMMessage> waiting;
				synchronized (EMChatManager.this) {
					if (!name.equals(user)) {
						return;
					}
					waiting = unheard.remove(name);
				}
				if (waiting != null) {
					for (EMMessage m : waiting) {
						fire(EMNotifierEvent.Event.EventNewMessage, m);
					}
				}
			}
		});
	}

	public synchronized void logout() {
		user = null;
	}

	// The conversation of the logged-in account (or of nobody, before login) with peer.
	public synchronized EMConversation getConversation(String peer) {
		return conversation(user, peer);
	}

	private EMConversation conversation(String owner, String peer) {
		String key = owner + "/" + peer;
		EMConversation c = conversations.get(key);
		if (c == null) {
			c = new EMConversation();
			conversations.put(key, c);
		}
		return c;
	}

	public void sendMessage(final EMMessage message, EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		String from = currentUser();
		if (from == null || message.to == null || message.to.length() == 0) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-2001, from == null ? "未登录" : "没有接收方");
			return;
		}
		message.from = from;
		message.status = EMMessage.Status.SUCCESS;
		final EMMessage copy = message.receivedCopy();
		post(new Runnable() {
			@Override
			public void run() {
				boolean heard, acked;
				synchronized (EMChatManager.this) {
					conversation(copy.to, copy.from).received(copy);
					heard = copy.to.equals(user);
					if (!heard) {
						if (!unheard.containsKey(copy.to)) {
							unheard.put(copy.to, new ArrayList<EMMessage>());
						}
						unheard.get(copy.to).add(copy);
					}
					acked = copy.from.equals(user);
				}
				if (heard) {
					fire(EMNotifierEvent.Event.EventNewMessage, copy);
				}
				if (acked) {
					fire(EMNotifierEvent.Event.EventDeliveryAck, message);
				}
			}
		});
		callback.onSuccess();
	}

	private void fire(EMNotifierEvent.Event event, EMMessage message) {
		for (EMEventListener l : eventListeners) {
			l.onEvent(new EMNotifierEvent(event, message));
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void registerEventListener(EMEventListener listener) {
		eventListeners.add(listener);
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	// Stand-in's test hook: the server's disconnect notice (e.g. -1014 logged in elsewhere,
	// -1023 account removed), told to the connection listeners on the calling thread.
	public void notifyDisconnected(int errorCode) {
		for (EMConnectionListener l : connectionListeners) {
			l.onDisconnected(errorCode);
		}
	}

	public synchronized EMChatOptions getChatOptions() {
		return options;
	}

	public synchronized void setChatOptions(EMChatOptions options) {
		this.options = options;
	}
}
