/*
 * Static helpers for an MD5 hex digest, phone and email format checks, and random alphanumeric
 * strings.
 */
package com.example.fitness.util;

import java.security.MessageDigest;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 加密与校验
 */
public class EncryptionUtil {

	/** MD5，32 位小写十六进制 */
	public static String MD5Encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0–255 first, so byte -1 prints as
				// "ff"; 16 digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 11 位大陆手机号 */
	public static boolean isMobile(String mobile) {
		// A 1, then a digit from 3 to 9, then nine digits: "13800000001" passes, while
		// "12800000001" fails.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	/** n 位字母数字随机串 */
	public static String generateRandomCharAndNumber(int n) {
		String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each character is picked from 62; n of zero or less gives "".
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}
}
