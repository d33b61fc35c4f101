// Stand-in for the share service: nothing is sent anywhere; openShare shows, in a plain dialog,
// the title and text that would be shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.ShareMedia;
import com.umeng.socialize.media.UMImage;

public class UMSocialService
{
	private UMImage image;
	private BaseShareContent content;

	UMSocialService()
	{
	}

	/** An image replaces the image, a content replaces the content (the last one set is shown). */
	public void setShareMedia(ShareMedia media)
	{
		if (media instanceof UMImage)
		{
			image = (UMImage) media;
		} else if (media instanceof BaseShareContent)
		{
			content = (BaseShareContent) media;
		}
	}

	public void openShare(Activity activity, boolean forceLogin)
	{
		String title = "分享";
		String text = "";
		if (content != null)
		{
			if (content.getTitle() != null)
			{
				title = content.getTitle();
			}
			if (content.getShareContent() != null)
			{
				text = content.getShareContent();
			}
		}
		new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
				.setPositiveButton("确定", null).show();
	}
}
