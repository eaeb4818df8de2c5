/*
 * Retries the user's own unsent messages in one chat conversation, through a lazily created
 * app-wide singleton. Creating it starts SendTask on a single-thread executor, 5 seconds later and
 * every 5 seconds after that. setReceiver picks the conversation the task scans, and setAdapter
 * picks the list to refresh. Until setReceiver is called, each run does nothing. Send callbacks
 * post to a Handler that refreshes the adapter on the thread that first called getInstance.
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

public class NewEMMessagePool {

	private ScheduledExecutorService mScheduledExecutorService;
	private BaseAdapter adapter = null;
	private EMConversation mEMConversation;

	private static NewEMMessagePool mMessagePool;
	
	//单例模式
	public static NewEMMessagePool getInstance() {
		if (mMessagePool == null) {
			mMessagePool = new NewEMMessagePool();
		}

		return mMessagePool;
	}
	/**
	 * Bound to the looper of the thread that first calls getInstance. The adapter stays null until
	 * setAdapter is called, hence the check.
	 */
	private Handler mHandler = new Handler() {
		// 有消息时刷新
		public void handleMessage(android.os.Message msg) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		};
	};

	private NewEMMessagePool() {
		mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		startSendMessageTask();
	};

	/********************************************************************************/
	// 定时发送自己发出的、处于失败或创建状态的消息
	private class SendTask implements Runnable {
		@Override
		public void run() {
			
			if(mEMConversation != null)
			{
					final List<EMMessage> list = mEMConversation.getAllMessages();
					
					if (!list.isEmpty()) {// 判断session下是否有消息
						for (final EMMessage eMessage : list) {// 遍历session下所有的消息
							// Received messages are never resent. Unlike EMMessagePool, no refresh
							// is posted when a send is queued, only from the callbacks.
							if (eMessage.direct.equals(EMMessage.Direct.SEND) 
									&& (eMessage.status.equals(EMMessage.Status.FAIL) 
										 || eMessage.status.equals(EMMessage.Status.CREATE))) {
								// 如果该消息属于发送消息且失败状态或者创建状态，则发送（只发送自己的消息，不发别人的）
								Log.d("EMChat", "EMMessagePool------>"+"正在发送"+eMessage.getBody().toString());
								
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
							}
						}
					}
			}
		}
	}

	/**
	 * 设置接收方的username
	 * @param receiver
	 */
	public void setReceiver(String receiver)
	{
		// Replaces the scanned conversation. The next run of SendTask uses the new one.
		mEMConversation = EMChatManager.getInstance().getConversation(receiver);
	}
	private void startSendMessageTask(){
		mScheduledExecutorService.scheduleAtFixedRate(new SendTask(), 5, 5, TimeUnit.SECONDS);//5s发一次
	}
	public void setAdapter(BaseAdapter adapter){
		this.adapter = adapter;
	}
}
