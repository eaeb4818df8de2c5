/*
 * Checks what starting the application sets up under Robolectric. The application object must be a
 * MobileApplication that keeps itself in mapp. It must install CrashHandler's instance as the
 * default uncaught-exception handler, create the new-chat-message pool, and get a push
 * registration id.
 */
package com.example.minemanager.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.minemanager.exception.CrashHandler;
import com.example.minemanager.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MobileApplicationTest {

	@Test
	public void startsWithCrashHandlerChatAndPush() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MobileApplication);
		assertSame(RuntimeEnvironment.getApplication(), MobileApplication.mapp);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertNotNull(MobileApplication.mapp.getNewEMMessagePool());
		// The push registration id must be non-empty after startup.
		assertFalse(Utils.isEmpty(JPushInterface.getRegistrationID(MobileApplication.mapp)));
	}
}
