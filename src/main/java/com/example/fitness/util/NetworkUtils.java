/*
 * Answers network questions from the active network that ConnectivityManager reports; every check
 * is false when there is no such service or no active network.
 */
package com.example.fitness.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

	private static NetworkInfo getActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getActive(context);
		// Only the network type is checked, not whether it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean is3G(Context context) {
		NetworkInfo info = getActive(context);
		// True for any mobile data network, not only 3G.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
