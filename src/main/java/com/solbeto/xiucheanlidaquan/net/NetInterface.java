package com.solbeto.xiucheanlidaquan.net;

/**
 * 服务器地址，都在同一个根地址上：根地址取系统属性 app.server，默认本机 8090 端口。
 */
public class NetInterface {
	public static final String BASE_URL = System.getProperty("app.server", "http://127.0.0.1:8090/");
	/** 接口地址，所有请求都 POST 到这里 */
	public static final String SERVER_URL = BASE_URL + "server";
	/** 下载地址，后面接文件名 */
	public static final String DOWNLOAD_URL = BASE_URL + "download/";
	/** 等级权限说明页 */
	public static final String SERVER_GETSCORE = BASE_URL + "getscore";
	/** 手机号 AES 加密的密钥，服务器用同一个解密 */
	public static final String AES_KEY = "xiucheanlidaquan-phone";
}
