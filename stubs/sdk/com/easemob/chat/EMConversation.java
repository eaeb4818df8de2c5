// Stand-in for the EaseMob chat SDK (com.easemob.chat): the messages of one account with one peer.
// The list is copy-on-write: the UI thread adds while a worker sends.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
	private final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();
	private int unread;

	EMConversation() {
	}

	public void addMessage(EMMessage message) {
		messages.add(message);
	}

	synchronized void received(EMMessage message) {
		messages.add(message);
		unread++;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public void removeMessage(String msgId) {
		for (EMMessage m : messages) {
			if (m.getMsgId().equals(msgId)) {
				messages.remove(m);
			}
		}
	}

	public synchronized void resetUnreadMsgCount() {
		unread = 0;
	}

	public synchronized int getUnreadMsgCount() {
		return unread;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
