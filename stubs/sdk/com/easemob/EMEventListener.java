// Stand-in for the EaseMob chat SDK (com.easemob): receives chat events (new messages).
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
