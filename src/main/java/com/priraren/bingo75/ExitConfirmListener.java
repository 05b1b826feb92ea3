/*
 * Calls finish() on the activity it was built with for any button of the dialog it is set on,
 * ignoring which button was pressed, so it belongs only on the Yes button.
 */
package com.priraren.bingo75;

import android.content.DialogInterface;

/** Yes on Back's confirmation: closes the activity. */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
