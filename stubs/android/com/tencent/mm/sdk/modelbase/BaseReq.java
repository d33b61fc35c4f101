// Stand-in for WeChat's request type, as handed to WXCallbackActivity.onReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
}
