package com.priraren.bingo75;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The info dialog's My apps: lists the apps of this app's maker, John Doe, in the store, the
 * Amazon Appstore when amazonStoreOnly is set.
 */
class MyAppsListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    MyAppsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.amazonStoreOnly
                ? "amzn://apps/android?showAll=1&p=" + activity.getPackageName() : "market://search?q=pub:John Doe")));
    }
}
