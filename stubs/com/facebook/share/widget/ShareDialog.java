package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: it shows link content, by starting the share
 * screen (action SHARE_ACTION) with the link in the extra "link".
 */
public class ShareDialog {
    public static final String SHARE_ACTION = "com.facebook.SHARE";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(SHARE_ACTION);
        intent.putExtra("link", ((ShareLinkContent) content).getContentUrl().toString());
        activity.startActivity(intent);
    }
}
