/*
 * Callbacks that send either a Message or an empty message by what code.
 */
package com.solbeto.xiucheanlidaquan.base;

import android.os.Message;

public interface MsgHelper {
	void sendEmpteyMsg(int what);
	void sendMsg(Message msg);
}
