// Stand-in for the EaseMob chat SDK (com.easemob.chat): one chat message.
package com.easemob.chat;

import java.util.UUID;

/**
 * Only four message types and one-to-one chat exist in this stub, unlike the EaseMob SDK, which
 * also has types such as FILE, VIDEO and CMD, and group chat.
 */
public class EMMessage {
	public enum Type {
		TXT, IMAGE, VOICE, LOCATION
	}

	public enum ChatType {
		Chat
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public Direct direct;
	public volatile Status status;
	private final Type type;
	private ChatType chatType = ChatType.Chat;
	private MessageBody body;
	private String msgId;
	private long msgTime;
	String from, to;

	private EMMessage(Type type) {
		this.type = type;
	}

	// An outgoing message from the account logged in now.
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.SEND;
		m.status = Status.CREATE;
		m.msgId = UUID.randomUUID().toString();
		m.msgTime = System.currentTimeMillis();
		m.from = EMChatManager.getInstance().currentUser();
		return m;
	}

	// The copy that lands in the receiver's conversation.
	EMMessage receivedCopy() {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.RECEIVE;
		m.status = Status.SUCCESS;
		m.chatType = chatType;
		m.body = body;
		m.msgId = msgId;
		m.msgTime = msgTime;
		m.from = from;
		m.to = to;
		return m;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getMsgId() {
		return msgId;
	}
}
