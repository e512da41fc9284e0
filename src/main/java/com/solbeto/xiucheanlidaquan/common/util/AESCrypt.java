/*
 * One static call turns a key string and a text into the Base64 string sent to the server. Any
 * failure of the crypto providers reaches the caller as a GeneralSecurityException.
 */
package com.solbeto.xiucheanlidaquan.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 与服务器约定的手机号加密：AES/CBC/PKCS5Padding，密钥为密钥串 UTF-8 的 SHA-256，IV 为 16 个 0 字节，
 * 结果 Base64（不换行）。
 */
public class AESCrypt {

	public static String encrypt(String key, String text) throws GeneralSecurityException {
		// SHA-256 always yields 32 bytes, so a key string of any length becomes a valid 256-bit
		// AES key.
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(new byte[16]));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		// An 11-digit phone is 11 UTF-8 bytes, which padding fills to one 16-byte block, giving 24
		// Base64 characters on one line.
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
