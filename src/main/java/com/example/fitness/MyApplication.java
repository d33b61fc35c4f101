/*
 * Starts the push SDK when the process starts and holds a process-wide login flag.
 */
package com.example.fitness;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
	public static boolean isLogin=false;
	@Override
	public void onCreate() {
		JPushInterface.setDebugMode(false); 
           JPushInterface.init(this);            // 初始化 JPush
	}
}
