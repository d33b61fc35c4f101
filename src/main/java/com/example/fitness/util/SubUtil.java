/*
 * Shortens date-time strings for display; null or empty input gives an empty string.
 */
package com.example.fitness.util;

import android.text.TextUtils;

/**
 * 切割时间
 */
public class SubUtil {

	/**
	 * 拿到开始时间并截取
	 */
	public static String subStartTime(String str) {
		String backTime = null;
		if (TextUtils.isEmpty(str)) {
			backTime = "";
		} else {
			if (str.length() > 16) {
				// Drops the last three characters once longer than 16, so a yyyy-MM-dd HH:mm:ss
				// value (19 chars) loses :ss.
				backTime = str.substring(0, str.length() - 3);
			} else {
				backTime = str;
			}

		}
		return backTime;
	}

	/**
	 * 拿到结束时间并截取
	 */
	public static String subEndTime(String str) {
		String backTime = null;
		if (TextUtils.isEmpty(str)) {
			backTime = "";
		} else {
			if (str.length() > 11) {
				if(str.length()<=16){
					backTime = str.substring(11, str.length());
				}else{
					// Keeps text from index 11 and also drops :ss past 16 chars, so yyyy-MM-dd
					// HH:mm:ss yields HH:mm.
					backTime = str.substring(11, str.length() - 3);
				}
			} else {
				backTime = str;
			}

		}
		return backTime;
	}
	

}
