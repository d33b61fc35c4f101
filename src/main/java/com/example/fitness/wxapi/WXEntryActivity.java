/*
 * Receives WeChat callbacks for the Umeng share SDK by extending its callback activity. Each
 * override defers to the superclass. getWXApi, onResp and onReq also log the API object, response
 * or request at verbose level under the tag test, so behaviour stays that of WXCallbackActivity.
 */
package com.example.fitness.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
	protected void initWXHandler() {
		super.initWXHandler();
	}
    
    @Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
	}
    
    @Override
	protected IWXAPI getWXApi() {
		IWXAPI weixinApi = super.getWXApi();
		Log.v("test", "IWXAPI  == "+weixinApi);
		return weixinApi;
	}
   
    @Override
	public void onResp(BaseResp resp) {
    	Log.v("test", "BaseResp  == "+resp);
		super.onResp(resp);
	}
    
    @Override
	public void onReq(BaseReq req) {
    	Log.v("test", "BaseReq  == "+req);
		super.onReq(req);
	}
}
