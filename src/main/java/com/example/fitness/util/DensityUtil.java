/*
 * Compares two date strings by their millisecond times, each parsed with its own SimpleDateFormat
 * pattern.
 */
package com.example.fitness.util;

import java.text.SimpleDateFormat;

/**
 * 日期比较
 */
public class DensityUtil {

	/**
	 * 各按自己的格式解析两个日期：前者晚返回 1，相同返回 0，早返回 -1
	 */
	public static int compareDates(String date1, String pattern1, String date2, String pattern2) {
		try {
			long t1 = new SimpleDateFormat(pattern1).parse(date1).getTime();
			long t2 = new SimpleDateFormat(pattern2).parse(date2).getTime();
			return t1 > t2 ? 1 : (t1 == t2 ? 0 : -1);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure, a bad pattern or a null text also returns 0, the same result as
			// equal dates.
			return 0;
		}
	}
}
