package com.example.fitness.config;

/**
 * 全局常量
 */
public class Constants {

	/** 本次启动是否还没检查过版本 */
	public static boolean isFirstGo = true;

	/**
	 * 服务地址。JVM 系统属性 fitness.service 可把它指向别处（如本机的模拟服务），
	 * 每次拼地址时读取。
	 */
	public static String getService() {
		return System.getProperty("fitness.service", "http://203.0.113.10:8006");
	}
}
