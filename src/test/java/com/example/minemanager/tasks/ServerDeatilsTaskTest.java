/*
 * Checks that ServerDeatilsTask reports a failure when the server answers a detail read or a post
 * with something that is not JSON, using a picture the backend serves.
 */
package com.example.minemanager.tasks;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.minemanager.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ServerDeatilsTaskTest {
	@Rule
	public AppRule app = new AppRule();
	private Message reply;

	/**
	 * Clears reply first so that a reply left from the previous call cannot satisfy the next
	 * check.
	 */
	private ServerDeatilsTask task() {
		reply = null;
		return new ServerDeatilsTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				reply = Message.obtain(msg);
			}
		});
	}

	/** A 200 answer whose body is not JSON (here a picture) reaches the caller as a failure. */
	@Test
	public void anAnswerThatIsNotJsonIsReportedAsAFailure() {
		task().getservicedetail("21", "UTF-8", "files/banner_1.png");
		ShadowLooper.idleMainLooper();
		assertEquals(0, reply.what);
		assertEquals("数据解析异常", reply.obj);
		// postDetails reports its failure with what 4, where getservicedetail uses 0; both carry
		// the same parse-failure text.
		task().postDetails(new HashMap<String, Object>(), "UTF-8", "files/banner_1.png");
		ShadowLooper.idleMainLooper();
		assertEquals(4, reply.what);
		assertEquals("数据解析异常", reply.obj);
	}
}
