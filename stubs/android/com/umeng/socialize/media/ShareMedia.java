// Stand-in for the share service's media type: what UMSocialService.setShareMedia accepts.
package com.umeng.socialize.media;

/**
 * Marks what can be handed to the share service: an image or a platform's share content.
 */
public interface ShareMedia
{
}
