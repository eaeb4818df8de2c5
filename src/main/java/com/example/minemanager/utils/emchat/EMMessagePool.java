/*
 * Retries unsent messages in a fixed set of chat conversations in the background. The constructor
 * stores the conversations and adapter, then schedules SendTask on a single-thread executor: first
 * after 5 seconds, then every 5 seconds. Each run resends every message whose status is FAIL or
 * CREATE. It also posts empty messages to a Handler, which refreshes the adapter on the thread
 * that built the pool.
 */
package com.example.minemanager.utils.emchat;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class EMMessagePool {

	private ScheduledExecutorService mScheduledExecutorService;
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread running the
	 * constructor, normally the UI thread.
	 */
	private Handler mHandler = new Handler() {
		// 有消息时刷新
		public void handleMessage(android.os.Message msg) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		};
	};

	// 需要轮询发送消息的会话
	private EMConversation[] mEMConversations;

	private BaseAdapter mAdapter;

	public EMMessagePool(EMConversation[] conversations, BaseAdapter adapter) {
		this.mEMConversations = conversations;
		this.mAdapter = adapter;
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		startSendMessageTask();
	};

	/********************************************************************************/
	// 定时发送处于失败或创建状态的消息
	private class SendTask implements Runnable {

		@Override
		public void run() {
			
			if(mEMConversations != null)
			{
				for (EMConversation cvs : mEMConversations) {
					final List<EMMessage> list = cvs.getAllMessages();
					
					if (!list.isEmpty()) {// 判断session下是否有消息
						for (final EMMessage eMessage : list) {// 遍历session下所有的消息
							// Messages with any other status are skipped, so a message that has
							// been sent successfully is not sent again on later runs.
							if (eMessage.status.equals(EMMessage.Status.FAIL) || eMessage.status.equals(EMMessage.Status.CREATE)) {
								// 如果该消息属于失败状态或者创建状态，则发送
								Log.d("EMChat", "EMMessagePool------>"+"正在发送"+eMessage.getType());
								EMChatManager.getInstance().sendMessage(eMessage, new EMCallBack() 
								{
									@Override
									public void onSuccess() {
										mHandler.obtainMessage().sendToTarget();;
									}
									@Override
									public void onProgress(int progress, String status) {
									}
									@Override
									public void onError(int code, String message) {
										mHandler.obtainMessage().sendToTarget();;
									}
								});
								
								// 采用handler的形式来刷新界面
								mHandler.obtainMessage().sendToTarget();;
								
							}
						}
					}
				}
			}
		}

	}
	private void startSendMessageTask(){
		mScheduledExecutorService.scheduleAtFixedRate(new SendTask(), 5, 5, TimeUnit.SECONDS);//5s发一次
	}
	
	/**
	 * index chooses one conversation from the constructor's array and must lie within it. If the
	 * pool was built with null, the call does nothing. Added messages that are still FAIL or
	 * CREATE are picked up by the next run.
	 */
	public void addEMMessage(int index, EMMessage eMessage){
		if (mEMConversations != null) {
			mEMConversations[index].addMessage(eMessage);
		}
	}
}
