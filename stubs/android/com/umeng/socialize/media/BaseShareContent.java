// Stand-in for the share service's per-platform content: title, text, link and image of one share.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements ShareMedia
{
	private String title;
	private String shareContent;
	private String targetUrl;
	protected UMImage image;

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setShareContent(String shareContent)
	{
		this.shareContent = shareContent;
	}

	public String getShareContent()
	{
		return shareContent;
	}

	public void setTargetUrl(String targetUrl)
	{
		this.targetUrl = targetUrl;
	}
}
