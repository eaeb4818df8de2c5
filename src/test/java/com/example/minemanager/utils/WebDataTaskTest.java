/*
 * Runs a WebDataTask against the login URL and checks the message its Handler receives, then
 * checks that JsonUtil turns a JSON object into a map and an array into a list, and returns null
 * for malformed text.
 */
package com.example.minemanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.minemanager.AppRule;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.utils.jsonUtils.JsonUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebDataTaskTest {
	@Rule
	public AppRule app = new AppRule();
	private Message reply;

	@Test
	public void fetchesThroughNetUtilAndPostsTheText() throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", "13800000002");
		map.put("password", "123456");
		new WebDataTask(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// The looper recycles msg once handleMessage returns, so a copy is kept for
				// reading what and obj afterwards.
				reply = Message.obtain(msg);
			}
		}, 7, map).execute(URLS.getRequestServerUrl() + URLS.LOGIN_ACTION).get();
		// get() only waits for the background work; the message it posted to the main looper is
		// delivered here, and its what is the 7 passed to the constructor.
		ShadowLooper.idleMainLooper();
		assertEquals(7, reply.what);
		assertTrue(reply.obj.toString().contains("13800000002"));
	}

	@Test
	public void jsonUtilParsesObjectsAndListsAndRejectsBadJson() {
		assertEquals("1", ((Map<?, ?>) JsonUtil.getODT("{\"status\":\"1\"}")).get("status"));
		List<Object> list = JsonUtil.getODTList("[{\"id\":1},{\"id\":2}]");
		assertEquals(2, list.size());
		assertNull(JsonUtil.getODT("{bad"));
		assertNull(JsonUtil.getODTList("[1,"));
	}
}
