// Stand-in for the push service's client (no network): starting it connects nothing, and it
// accepts every alias. The action and extra strings are the ones that the manifest's receiver
// filters and the receivers in com.example.fitness use.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface
{
	private static final String TAG = "JPushInterface";

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug)
	{
		debugMode = debug;
	}

	/** Nothing to connect to: with debug mode on, the stand-in logs that the app started it. */
	public static void init(Context context)
	{
		if (debugMode)
		{
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/** Accepts the alias at once and tells the callback, on the calling thread, with code 0. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback)
	{
		if (debugMode)
		{
			Log.d(TAG, "setAlias " + alias);
		}
		if (callback != null)
		{
			callback.gotResult(0, alias, null);
		}
	}
}
