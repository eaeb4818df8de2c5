/*
 * Tests the local database services. Message rows are inserted, upserted by message code, updated
 * and deleted. Log rows go through LogsService and the table-generic CommonService. SortMessage
 * orders messages by date. Each test reads rows back through the service queries to check what was
 * written.
 */
package com.example.minemanager.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.minemanager.pojo.Logs;
import com.example.minemanager.pojo.MessageInfo;
import com.example.minemanager.utils.sortUtil.SortMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalRecordsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds a MessageInfo with only code, content and receiver set; the other fields keep their
	 * defaults.
	 */
	private static MessageInfo message(String code, String content, String receiver) {
		MessageInfo info = new MessageInfo();
		info.setMsgCode(code);
		info.setMsgContent(content);
		info.setMsgReceiver(receiver);
		return info;
	}

	@Test
	public void messagesAreStoredUpdatedAndDeleted() {
		MessageInfoService service = MessageInfoService.getInstance(context);
		assertTrue(service.insert(message("A1", "到货通知", "m1")));
		assertEquals("I", service.insertOrUpdate(message("B2", "预约成功", "m1")));
		// A newly inserted message starts with view status "0". B2 is at index 1 because it was
		// stored after A1.
		assertEquals("0", service.query("m1").get(1).getViewStatus());
		// The upsert replaces B2's content and, as checked below, sets its view status to "1"
		// without adding a row.
		assertEquals("U", service.insertOrUpdate(message("B2", "预约已确认", "m1")));

		List<MessageInfo> list = service.query("m1");
		assertEquals(2, list.size());
		assertEquals("预约已确认", list.get(1).getMsgContent());
		assertEquals("1", list.get(1).getViewStatus());
		// queryByNum looks a message up by its code and finds the same row id as the receiver
		// query.
		assertEquals(list.get(1).getId(), service.queryByNum("B2").get(0).getId());

		MessageInfo first = list.get(0);
		first.setViewStatus("1");
		assertTrue(service.update(first));
		assertEquals("1", service.query("m1").get(0).getViewStatus());

		// delete takes a raw where clause and its arguments; MSGCODE is the column holding the
		// message code.
		assertTrue(service.delete("MSGCODE=?", new String[] { "A1" }));
		assertEquals(1, service.query("m1").size());
		assertEquals(0, service.query("m2").size());
	}

	@Test
	public void logsAndCommonServiceWork() {
		LogsService logsService = LogsService.getInstance(context);
		Logs logs = new Logs();
		logs.setApiname("Member/login");
		logs.setRes("S");
		assertTrue(logsService.insert(logs));
		// The logs query argument is matched against the row id: the first log stored gets id 1,
		// and the one inserted again later gets id 2.
		Logs saved = logsService.query("1").get(0);
		assertEquals("Member/login", saved.getApiname());

		saved.setRes("E");
		assertTrue(logsService.update(saved));
		assertEquals("E", logsService.query("1").get(0).getRes());

		CommonService common = CommonService.getInstance(context);
		// Sets each named column to the value at the same position in the values array, on the
		// rows the where clause matches. Here UPLOADSTATUS becomes "1" on row 1.
		assertTrue(common.updateByClause("LOGS", new String[] { "UPLOADSTATUS" }, new Object[] { "1" }, "ID=?",
				new String[] { "1" }));
		assertEquals("1", logsService.query("1").get(0).getUploadStatus());
		assertTrue(common.delete("LOGS", "ID=?", new String[] { "1" }));
		assertEquals(0, logsService.query("1").size());
		assertTrue(logsService.insert(logs));
		assertTrue(logsService.delete("APINAME=?", new String[] { "Member/login" }));
		assertEquals(0, logsService.query("2").size());
		// 表不存在时返回 false
		assertEquals(false, common.delete("NOTABLE", null, null));
	}

	@Test
	public void sortMessagePutsNewestFirst() {
		// SortMessage orders by msgDate, newest first: November 20 comes before January 2, so code
		// "2" lands at index 0.
		MessageInfo older = message("1", "", "");
		older.setMsgDate("2026-01-02 08:00:00");
		MessageInfo newer = message("2", "", "");
		newer.setMsgDate("2026-11-20 09:30:00");
		List<MessageInfo> list = new ArrayList<MessageInfo>(Arrays.asList(older, newer));
		Collections.sort(list, new SortMessage());
		assertEquals("2", list.get(0).getMsgCode());
	}
}
