// Stand-in for the EaseMob chat SDK (com.easemob.chat): chat options, stored as set.
package com.easemob.chat;

public class EMChatOptions {
	private boolean noticeBySound, noticedByVibrate, requireAck, requireDeliveryAck, showNotificationInBackground;

	public void setNoticeBySound(boolean on) {
		noticeBySound = on;
	}

	public void setNoticedByVibrate(boolean on) {
		noticedByVibrate = on;
	}

	public void setRequireAck(boolean on) {
		requireAck = on;
	}

	public void setRequireDeliveryAck(boolean on) {
		requireDeliveryAck = on;
	}

	public void setShowNotificationInBackgroud(boolean on) {
		showNotificationInBackground = on;
	}
}
