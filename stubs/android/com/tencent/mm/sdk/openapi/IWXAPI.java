// Stand-in for WeChat's client API; the app only passes it around, so it has no members here.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI
{
}
