/*
 * Wraps chat SDK setup. One shared instance keeps a context, initialises the SDK only in the app's
 * main process, registers accounts and logs them in, shows toasts on connection changes, and
 * applies chat options. getInstance(Context) must be called first, because the no-argument
 * getInstance returns null until then and every method reads the stored context. Both registration
 * and login use the username as the password. initCompleted applies the options and tells the SDK
 * the app is initialised.
 */
package com.example.minemanager.utils.emchat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;

import java.util.Iterator;
import java.util.List;

public class EMSDKHelper {
	//本类负责环信的初始化、（异步）注册和登录
	private static Context mAppContext;
	private static EMSDKHelper mEMSDKHelper;

	/********************************************************************************/
	public static EMSDKHelper getInstance(Context context) {
		// Only the first call stores a context, and later contexts are ignored. The stored one is
		// used for toasts long after this call, so a long-lived context fits.
		if (mEMSDKHelper == null) {
			mEMSDKHelper = new EMSDKHelper();
			mAppContext = context;
		}

		return mEMSDKHelper;
	}

	/********************************************************************************/
	public static EMSDKHelper getInstance() {
		return mEMSDKHelper;
	}

	/********************************************************************************/
	/*
	 * 初始化sdk
	 */
	public void initEMSDK() {
		// A null process name, from no pid match or a failed lookup, also skips init, so the SDK
		// is set up only in the process whose name equals the package name.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid, mAppContext);

		// 如果app启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
		// name就立即返回
		if (processAppName == null || !processAppName.equalsIgnoreCase("com.example.minemanager")) {
			// 则此application::onCreate 是被service 调用的，直接返回
			return;
		}
		// 初始化sdk
		EMChat.getInstance().init(mAppContext);
		EMChat.getInstance().setDebugMode(true);//设置成调试模式
	}

	// 获取当前进程的名字
	private String getAppName(int pID, Context context) {
		String processName = null;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		PackageManager pm = context.getPackageManager();
		// Scans the running processes for the one with this pid. getApplicationInfo throws when
		// the process name is not a package name, as for an extra service process. The catch then
		// leaves processName null, so such a process yields null.
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = i.next();
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return processName;
	}

	/********************************************************************************/
	public void registInBackground(final String account,final EMRegistListener listener) {
		// The server call blocks, so it runs on a new thread. The listener is called on that
		// thread, not the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 调用注册方法
					// 第一个字参数是username,第二个参数是password
					EMChatManager.getInstance().createAccountOnServer(account, account);
					listener.onSuccess();
				} catch (final EaseMobException e) {
					int errorCode = e.getErrorCode();

					// Three known codes get fixed messages. Any other code gets the SDK's
					// exception message appended.
					if (errorCode == -1001) {// 网络异常
						listener.onError(errorCode, "网络异常");
					} else if (errorCode == -1015) {// 用户已存在
						listener.onError(errorCode, "用户已存在！");
					} else if (errorCode == -1021) {// 无权限
						listener.onError(errorCode, "注册失败，无权限！");
					} else {
						listener.onError(errorCode, "注册失败: " + e.getMessage());
					}
				}
			}
		}).start();
	}
	//注册结果回调接口
	public interface EMRegistListener {
			public void onSuccess();
			public void onError(int code, String message);
	};
	/********************************************************************************/
	public void loginInBackground(String username,EMCallBack callBack)
	{
		// The password is the username, matching what registInBackground creates on the server.
		EMChatManager.getInstance().login(username, username, callBack);//第一个字参数是username,第二个参数是password
	}

	public void registListener(){
	}
	/********************************************************************************/
	//注册连接监听器
	public void addConnectionListener(){
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			@Override
	        public void onDisconnected(final int error) {
	            // 提示在主线程显示，回调线程不被阻塞
	            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
				// Two codes get their own toasts. Any other code reports the server as unreachable
				// when a network is available, or reports no network otherwise.
				if (error == -1023) {
				    // 显示帐号已经被移除
					Toast.makeText(mAppContext, "帐号已经被移除", Toast.LENGTH_SHORT).show();
				} else if (error == -1014) {
				    // 显示帐号在其他设备登陆
					Toast.makeText(mAppContext, "帐号在其他设备登陆", Toast.LENGTH_SHORT).show();
				} else {
					if (NetUtils.hasNetwork(mAppContext)){
						Toast.makeText(mAppContext, "连接不到聊天服务器", Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(mAppContext, "当前网络不可用", Toast.LENGTH_SHORT).show();
					}
				}
	            }});
	        }
	        @Override
	        public void onConnected() {
	            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
	            Toast.makeText(mAppContext, "已连接聊天服务器", Toast.LENGTH_SHORT).show();
	            }});
	        }
		});
	}
	/********************************************************************************/
	public void initCompleted(){
		//获取聊天选项
		EMChatOptions EMOptions = EMChatManager.getInstance().getChatOptions();
		EMOptions.setNoticeBySound(true);//设置铃声提醒
		EMOptions.setNoticedByVibrate(false);//设置振动提醒
		EMOptions.setRequireAck(true);//设置发送已读回执
		EMOptions.setRequireDeliveryAck(true);//设置发送送达回执
		EMOptions.setShowNotificationInBackgroud(true);//设置后台时显示通知
		EMChatManager.getInstance().setChatOptions(EMOptions);//应用自定义的聊天选项
		EMChat.getInstance().setAppInited();//通知sdk初始化完毕
	}
}
