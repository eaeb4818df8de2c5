package com.example.minemanager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Collections;
import java.util.List;

/**
 * Robolectric lists no running process, where a device lists the app's own one, which
 * EMSDKHelper looks for before it starts the chat SDK. Named in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowRunningProcess extends ShadowActivityManager {

	@Implementation
	protected List<RunningAppProcessInfo> getRunningAppProcesses() {
		return Collections.singletonList(new RunningAppProcessInfo("com.example.minemanager", Process.myPid(), null));
	}
}
