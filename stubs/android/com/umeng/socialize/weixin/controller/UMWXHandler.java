// Stand-in for the share service's WeChat platform handler: there is no WeChat to talk to, so it
// only notes which platform (friend or moments) the app asked for.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.util.Log;

public class UMWXHandler
{
	private final String appId;
	private boolean toCircle = false;

	public UMWXHandler(Context context, String appId, String secret)
	{
		this.appId = appId;
	}

	public void setToCircle(boolean toCircle)
	{
		this.toCircle = toCircle;
	}

	public void addToSocialSDK()
	{
		Log.d("UMWXHandler", "platform added: " + (toCircle ? "circle" : "weixin") + " " + appId);
	}
}
