// Stand-in for the EaseMob chat SDK (com.easemob): connection state listener.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int errorCode);
}
