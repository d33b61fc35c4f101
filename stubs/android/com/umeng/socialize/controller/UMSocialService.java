// Stand-in for the share service: nothing is sent anywhere; openShare shows, in a plain dialog,
// the title and text that would be shared.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.ShareMedia;

public class UMSocialService
{
	private BaseShareContent content;

	UMSocialService()
	{
	}

	/** A content replaces the content (the last one set is shown); an image is not shown. */
	public void setShareMedia(ShareMedia media)
	{
		if (media instanceof BaseShareContent)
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
