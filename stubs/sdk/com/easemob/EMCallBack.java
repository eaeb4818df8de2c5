// Stand-in for the EaseMob chat SDK (com.easemob): result callback of login and sendMessage.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
