package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;

/**
 * Stand-in for the Facebook SDK's Messenger dialog: it shows a template only when the Messenger
 * app (MESSENGER_PACKAGE) is installed, by starting it with the extras "page_id", "title",
 * "subtitle", "button_title" and "link".
 */
public class MessageDialog {
    public static final String MESSENGER_PACKAGE = "com.facebook.orca";
    private final Activity activity;

    public MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareMessengerGenericTemplateContent content) {
        try {
            activity.getPackageManager().getPackageInfo(MESSENGER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void show(ShareMessengerGenericTemplateContent content) {
        ShareMessengerGenericTemplateElement element = content.getGenericTemplateElement();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(MESSENGER_PACKAGE);
        intent.putExtra("page_id", content.getPageId());
        intent.putExtra("title", element.getTitle());
        intent.putExtra("subtitle", element.getSubtitle());
        intent.putExtra("button_title", element.getButton().getTitle());
        intent.putExtra("link", element.getButton().getUrl().toString());
        activity.startActivity(intent);
    }
}
