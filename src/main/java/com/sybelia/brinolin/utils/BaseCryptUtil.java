/*
 * Wraps javax.crypto symmetric-key handling: getKey generates a key for an algorithm name, while
 * encrypt and decrypt both delegate to crypt and differ only in the cipher mode they pass.
 */
package com.sybelia.brinolin.utils;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 加密工具类
 */
public class BaseCryptUtil {
	/**
	 * 获取密钥
	 * @param 指明算法名称
	 * @return 返回密钥
	 */
	public static SecretKey getKey(String algorithm){
		KeyGenerator kg = null;
		try {
			kg = KeyGenerator.getInstance(algorithm);
		} catch (NoSuchAlgorithmException exc) {
			// An unknown algorithm name surfaces as an unchecked exception, so callers need no
			// throws clause.
			throw new RuntimeException(exc);
		}
		SecretKey key = kg.generateKey();
		return key;
	}
	
	/**
	 * 加密
	 * @param 指明算法名称 字符数组 密钥key
	 * @return 用密钥key加密后的字符数组
	 */
	public static byte[] encrypt(String algorithm, byte[] normalByte, Key key){
		byte[] encryptedByte = crypt(algorithm, normalByte, key,
				Cipher.ENCRYPT_MODE);
		return encryptedByte;
	}
	
	/**
	 * 解密
	 * @param 指明算法名称 字符数组 密钥key
	 * @return 返回解密后的字符数组
	 */
	public static byte[] decrypt(String algorithm, byte[] encryptedByte, Key key){
		byte[] normalByte = crypt(algorithm, encryptedByte, key,
				Cipher.DECRYPT_MODE);
		return normalByte;
	}
	
	/**
	 * Builds a fresh Cipher on each call from the algorithm string, which may be a bare name or
	 * any name/mode/padding form that Cipher.getInstance accepts.
	 */
	private static byte[] crypt(String algorithm, byte[] input, Key key, int mode) {
		byte[] output = null;
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(mode, key);
			output = cipher.doFinal(input);
		} catch (Exception e) {
			// Any failure, such as a wrong key type or bad padding on decrypt, is only printed, so
			// the method then returns null instead of throwing.
			e.printStackTrace();
		}	
		return output;
	}
}
