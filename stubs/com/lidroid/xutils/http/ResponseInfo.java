// Stand-in for xUtils 2's ResponseInfo (not served here): what HttpUtils hands to
// RequestCallBack.onSuccess; result is the body text (send) or the written File (download).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
