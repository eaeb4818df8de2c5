// Stand-in for the EaseMob chat SDK (com.easemob.chat): common type of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
	@Override
	public abstract String toString();
}
