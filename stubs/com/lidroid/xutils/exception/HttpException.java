// Stand-in for xUtils 2's HttpException (not served here): the failure HttpUtils hands to
// RequestCallBack.onFailure (an unreachable server, an I/O error or an HTTP error status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
