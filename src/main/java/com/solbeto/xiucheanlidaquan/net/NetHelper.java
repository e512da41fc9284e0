/*
 * Callback base for NetEngine. onSuccess receives raw response text or a downloaded file's path,
 * and onFail receives the xUtils exception and message. onLoadding is an empty default that only
 * the download progress callback invokes.
 */
package com.solbeto.xiucheanlidaquan.net;

import com.lidroid.xutils.exception.HttpException;

public abstract class NetHelper {
	/**这里作扩展*/
	public void  onLoadding (long total,long current,boolean isUploading){
		}
	public abstract void onSuccess (String data);
	public abstract void onFail (HttpException exception, String message);
}
