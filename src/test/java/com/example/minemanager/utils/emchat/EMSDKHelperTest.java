/*
 * Checks that the helper's connection listener, when told of disconnect code -1023 on another
 * thread, returns at once and shows its notice as a toast only after the main looper runs.
 */
package com.example.minemanager.utils.emchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EMSDKHelperTest {
	@Test
	public void aConnectionNoticeOnTheChatThreadIsShownWithoutHoldingThatThread() throws Exception {
		EMChatManager.reset();
		EMSDKHelper.getInstance().addConnectionListener();
		Thread chat = new Thread(() -> EMChatManager.getInstance().notifyDisconnected(-1023));
		chat.start();
		// The test thread runs the main looper, so a listener that waited on it would keep the
		// chat thread alive past this 5-second join.
		chat.join(5000);
		assertFalse(chat.isAlive());
		ShadowLooper.idleMainLooper();
		assertEquals("帐号已经被移除", ShadowToast.getTextOfLatestToast());
	}
}
