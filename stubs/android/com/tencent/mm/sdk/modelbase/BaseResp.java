// Stand-in for WeChat's response type, as handed to WXCallbackActivity.onResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp
{
}
