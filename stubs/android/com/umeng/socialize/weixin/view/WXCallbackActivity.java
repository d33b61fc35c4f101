// Stand-in for the share service's WeChat callback screen: WeChat never calls back here, so the
// screen handles its intent (nothing to do) and finishes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WXCallbackActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initWXHandler();
		handleIntent(getIntent());
		finish();
	}

	protected void initWXHandler()
	{
	}

	protected void handleIntent(Intent intent)
	{
	}

	/** No WeChat client in this stand-in. */
	protected IWXAPI getWXApi()
	{
		return null;
	}

	public void onReq(BaseReq req)
	{
		finish();
	}

	public void onResp(BaseResp resp)
	{
		finish();
	}
}
