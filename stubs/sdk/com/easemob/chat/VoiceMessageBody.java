// Stand-in for the EaseMob chat SDK (com.easemob.chat): a voice body (file and length in seconds).
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {
	private final String localUrl;
	private final int length;

	public VoiceMessageBody(File file, int length) {
		localUrl = file.getPath();
		this.length = length;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public int getLength() {
		return length;
	}

	@Override
	public String toString() {
		return "voice:" + localUrl + "," + length;
	}
}
