package com.solbeto.xiucheanlidaquan.entry;

/**
 * A server answer: its code (100, 101, 103), msg and data text; msg and data may be null.
 */
public class NetResult {

	private int code;
	private String msg;
	private String data;

	public NetResult(int code, String msg, String data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public String getData() {
		return data;
	}
}
