/*
 * Opens the store details page for the package named in MainActivity.ttsEnginePackage. That static
 * field is read at click time, and the dialog and the button index are ignored.
 */
package com.priraren.bingo75;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The missing-speech dialog's button: opens the store page of the speech engine to install it. */
class MissingTtsListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    MissingTtsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MainActivity.ttsEnginePackage)));
    }
}
