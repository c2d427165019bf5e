package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

/** Stand-in for Facebook's share dialog (see com.facebook.FacebookSdk): keeps the content; no Facebook app to show it. */
public class ShareDialog {
    private ShareLinkContent content;

    /**
     * The activity is ignored.
     */
    public ShareDialog(Activity activity) {
    }

    public void show(ShareLinkContent content) {
        this.content = content;
    }
}
