// Stand-in for the share service's content of a share to a WeChat friend.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent
{
	public void setShareImage(UMImage image)
	{
		this.image = image;
	}
}
