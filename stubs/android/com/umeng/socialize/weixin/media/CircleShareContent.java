// Stand-in for the share service's content of a share to the WeChat moments (circle).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends BaseShareContent
{
	public void setShareMedia(UMImage image)
	{
		this.image = image;
	}
}
