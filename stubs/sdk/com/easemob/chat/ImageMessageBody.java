// Stand-in for the EaseMob chat SDK (com.easemob.chat): an image body. There is no file server,
// so the "remote" URL a receiver loads is the sender's local file as a file:// URI.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final String localUrl;
	private boolean sendOriginalImage;

	public ImageMessageBody(File file) {
		localUrl = file.getPath();
	}

	public void setSendOriginalImage(boolean original) {
		sendOriginalImage = original;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return "file://" + localUrl;
	}

	@Override
	public String toString() {
		return "image:" + localUrl;
	}
}
