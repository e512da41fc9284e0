/*
 * Callbacks that send either a Message or an empty message by what code.
 */
package com.solbeto.xiucheanlidaquan.base;

import android.os.Message;

public interface MsgInterface {
	void sendEmptyMsg(int what);

	void sendMsg(Message msg);
}
