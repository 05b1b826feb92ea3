package com.priraren.bingo75;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The info dialog's Rate: opens this app's store page, the Amazon Appstore's when amazonStoreOnly is set. */
class RateListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    RateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String app = activity.getPackageName();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.amazonStoreOnly
                ? "amzn://apps/android?p=" + app : "market://details?id=" + app)));
    }
}
